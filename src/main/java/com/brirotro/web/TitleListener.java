/*
 * Receives the page title whenever the web view reports it.
 */
package com.brirotro.web;

/**
 * 标题监听器
 */
public interface TitleListener {
    void onTitleChanged(String title);
}
