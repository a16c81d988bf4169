/*
 * Checks which page each help screen loads and how its WebViewClient treats a link. The contact
 * screen loads a link to another page in its own view. The terms screen keeps its own page even
 * when a contact URL is configured.
 */
package br.com.solvovia.ifood.presentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.text.ConfigPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TalkToUsActivity and TermsAndConditionActivity: the page each shows, and which links they follow. */
public class HelpPagesTest extends AfterOrderTest {

    @Test
    public void talkToUsShowsTheConfiguredPageAndFollowsEveryLinkInside() {
        // The contact screen loads the URL configured on the test server.
        WebView web = view(drawer(main(), "key_menu_talk_with_us", TalkToUsActivity.class), R.id.webview);
        assertEquals(server.baseUrl() + "/pages/contact.html", shadowOf(web).getLastLoadedUrl());
        // A true result means the client took over the navigation; the last loaded URL shows it
        // then loaded the link in the same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/pages/terms.html"));
        assertEquals(server.baseUrl() + "/pages/terms.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void termsShowTheTermsPageWithAContactPageConfiguredAndFollowOnlyTheTermsLink() {
        TermsAndConditionActivity terms = drawer(start(false), "key_menu_terms_and_conditions", TermsAndConditionActivity.class);
        WebView web = view(terms, R.id.webview);
        String page = terms.getString(R.string.terms_url);
        // A contact URL is configured, yet the terms screen loads its own string resource.
        assertEquals(server.baseUrl() + "/pages/contact.html", ConfigPreferences.getConfigString(terms, "MOBILE.ANDROID.CONTACT_US_URL", null));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client takes over the contact link but does not load it, so the terms page stays the
        // last loaded one.
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "/pages/contact.html"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
