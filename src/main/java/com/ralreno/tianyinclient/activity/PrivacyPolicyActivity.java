/*
 * Shows the privacy policy bundled as an HTML asset in a WebView.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralreno.tianyinclient.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView webView = (WebView) findViewById(R.id.webView);
        // LOAD_NO_CACHE makes the WebView read the asset fresh on every open.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl("file:///android_asset/pages/privacyPolicy.html");
    }
}
