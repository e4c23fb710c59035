package com.welromex.content.object;

import java.util.List;

/**
 * A reservation of the customer at a shop, as the API answers it: date "yyyy-MM-dd", from_time
 * "HH:mm", the shop and staff member chosen, the services of interest and the message.
 */
public class Reservation {
    public int id;
    public String date;
    public String from_time;
    public Shop shop;
    public Staff staff;
    public String services;
    public String message;

    /** A picture sent with a message. */
    public static class Attachment {
        private String picture;

        public Attachment(String picture) {
            this.picture = picture;
        }

        public String getPicture() {
            return picture == null ? "" : picture;
        }
    }

    /** A shop that takes reservations, with its staff. */
    public static class Shop {
        public int id;
        public String name;
        public String address;
        public String phone;
        public List<Staff> staff;
    }

    public static class Staff {
        public int id;
        public String name;
        public String description;
        public String avatar;
    }

    public static class Response {
        public boolean success;
        public String error;
        public List<Reservation> data;
    }

    public static class ShopsResponse {
        public boolean success;
        public List<Shop> shops;
    }
}
