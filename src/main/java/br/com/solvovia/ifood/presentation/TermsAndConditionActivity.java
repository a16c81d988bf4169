package br.com.solvovia.ifood.presentation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

/**
 * Activity responsável por buscar e mostrar os termos e condições de uso em uma WebView.
 * Quando aberta a partir do menu (extra "fromMenu"), o menu lateral é configurado; caso contrário, ele é bloqueado.
 */
public class TermsAndConditionActivity extends BaseActivity  {

    private WebView webView;
    ProgressDialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms);

        // A missing "fromMenu" extra reads as false, so the drawer is locked unless the caller
        // sets the extra.
        boolean isMenuRequest = getIntent().getBooleanExtra("fromMenu", false);

        // The dialog is shown before the first load starts; onPageFinished hides it again.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Aguarde. Carregando...");
        progressDialog.show();

        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        // Returning true keeps every navigation in this WebView. Only an exact match of terms_url
        // is loaded; any other link is ignored and the dialog hidden again.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressDialog.show();

                if (url.equals(getResources().getString(R.string.terms_url))){
                    view.loadUrl(url);
                } else{
                    progressDialog.hide();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.hide();
            }
        });

        webView.loadUrl(getResources().getString(R.string.terms_url));

        setupToolbar();

        if (isMenuRequest) {
            setupDrawer();
        }
        else {
            lockDrawer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracked in onStart, so each return to the screen counts as another page view.
        TrackingManager.trackPage(this, "Contato");
    }

    @Override
    public void onBackPressed() {
        // Ao ocorrer um onBackPressed na Webview, verificamos se é possível voltar uma página no histórico
        // De acordo com a documentação do Android, o método canGoBack verifica o contador do histórico de navegação daquela Webview
        // Caso seja possivel voltar uma página, fazemos uso do método goBack para nos movimentar

        if(webView.canGoBack()){
            webView.goBack();
        }else{
            // The dialog is dismissed, not just hidden, because the activity is ending and the
            // dialog must not outlive its window.
            progressDialog.dismiss();
            finish();
            super.onBackPressed();
            // Zero for both animations turns off the exit transition.
            overridePendingTransition(0, 0);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen, then still falls through to the superclass.
                this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
