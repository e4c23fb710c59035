package com.welromex.content.object;

import java.util.List;

/** A page of shops, and how many match in all. */
public class ShopResponse {
    public boolean success;
    public List<Shop> shops;
    public int total;
}
