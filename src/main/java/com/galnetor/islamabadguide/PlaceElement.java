package com.galnetor.islamabadguide;

/**
 * Row model for a place: its data, its database record when it has one, and the distance and
 * time from the current location once the distance-matrix request has filled them.
 */
public class PlaceElement
{
    private PEVolatile place;
    private PlaceDB placeDB;
    private String distanceFromCurrentLocation_string;
    private String timeTaken_string;
    private int distanceFromCurrentLocationValue_intm;

    public PlaceElement(PEVolatile place) {
        this.place = place;
    }

    public PEVolatile getPlace() {
        return place;
    }

    public PlaceDB getPlaceDB() {
        return placeDB;
    }

    public void setPlaceDB(PlaceDB placeDB) {
        this.placeDB = placeDB;
    }

    public String getDistanceFromCurrentLocation_string() {
        return distanceFromCurrentLocation_string;
    }

    public void setDistanceFromCurrentLocation_string(String distanceFromCurrentLocation_string) {
        this.distanceFromCurrentLocation_string = distanceFromCurrentLocation_string;
    }

    public String getTimeTaken_string() {
        return timeTaken_string;
    }

    public void setTimeTaken_string(String timeTaken_string) {
        this.timeTaken_string = timeTaken_string;
    }

    public int getDistanceFromCurrentLocationValue_intm() {
        return distanceFromCurrentLocationValue_intm;
    }

    public void setDistanceFromCurrentLocationValue_intm(int distanceFromCurrentLocationValue_intm) {
        this.distanceFromCurrentLocationValue_intm = distanceFromCurrentLocationValue_intm;
    }
}
