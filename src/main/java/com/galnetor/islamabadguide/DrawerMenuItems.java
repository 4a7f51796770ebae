package com.galnetor.islamabadguide;

/**
 * One side-menu row: its id tells MenuFragment what the row does; iconString names a drawable.
 */
public class DrawerMenuItems
{
    private int id;
    private String title;
    private String iconString;

    public DrawerMenuItems(int id, String title, String iconString) {
        this.id = id;
        this.title = title;
        this.iconString = iconString;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconString() {
        return iconString;
    }
}
