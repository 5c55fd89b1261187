package exif;

import android.support.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * The EXIF tags of a captured JPEG (read from its bytes) or of a saved file (read, changed and
 * written back), handed on to the support library's ExifInterface; its TAG_ names are the tags.
 */
public class ExifInfo extends ExifInterface {

    public ExifInfo(String path) throws IOException {
        super(path);
    }

    public ExifInfo(InputStream inputStream) throws IOException {
        super(inputStream);
    }
}
