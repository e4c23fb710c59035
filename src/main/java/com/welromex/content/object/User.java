package com.welromex.content.object;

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
}
