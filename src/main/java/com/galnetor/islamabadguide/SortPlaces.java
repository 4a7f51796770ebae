/*
 * Orders places by their distance text, case-insensitively, as text and not by number, so "10 km"
 * comes before "9 km".
 */
package com.galnetor.islamabadguide;

import java.util.Comparator;

public class SortPlaces implements Comparator<PlaceElement> {
    @Override
    public int compare(PlaceElement lhs, PlaceElement rhs) {
                return lhs.getDistanceFromCurrentLocation_string().compareToIgnoreCase(rhs.getDistanceFromCurrentLocation_string());
        }
}
