package com.welromex.content.object;

import com.welromex.content.Utilities.Utils;

import java.util.Date;
import java.util.List;

/**
 * A message between the customer and the shop, as the API answers it: is_send is true for one the
 * customer sent, created_at is "yyyy-MM-dd HH:mm".
 */
public class Message {
    private int id;
    private String message;
    private boolean is_send;
    private String created_at;
    public List<Reservation.Attachment> attachments;

    public boolean isSend() {
        return is_send;
    }

    public Date getCreatedDate() {
        return Utils.getDate(created_at);
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public static class Response {
        public boolean success;
        public String error;
        public List<Message> data;
    }
}
