/*
 * Receives each page-load progress value reported by the web view.
 */
package com.brirotro.web;

/**
 * 进度条监听器
 */
public interface ProgressListener {
    void onProgress(int progress);
}
