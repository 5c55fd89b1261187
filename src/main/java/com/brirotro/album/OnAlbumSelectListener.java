/*
 * Callback that AlbumView calls after each item click with its current selection.
 */
package com.brirotro.album;

import java.util.ArrayList;

/**
 * Callback
 */
public interface OnAlbumSelectListener {

    void onAlbumSelected(ArrayList<ImageItem> albums);

}
