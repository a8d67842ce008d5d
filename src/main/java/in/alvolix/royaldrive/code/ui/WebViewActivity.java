/*
 * Opens the address passed as the "url" extra in an in-app WebView. Setting a plain WebViewClient
 * keeps link navigation inside this view instead of handing it to a browser app.
 */
package in.alvolix.royaldrive.code.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.alvolix.royaldrive.code.R;

/**
 * Shows the page given under "url".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
