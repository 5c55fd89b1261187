/*
 * Shared string keys and a model directory name for the face-detect code. CAMERA_FRONT_KEY and
 * CAMERA_FRONT hold the same text.
 */
package com.brirotro.face.detect;

public class FaceDetectConstants {

    public static final String PATH = "path";
    public static final String PIC_SOURCE = "picSource";
    public static final String CAMERA_FRONT_KEY = "cameraFront";
    public static final String CAMERA_FRONT = "cameraFront";
    public static final String FACE_OUTLINE = "faceOutline";
    public static final String MODEL_DIR = "/faceModel";
}
