/*
 * Queries MediaStore for all external images, newest first by date added. Each row becomes an
 * ImageItem holding its file path and a content URI built from the row id.
 */
package com.brirotro.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * 加载相册内容, 详见MediaStore.Images.Media;
 */
public class AlbumLoader {

    public static ArrayList<ImageItem> loadAlbumImages(Context context) {
        ArrayList<ImageItem> albumImages = new ArrayList<>();
        Uri externalUri = Uri.parse("content://media/external/images/media");
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID}, null,
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // The URI is the external images base plus the numeric id, so id 42 gives a URI
                // ending in /images/media/42.
                item.uri = Uri.withAppendedPath(externalUri, cursor.getInt(cursor.getColumnIndex
                        (MediaStore.Images.Media._ID)) + "");
                albumImages.add(item);
            }
            cursor.close();
        }
        return albumImages;
    }
}
