package zeusees.tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the zeusees native face-landmark tracker, a native tracker (a device-side
 * renderer of sorts) that can't be had: frames are taken, and no face is found.
 * a(data, height, width) starts tracking on a frame, b(...) follows it on the next, a() gives the
 * faces found.
 */
public class FaceTracking {
    private final String modelPath;

    public FaceTracking(String modelPath) {
        this.modelPath = modelPath;
    }

    public void a(byte[] data, int height, int width) {
    }

    public void b(byte[] data, int height, int width) {
    }

    public List<a_2> a() {
        return new ArrayList<>();
    }
}
