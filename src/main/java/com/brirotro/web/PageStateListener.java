/*
 * Receives the URL when a page load starts and when it finishes.
 */
package com.brirotro.web;

/**
 * 加载url监听器
 */
public interface PageStateListener {
    void onPageStart(String url);

    void onPageFinish(String url);
}
