package com.galnetor.islamabadguide;

/**
 * One decoded point of a route, with the step it belongs to and, at a step's ends, its maneuver.
 */
public class LocationElement
{
    private double latitude;
    private double longitude;
    private int step_number;
    private Boolean isStepVertex;
    private String manevour_string;

    public LocationElement(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setStep_number(int step_number) {
        this.step_number = step_number;
    }

    public void setIsStepVertex(Boolean isStepVertex) {
        this.isStepVertex = isStepVertex;
    }

    public void setManevour_string(String manevour_string) {
        this.manevour_string = manevour_string;
    }
}
