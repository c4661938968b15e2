/*
 * HyperWebViewClient calls onStart when a page starts loading and onStop when it finishes.
 */
package com.cyvonex.libs.hyper;

/**
 * Told when a page starts and stops loading.
 */
public interface LoadingListener {

    void onStart();

    void onStop();
}
