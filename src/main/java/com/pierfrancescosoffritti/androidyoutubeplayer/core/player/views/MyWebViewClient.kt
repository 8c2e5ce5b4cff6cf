package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.webkit.WebView
import android.webkit.WebViewClient

internal class MyWebViewClient : WebViewClient() {

    /**
     * Only this String-url overload is overridden; the WebResourceRequest one is not.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return true // Returning true keeps the WebView from loading the url, so navigation away from the player page is blocked.
    }

}
