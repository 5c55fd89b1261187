/*
 * Mutable record of one gallery image: its selection flag, URI and path.
 */
package com.brirotro.album;

import android.net.Uri;

/**
 * 相册图片实体类;
 */
public class ImageItem {
    public boolean selected;
    public Uri uri;
    public String path;
}
