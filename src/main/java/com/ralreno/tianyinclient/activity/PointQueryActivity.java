/*
 * Opens the points-query web page in a WebView, identified by a token Util.getRSA derives from the
 * phone number kept in the application's login state. A progress dialog stays up until the page
 * reports 100% load, a host-lookup failure overlays an error layout, and the back key walks the
 * WebView history before leaving the activity.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

public class PointQueryActivity extends BaseWebActivity {
    private WebView wv;
    private TianyinApplication app;
    private String TAG = PointQueryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pointcenter);
        initView();
        initData();
    }

    private void initView() {
        wv = (WebView) this.findViewById(R.id.wv);
    }

    private void initData() {
        setTitle("积分查询");
        PromptManager.showCustomProgressBar(this);
        app = (TianyinApplication) getApplication();
        WebSettings ws = wv.getSettings();
        // The phone number here is the one PhoneFragment stored on submit; the token is appended
        // as the s query parameter.
        String rsa = Util.getRSA(app.getLoginState().getUserName(), "YOUR_RSA_KEY");
        // The page needs JavaScript enabled before loadUrl runs.
        ws.setJavaScriptEnabled(true);

        LogUtil.i(TAG, "-------------积分查询的手机号-------" + app.getLoginState().getUserName());
        LogUtil.i(TAG, "-------------积分查询的地址及rsa-------http://m.service.example/m/apps/serviceapps/point/index.html?s=" + rsa);

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress dialog shown in initData is hidden only once loading reaches 100.
                if (newProgress == 100) {
                    PromptManager.hideCustomProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.i(TAG, "onReceivedError------------wevview加载完成（失败）了");
                LogUtil.i(TAG, "onReceivederrorCode------------" + errorCode);
                // -2 is WebViewClient.ERROR_HOST_LOOKUP; only that error adds the full-size error
                // layout on top of the WebView.
                if (errorCode == -2) {
                    LayoutInflater inflater = LayoutInflater.from(PointQueryActivity.this);
                    view.addView(inflater.inflate(R.layout.web_error, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    view.loadUrl("");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i(TAG, "onPageFinished------------wevview加载完成了");
            }
        });
        wv.loadUrl("http://m.service.example/m/apps/serviceapps/point/index.html?s=" + rsa);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops WebView history first; only on its first page does back reach the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
