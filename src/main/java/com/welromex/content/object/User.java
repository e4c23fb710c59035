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
        return com.welromex.content.Utilities.Utils.formatNumber(credit);
    }
}
