package com.brirotro.face.detect;

/**
 * The prompts of the face capture: what the user is told while the tracked face does not fit the
 * outline, and the fit itself.
 */
public abstract class FaceTipCallback {
    /** No face found: show how to line the face up. */
    public abstract void showAlignPrompt();

    /** The face is too small in the outline. */
    public abstract void showMoveCloserPrompt();

    /** The face is too large for the outline. */
    public abstract void showMoveFartherPrompt();

    /** The face is off the outline's centre. */
    public abstract void showRecenterPrompt();

    /** The face fits: the capture starts. */
    public abstract void onFaceFit();
}
