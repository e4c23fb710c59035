package com.welromex.content.pinterest;

/**
 * A pin of a board: its title, picture address and description.
 */
public class PinFeed {
    public String title;
    private String image;
    private String description;

    /** @return the picture's address, "" when the pin has none */
    public String getImage() {
        return image == null ? "" : image;
    }

    public String getDescriptionText() {
        return description == null ? "" : description;
    }
}
