/*
 * showProtocol starts this activity with the address in an intent extra, and onCreate fills the
 * whole screen with a new WebView that loads it. No WebView settings are changed here.
 */
package com.fenletix.plugin.permisson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one protocol page (its address in the "url" extra).
 */
public class GSProtocolActivity extends Activity {

    private static final String EXTRA_URL = "url";

    public static void showProtocol(Activity activity, String url) {
        Intent intent = new Intent(activity, GSProtocolActivity.class);
        // Started from the calling activity without extra flags, so back returns to that activity.
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
