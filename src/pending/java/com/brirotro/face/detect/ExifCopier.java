package com.brirotro.face.detect;

import android.text.TextUtils;

import exif.ExifInfo;
import app.logging.ErrorLogger;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 复制图片的JPEG属性(宽高、角度等)到新的文件
 */
public class ExifCopier {

    /**
     * 从exifInfo中复制TAG到splicePath指向的图片
     */
    static void copyTags(String splicePath, ExifInfo exifInfo) {
        // A null source copies nothing.
        if (exifInfo == null) {
            return;
        }
        ExifInfo spliceExif;
        try {
            spliceExif = new ExifInfo(splicePath);
            // Every public field whose name starts with TAG_ is taken as a tag name. The argument
            // to get is ignored for static fields.
            for (Field field : ExifInfo.class.getFields()) {
                if (!field.getName().startsWith("TAG_")) {
                    continue;
                }
                String exifTag = field.get(ExifInfo.class).toString();
                // Missing or empty source values are skipped, so they never blank the target's
                // value.
                if (!TextUtils.isEmpty(exifInfo.getAttribute(exifTag))) {
                    spliceExif.setAttribute(exifTag, exifInfo.getAttribute(exifTag));
                }
            }
            // Attributes are written to the file once, after all tags are set.
            spliceExif.saveAttributes();
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        }
    }
}
