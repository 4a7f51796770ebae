package com.galnetor.islamabadguide;

/**
 * The data of one place as read from a file, the database or the web service. placeID is the
 * web service's id of a place found by reverse geocoding, used to fetch its details.
 */
public class PEVolatile
{
    private String category;
    private double latitude;
    private double longitude;
    private String title;
    private String desc;
    private String address;
    private String placeID;

    public PEVolatile(String category, double latitude, double longitude, String title) {
        this.category = category;
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
    }

    public PEVolatile() {

    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPlaceID() {
        return placeID;
    }

    public void setPlaceID(String placeID) {
        this.placeID = placeID;
    }
}
