/*
 * Feeds a list view with one row per place, showing a title, a distance or description, a
 * favourite star and a background chosen by position. Row taps and star taps are passed to the
 * delegate. The delegate must be set before the user taps, and placeList must be set before the
 * list asks for a count.
 */
package com.galnetor.islamabadguide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter{

    private ArrayList<PlaceElement> placeList;
    /**
     * Must be set whenever any place has no distance yet, because getView unboxes it in that case.
     */
    private Boolean isSearch;
    private CategoryListAdapterDelegate delegate;

    public CategoryListAdapterDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(CategoryListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public Boolean getIsSearch() {
        return isSearch;
    }

    public void setIsSearch(Boolean isSearch) {
        this.isSearch = isSearch;
    }

    public ArrayList<PlaceElement> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(ArrayList<PlaceElement> placeList) {
        this.placeList = placeList;
    }

    @Override
    public int getCount() {
        return this.placeList.size();
    }

    @Override
    public Object getItem(int position) {
        return placeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled rows get every field and click listener set again below, so nothing from an
        // earlier place remains.
        if (convertView == null)
        {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            convertView = li.inflate(R.layout.category_cell, parent, false);
        }

        final PlaceElement element= placeList.get(position);
        TextView title_lbl = (TextView) convertView.findViewById(R.id.lbl_place_title);
        // Font 0 is MyriadWebPro.
        title_lbl.setTypeface(AppManager.getSharedInstance().getAppFont(0));
        // Places without a title fall back to their address.
        if (element.getPlace().getTitle()==null)
        {
            title_lbl.setText(element.getPlace().getAddress());
        }
        else {
            title_lbl.setText(element.getPlace().getTitle());
        }
        TextView subtitle_lbl = (TextView) convertView.findViewById(R.id.lbl_place_subtitle);
        subtitle_lbl.setTypeface(AppManager.getSharedInstance().getAppFont(0));
        // Before a distance is known, search rows show the description and other rows show a
        // waiting text. Once a distance is known, the distance and time are shown together.
        if (element.getDistanceFromCurrentLocation_string()==null) {
            if (isSearch) {

                subtitle_lbl.setText(element.getPlace().getDesc());

            }
            else {
                subtitle_lbl.setText("Estimating distance and time");
            }
        }
        else {

            subtitle_lbl.setText(" " + element.getDistanceFromCurrentLocation_string() + "  " + element.getTimeTaken_string());
        }
        Button btn_fav=(Button)convertView.findViewById(R.id.imgView_favIcon);
        // The listener captures this row's position and element, which is why it is replaced on
        // every call.
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    delegate.catListAdapter(position, element);
                }

        });
        // Only a place with an attached row marked favourite shows the starred icon; a place with
        // no row counts as not favourite.
        if(element.getPlaceDB()==null)
        {
            btn_fav.setBackgroundResource(R.drawable.search_icon_unstarred);
        }
        else if(element.getPlaceDB().getIsfavourite())
        {
            btn_fav.setBackgroundResource(R.drawable.search_icon_starred);
        }

        else
        {
            btn_fav.setBackgroundResource(R.drawable.search_icon_unstarred);
        }


        RelativeLayout layout=(RelativeLayout)convertView.findViewById(R.id.category_cell_bg_layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.catListAdapterContainerSelection(position,element);
            }
        });


        // Position 0 is checked first, so a single-row list gets the top background. Three rows
        // get top, centre and bottom.
        if(position==0) {
            layout.setBackgroundResource(R.drawable.categories_cell_green_top_background);
        }
        else if(position==placeList.size()-1)
        {
            layout.setBackgroundResource(R.drawable.categories_cell_green_bottom_background);
        }
        else
        {
            layout.setBackgroundResource(R.drawable.categories_cell_green_centre_background);
        }





        return convertView;
    }
}
