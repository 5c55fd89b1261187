package util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.logging.ErrorLogger;

/**
 * Copies a folder of the app's assets (e.g. a tracking model) to a folder on disk, so that code
 * which wants a file path can read it.
 */
public class PrefsUtil {

    /**
     * Copies assetDir with its subfolders into destPath; a missing asset folder copies nothing.
     */
    public static void copyAssetDir(Context context, String assetDir, String destPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetDir);
            if (names == null || names.length == 0) {
                return;
            }
            new File(destPath).mkdirs();
            for (String name : names) {
                String asset = assetDir + "/" + name;
                String[] children = assets.list(asset);
                if (children != null && children.length > 0) {
                    copyAssetDir(context, asset, destPath + "/" + name);
                } else {
                    InputStream opened;
                    try {
                        opened = assets.open(asset);
                    } catch (FileNotFoundException e) {
                        // an empty asset folder lists no children and cannot be opened
                        new File(destPath, name).mkdirs();
                        continue;
                    }
                    try (InputStream in = opened; OutputStream out = new FileOutputStream(new File(destPath, name))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
            throw new RuntimeException(e);
        }
    }
}
