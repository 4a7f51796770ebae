/*
 * Feeds a ListView from a list of places given through setArray_places, which must happen before
 * the list first asks for its count. Row ids are just positions, and each row is a homecoming_cell
 * whose title label gets the app's font 0 and the place's title.
 */
package com.galnetor.islamabadguide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per homecoming place, showing its title.
 */
public class HomecomingAdapter extends BaseAdapter {

    private ArrayList<PlaceElement> array_places;

    public ArrayList<PlaceElement> getArray_places() {
        return array_places;
    }

    public void setArray_places(ArrayList<PlaceElement> array_places) {
        this.array_places = array_places;
    }

    @Override
    public int getCount() {
        return array_places.size();
    }

    @Override
    public Object getItem(int position) {
        return array_places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row view when the list offers one; the title and font are set again either
        // way.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homecoming_cell, parent, false);
        }
        TextView title_lbl = (TextView) convertView.findViewById(R.id.lbl_place_title);
        title_lbl.setTypeface(AppManager.getSharedInstance().getAppFont(0));
        title_lbl.setText(array_places.get(position).getPlace().getTitle());
        return convertView;
    }
}
