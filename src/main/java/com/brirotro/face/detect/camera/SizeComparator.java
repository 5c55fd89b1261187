/*
 * Orders Camera.Size values by width, then by height when widths are equal, smallest first. The
 * raw Comparator casts both arguments, so any list it sorts must hold only Camera.Size.
 */
package com.brirotro.face.detect.camera;

import android.hardware.Camera;

import java.util.Comparator;

public class SizeComparator implements Comparator {

    @Override
    public int compare(Object o, Object t1) {
        return compareSizes((Camera.Size) o,(Camera.Size) t1);
    }
    public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
        if (lhs.width == rhs.width) {
            if (lhs.height == rhs.height){
                return 0;
            }else if (lhs.height > rhs.height){
                return 1;
            }else {
                return -1;
            }
        }else if (lhs.width > rhs.width){
            return 1;
        } else {
            return -1;
        }
    }
}
