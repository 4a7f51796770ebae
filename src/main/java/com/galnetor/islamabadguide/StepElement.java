/*
 * Holds one step of a route: its start and end coordinates, the instruction text, the distance as
 * text, an encoded path and the step's position. MapsManagerDirections receives these steps as a
 * list. The constructor sets every field, and each one can be changed later through its setter
 * with no checks.
 */
package com.galnetor.islamabadguide;

public class StepElement
{
    private double latitude_start;
    private double longitude_start;
    private double latitude_end;
    private double longitude_end;
    private  String manevour_string;
    /**
     * Kept as text, so a caller must parse it before doing any arithmetic with it.
     */
    private String distance;
    /**
     * Kept in its encoded form; nothing in this class decodes it.
     */
    private String polylineEncode;
    private int stepNo;

    /**
     * The arguments run start latitude, start longitude, end latitude, end longitude. All four are
     * double, so swapping a pair still compiles.
     */
    public StepElement(double latitude_start, double longitude_start, double latitude_end, double longitude_end, String manevour_string, String distance, String polylineEncode, int stepNo) {
        this.latitude_start = latitude_start;
        this.longitude_start = longitude_start;
        this.latitude_end = latitude_end;
        this.longitude_end = longitude_end;
        this.manevour_string = manevour_string;
        this.distance = distance;
        this.polylineEncode = polylineEncode;
        this.stepNo = stepNo;

    }

    public int getStepNo() {
        return stepNo;
    }

    public void setStepNo(int stepNo) {
        this.stepNo = stepNo;
    }

    public double getLatitude_start() {
        return latitude_start;
    }

    public void setLatitude_start(double latitude_start) {
        this.latitude_start = latitude_start;
    }

    public double getLongitude_start() {
        return longitude_start;
    }

    public void setLongitude_start(double longitude_start) {
        this.longitude_start = longitude_start;
    }

    public double getLatitude_end() {
        return latitude_end;
    }

    public void setLatitude_end(double latitude_end) {
        this.latitude_end = latitude_end;
    }

    public double getLongitude_end() {
        return longitude_end;
    }

    public void setLongitude_end(double longitude_end) {
        this.longitude_end = longitude_end;
    }

    public String getManevour_string() {
        return manevour_string;
    }

    public void setManevour_string(String manevour_string) {
        this.manevour_string = manevour_string;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPolylineEncode() {
        return polylineEncode;
    }

    public void setPolylineEncode(String polylineEncode) {
        this.polylineEncode = polylineEncode;
    }
}
