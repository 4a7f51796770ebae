package com.galnetor.islamabadguide;

/**
 * Callbacks for a row's favourite button and for taps on the row itself.
 */
public interface CategoryListAdapterDelegate {
    public void catListAdapter(int row,PlaceElement place);

    public void catListAdapterContainerSelection(int row,PlaceElement place);
}
