/*
 * Immutable holder: the constructor sets the id, name, icon name and favourite flag once, and the
 * getters only read them back; isFavourite is a boxed Boolean and keeps whatever the caller
 * passed, null included.
 */
package com.galnetor.islamabadguide;

/**
 * One row of the CategoryDB table.
 */
public class CategoryDB
{
    private int catid;
    private String name;
    private String icon;
    private Boolean isFavourite;

    public CategoryDB(int catid, String name, String icon, Boolean isFavourite) {
        this.catid = catid;
        this.name = name;
        this.icon = icon;
        this.isFavourite = isFavourite;
    }

    public int getCatid() {
        return catid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }
}
