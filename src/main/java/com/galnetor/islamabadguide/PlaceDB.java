/*
 * Carries one stored place: the constructor sets the category, id, favourite flag, coordinates,
 * title and catid, while description and address stay null until their setters run. The favourite
 * flag, title, description, address and deletable flag can change after construction; the
 * category, id, coordinates and catid are fixed once built.
 */
package com.galnetor.islamabadguide;

/**
 * One row of the PlaceDB table. Places added from search are deletable; seeded ones are not.
 */
public class PlaceDB
{
    private String category;
    private int id;
    /**
     * Boxed Boolean: null is kept as given, and setIsfavourite may switch it at any time.
     */
    private Boolean isfavourite;
    private double latitude;
    private double longitude;
    private String title;
    private int catid;
    private String desc;
    private String address;
    /**
     * Defaults to false, so a place stays non-deletable unless setIsDeletable(true) is called.
     */
    private Boolean isDeletable=false;

    public PlaceDB(String category, int id, Boolean isfavourite, double latitude, double longitude, String title, int catid) {
        this.category = category;
        this.id = id;
        this.isfavourite = isfavourite;
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.catid = catid;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public Boolean getIsfavourite() {
        return isfavourite;
    }

    public void setIsfavourite(Boolean isfavourite) {
        this.isfavourite = isfavourite;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCatid() {
        return catid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Boolean getIsDeletable() {
        return isDeletable;
    }

    public void setIsDeletable(Boolean isDeletable) {
        this.isDeletable = isDeletable;
    }
}
