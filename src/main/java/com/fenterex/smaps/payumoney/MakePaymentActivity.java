/*
 * Posts a form of payment parameters to a hosted payment page inside a WebView, then turns that
 * page's JavaScript callbacks into this activity's result. onCreate reads the environment flag and
 * the parameter map from the starting intent, picks the test or live endpoint, configures the
 * WebView, registers the PayU bridge and only then posts the URL-encoded parameters. The page
 * later calls onSuccess or onFailure on that bridge, which sets RESULT_OK or RESULT_CANCELED with
 * a "result" extra and finishes the activity.
 */
package com.fenterex.smaps.payumoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;

public class MakePaymentActivity extends AppCompatActivity {

    private WebView mWebView;
    private LinearLayout progressBar;
    private String url;
    private HashMap<String, String> params = new HashMap<String, String>();
    private String postData;
    /**
     * Environment flag read from the "environment" extra: 0 selects the test endpoint, while 1
     * (the default when the extra is absent) and any other value select the live one.
     */
    private int ENV=1;
    /**
     * Static, so the token from the last successful payment stays readable after this activity has
     * finished.
     */
    public static String tokenid;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);
        Intent intent=getIntent();
        ENV=intent.getIntExtra("environment",1);
        params=(HashMap<String, String>) intent.getSerializableExtra("params");

        if(ENV==0)
            url="https://test.payu.in/_payment";
        else
            url="https://secure.payu.in/_payment";
        progressBar = (LinearLayout) findViewById(R.id.progressBar);

        mWebView = (WebView) findViewById(R.id.webview);

        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress as 0..100 while Activity.setProgress expects 0..10000,
                // so 45 percent becomes 4500.
                MakePaymentActivity.this.setProgress(newProgress * 100);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
        });
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Registered before postUrl so the page loaded by that post can call window.PayU.
        mWebView.addJavascriptInterface(new PayU(this), "PayU");
        postData=Utils.urlEncodeUTF8(params);
        byte[] post = postData.getBytes();
        mWebView.postUrl(url, post);

    }

    public class PayU     {
        Context mContext;
        Intent intent;

        PayU(Context c) {
            mContext=c;
            intent=new Intent();
        }

        @JavascriptInterface
        public void onSuccess(String tokenid) {
            intent.putExtra("result",tokenid);
            MakePaymentActivity.tokenid=tokenid;
            // The shared intent carries the token under "result" back to the caller via
            // onActivityResult.
            setResult(Activity.RESULT_OK,intent);
            MakePaymentActivity.this.finish();
        }
        @JavascriptInterface
        public void onFailure(String result) {
            intent.putExtra("result",result);

            setResult(Activity.RESULT_CANCELED,intent);
            MakePaymentActivity.this.finish();
        }


    }

}
