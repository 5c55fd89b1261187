/*
 * Runs VideoCropper.crop on a background thread using AsyncTask. The listener is notified on the
 * UI thread before the work starts and again afterwards with the returned string. The crop and
 * result-delivery steps are protected hooks that a subclass can override.
 */
package com.brirotro.video.crop;

import android.os.AsyncTask;

/**
 * 视频裁剪后台操作
 *
 */
public class CropTask extends AsyncTask<String, Integer, String> {

    private CropListener listener;

    public CropTask(CropListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onCropStarted();
    }

    @Override
    protected String doInBackground(String... params) {
        return cropInBackground(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    /**
     * Needs at least four strings. The first two are passed unchanged, and the third and fourth
     * are parsed as doubles. A short array or non-numeric text throws during the background step.
     */
    protected String cropInBackground(String... params) {
        return VideoCropper.crop(params[0], params[1],
                Double.parseDouble(params[2]), Double.parseDouble(params[3]));
    }

    /**
     * Always forwards the result, even if it is null, to onCropFinished.
     */
    protected void deliverResult(String s) {
        super.onPostExecute(s);
        listener.onCropFinished(s);
    }
}
