package com.welromex.content.ui.quickorder;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.object.Service;

import java.util.List;

/**
 * The order being made in CreateQuickOrderActivity: the services (groups whose children carry the
 * chosen counts), the points paid with and the delivery. cartId is -1 for a new cart.
 */
public class QuickOrder {
    public int cartId = -1;
    public boolean isSupplierCart;
    public List<Service> services;
    public float usingPoints;
    public Delivery delivery;

    /** @return how many items are chosen, all services together */
    public int getTotalSelected() {
        int total = 0;
        if (services != null) {
            for (Service service : services) {
                for (Service child : service.getChilds()) {
                    total += child.getCountSelected();
                }
            }
        }
        return total;
    }

    /** @return what the chosen services cost together */
    public float getTotalAmount() {
        float total = 0F;
        if (services != null) {
            for (Service service : services) {
                for (Service child : service.getChilds()) {
                    total += child.getValue(false);
                }
            }
        }
        return total;
    }

    public static class Delivery {
        public String address;
        public String phone;
        /** "yyyy-MM-dd HH:mm" */
        public String time;
        public LatLng latLng;
    }

    /** The server's answer to a saved cart. */
    public static class Response {
        public boolean success;
        public String error;
        public int cart_id;
    }
}
