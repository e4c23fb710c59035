package com.welromex.content.object;

import com.welromex.content.gallery.ImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery as the API answers it: its name, the style it is shown in (a style name of
 * GalleryShowFragment) and its pictures.
 */
public class Gallery {
    public int id;
    public String name;
    public String style;
    public ArrayList<ImageModel> images;

    public static class Response {
        public boolean success;
        public List<Gallery> data;
    }
}
