/*
 * Stand-in for the Google Maps Android API's MapFragment. The map is a renderer and is not
 * rebuilt here: the fragment shows an empty grey view and hands out one GoogleMap stand-in,
 * which only keeps what it is told.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
