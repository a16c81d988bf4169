/*
 * Shows a contact page in a WebView, with a progress dialog while pages load. The URL comes from
 * the config key MOBILE.ANDROID.CONTACT_US_URL, or from a built-in help-desk address when that key
 * is unset. Links open inside the same WebView, and Back steps through its history before leaving
 * the activity.
 */
package br.com.solvovia.ifood.presentation;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.text.ConfigPreferences;

public class TalkToUsActivity extends BaseActivity {

    ProgressDialog progressDialog;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_talk_to_us);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Aguarde. Carregando...");
        progressDialog.show();

        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);

        // Returning true after loadUrl keeps every link inside this WebView and shows the dialog
        // again; onPageFinished hides it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressDialog.show();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.hide();
            }
        });

        String fixedUrl = ConfigPreferences.getConfigString(this, "MOBILE.ANDROID.CONTACT_US_URL", null);

        if (fixedUrl == null) {
            webView.loadUrl("http://helpdesk.example/hc");
        } else {
            webView.loadUrl(fixedUrl);
        }

        setupToolbar();
        setupDrawer();

    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackPage(this, "Contato");
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first. When no history is left, the dialog is dismissed
        // so its window is not left attached to the finishing activity.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            progressDialog.dismiss();
            finish();
            super.onBackPressed();
            overridePendingTransition(0, 0);
        }
    }
}
