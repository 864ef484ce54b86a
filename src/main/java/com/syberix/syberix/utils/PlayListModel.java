/*
 * Lets a video be built empty and filled in through setters, since SingleItemModel's constructor
 * takes all eight values at once.
 */
package com.syberix.syberix.utils;

/**
 * One video of a genre, as the grid and the related-videos list show it: a SingleItemModel whose
 * values are all set through its setters.
 */
public class PlayListModel extends SingleItemModel {

    public PlayListModel() {
        super(null, null, null, null, null, null, null, null);
    }
}
