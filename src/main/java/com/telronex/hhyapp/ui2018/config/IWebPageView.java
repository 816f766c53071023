/*
 * Callbacks a web page screen implements so its WebViewClient can drive the progress bar and
 * image-click setup.
 */
package com.telronex.hhyapp.ui2018.config;

import android.view.View;

public interface IWebPageView {
    void showWebView();

    void hindWebView();

    void showVideoFullView();

    void hindVideoFullView();

    void addImageClickListener();

    void startProgress(int progress);

    void hindProgressBar();

    void fullViewAddView(View view);
}
