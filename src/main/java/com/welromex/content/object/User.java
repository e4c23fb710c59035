package com.welromex.content.object;

import com.welromex.content.Utilities.Utils;

import java.util.List;

/**
 * A customer account as the API answers it.
 */
public class User {
    private int id;
    private String email;
    private String fullname;
    private String customer_id;

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullname;
    }

    public String getCustomerId() {
        return customer_id == null ? "" : customer_id;
    }

    private String avatar_url;
    private boolean is_admin;

    /** @return the avatar's address, "" when there is none */
    public String getAvatarUrl() {
        return avatar_url == null ? "" : avatar_url;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatar_url = avatarUrl;
    }

    public boolean isAdmin() {
        return is_admin;
    }

    /** The API's answer to a sign-up or confirmation: the profile, or the error(s). */
    public static class Response {
        public boolean success;
        public User profile;
        public String error;
        public Errors errors;
    }

    public static class Errors {
        public List<String> email;
    }

    /** The customer's loyalty points, -1 until they are loaded. */
    private float credit = -1;

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    /** @return the points as the screens show them, e.g. "1,250.5" */
    public String getBalanceFormated() {
        return Utils.formatNumber(credit);
    }
}
