package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.solvovia.ifood.cachorrodorosario.R;

/**
 * The web page a push opens: its URL comes as the push "value" extra. Links stay in the WebView,
 * back walks its history, and the toolbar's navigation button closes the page.
 */
public class PushWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_web_view);
        setupToolbar();
        toolbar.setNavigationOnClickListener(new PushWebViewFinishListener(this));

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("value"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
