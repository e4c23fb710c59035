package com.welromex.content.object;

import java.util.List;

/**
 * A coupon of the customer, as the API answers it.
 */
public class Coupon {
    public int id;
    public String code;
    public float value;
    public String exp_date;

    /** The customer's coupons and loyalty points. */
    public static class Response {
        public boolean success;
        public List<Coupon> coupons;
        public float points;
    }
}
