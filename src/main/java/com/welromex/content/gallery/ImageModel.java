package com.welromex.content.gallery;

import java.io.Serializable;

/**
 * One picture of a gallery: its name and the address it is loaded from.
 */
public class ImageModel implements Serializable {
    private int id;
    private String name;
    private String url;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }
}
