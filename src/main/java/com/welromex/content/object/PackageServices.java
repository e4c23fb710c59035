package com.welromex.content.object;

/**
 * A package (category) of services as the API lists it.
 */
public class PackageServices {
    public int id;
    public String name;
    public String picture;
}
