package eh;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the APNG image loader behind eh.b_2, outside code that can't be had: a() gives the
 * loader, a(url, view, options) shows the image in the view through Glide (an animated PNG shows
 * its first frame).
 */
public final class b_2 {
    /** Play options of an animated image: plays (-1 loops), keepLastFrame, autoPlay. */
    public static final class a_2 {
        final int plays;
        final boolean keepLastFrame;
        final boolean autoPlay;

        public a_2(int plays, boolean keepLastFrame, boolean autoPlay) {
            this.plays = plays;
            this.keepLastFrame = keepLastFrame;
            this.autoPlay = autoPlay;
        }
    }

    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(String url, ImageView view, a_2 options) {
        Glide.with(view).load(url).into(view);
    }
}
