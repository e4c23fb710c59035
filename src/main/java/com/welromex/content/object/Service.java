package com.welromex.content.object;

import java.util.List;

/**
 * A service of a package as the API answers it; a service may group sub-services (childs).
 */
public class Service {
    private int id;
    private String name;
    private String description;
    private String picture;
    private float price;
    private List<Service> childs;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public float getPrice() {
        return price;
    }

    public static class Response {
        public boolean success;
        public List<Service> data;
    }
}
