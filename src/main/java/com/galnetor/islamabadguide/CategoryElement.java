/*
 * Models one category shown in the UI: its ID, name, icon name, flags and the places it lists. The
 * flags are boxed Booleans, so any flag left unset is null.
 */
package com.galnetor.islamabadguide;

import java.util.ArrayList;

public class CategoryElement {
    /**
     * Categories from the database start at 0, sections parsed from the files number from 1, and
     * the Favourites entry uses -1.
     */
    private int categoryID_int;
    private Boolean isFavourite;
    private Boolean isLegend;
    private String categoryName_string;
    private String categoryIconName_string;
    private ArrayList<PlaceElement> categoryPlacesList_array;
    private Boolean isAboutUs;

    /**
     * Sets isAboutUs to false. The place list stays null until setCategoryPlacesList_array is
     * called.
     */
    public CategoryElement(int categoryID_int, Boolean isFavourite, Boolean isLegend, String categoryName_string, String categoryIconName_string) {

        this.categoryID_int = categoryID_int;
        this.isFavourite = isFavourite;
        this.isLegend = isLegend;
        this.categoryName_string = categoryName_string;
        this.categoryIconName_string = categoryIconName_string;
        this.isAboutUs=false;

    }

    /**
     * Leaves every Boolean field and the place list null, so callers such as
     * getCategoriesWithFileName must set each value they read. Unboxing an unset flag into a
     * boolean throws a NullPointerException.
     */
    public CategoryElement() {

    }




    public int getCategoryID_int() {
        return categoryID_int;
    }

    public void setCategoryID_int(int categoryID_int) {
        this.categoryID_int = categoryID_int;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public Boolean getIsLegend() {
        return isLegend;
    }

    public void setIsLegend(Boolean isLegend) {
        this.isLegend = isLegend;
    }

    public String getCategoryName_string() {
        return categoryName_string;
    }

    public void setCategoryName_string(String categoryName_string) {
        this.categoryName_string = categoryName_string;
    }

    public String getCategoryIconName_string() {
        return categoryIconName_string;
    }

    public void setCategoryIconName_string(String categoryIconName_string) {
        this.categoryIconName_string = categoryIconName_string;
    }

    public ArrayList<PlaceElement> getCategoryPlacesList_array() {
        return categoryPlacesList_array;
    }

    public void setCategoryPlacesList_array(ArrayList<PlaceElement> categoryPlacesList_array) {
        this.categoryPlacesList_array = categoryPlacesList_array;
    }

    public Boolean getIsAboutUs() {
        return isAboutUs;
    }

    public void setIsAboutUs(Boolean isAboutUs) {
        this.isAboutUs = isAboutUs;
    }
}
