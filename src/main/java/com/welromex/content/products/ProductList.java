package com.welromex.content.products;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's products as the API answers them, and the reviews of a product.
 */
public class ProductList {
    public boolean success;
    public List<Product> products = new ArrayList<>();

    public static class Product {
        public int id;
        public String picture = "";
        public Text title = new Text();
        public Text description = new Text();
        public double price;
        public double old_price;
        public int is_discount;
        public float rating;
    }

    /** A text in the app's languages; the screens show the Vietnamese one. */
    public static class Text {
        public String vi = "";
    }

    public static class Review {
        public String user_name;
        public int rating;
        public String content;
    }

    /** A product's reviews, newest first; a refused review answers its error. */
    public static class Reviews {
        public boolean success;
        public String error;
        public List<Review> reviews = new ArrayList<>();
    }
}
