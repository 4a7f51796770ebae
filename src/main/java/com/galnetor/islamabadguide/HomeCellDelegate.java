package com.galnetor.islamabadguide;

/**
 * Tap on a home screen row; row is the position in AppManager's category array.
 */
public interface HomeCellDelegate {
    public void homeCellDelegate(int row);
}
