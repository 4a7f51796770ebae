/*
 * Receives MapsManager's results, one method per kind of request; each web-request method is
 * called on failure too, with empty or partly filled data.
 */
package com.galnetor.islamabadguide;

import java.util.ArrayList;

/**
 * MapsManager's results, called on the UI thread.
 */
public interface MapsManagerDelegate {
    /**
     * MapsManager passes true each time a fix arrives.
     */
    public void MapsManagerCurrentLocationDelegate(double latitude, double longitude, Boolean isSuccess);

    public void MapsManagerAutocompletResults(ArrayList<PlaceElement> array_list);

    public void MapsManagerPlaceDetailsResults(PlaceElement place, int tag);

    public void MapsManagerGetDistances(ArrayList<PlaceElement> array_list);

    public void MapsManagerDirections(ArrayList<StepElement> array_list, PlaceElement placeEle);

    public void MapsManagerReverseGeocodingResults(ArrayList<PlaceElement> array_list);
}
