package com.welromex.content.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailspa.R;

/** A web page (extras "url" and "title") shown inside the app. */
public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        Utils.showToolbar(this, getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.content_view)).addView(webView);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url.contains("://") ? url : "http://" + url);
    }
}
