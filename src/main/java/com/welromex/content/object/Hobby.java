package com.welromex.content.object;

/**
 * A hobby the user can pick on the profile screen, as the API answers it: selected when the user
 * has chosen it.
 */
public class Hobby {
    private int id;
    private String name;
    private String image;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /** @return the picture's address, "" when there is none */
    public String getImage() {
        return image == null ? "" : image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void invertSelected() {
        selected = !selected;
    }
}
