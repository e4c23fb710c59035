package com.welromex.content.ui.bigdatatrace.object;

import java.util.List;

/**
 * A cooperative a farmer can join at sign-up, known by its code.
 */
public class Cooperative {
    public int id;
    public String code;
    public String name;

    /** What the cooperative suggestions show. */
    @Override
    public String toString() {
        return code + " - " + name;
    }

    public static class Response {
        public boolean success;
        public List<Cooperative> data;
    }
}
