/*
 * Callbacks that CustomWebViewClient uses to tell its host when a page starts, finishes or fails
 * to load.
 */
package cn.com.cyvonex.fm.hyper.config;

import android.graphics.Bitmap;

public interface WebViewDisplay {

  void weberror();

  void onPageStarted(String url, Bitmap bitmap);

  void onPageFinished();
}
