package com.welromex.content.object;

import java.util.ArrayList;
import java.util.List;

/**
 * A service as the API answers it: a group of services holds its choosable services in childs.
 * countSelected is how many of it the customer chose for the order being made.
 */
public class Service {
    private int id;
    private String name;
    private String description;
    private String picture;
    private float price;
    private List<Service> childs;
    private int countSelected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Service> getChilds() {
        return childs == null ? new ArrayList<Service>() : childs;
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = Math.max(0, countSelected);
    }

    /**
     * @param single true for the price of one, false for the chosen count at that price
     */
    public float getValue(boolean single) {
        return single ? price : price * countSelected;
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
