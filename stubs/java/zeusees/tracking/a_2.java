package zeusees.tracking;

/** Stand-in for a face found by FaceTracking: h holds its landmarks as x, y pairs. */
public class a_2 {
    public int[] h = new int[0];
}
