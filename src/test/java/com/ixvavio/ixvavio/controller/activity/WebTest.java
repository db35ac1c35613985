/*
 * Checks WebActivity as it is started from the side menu or the My page button. It covers the
 * title, the first url and the WebView settings; which links the WebViewClient keeps in place,
 * reopens as a titled section or sends to the outside browser; the error dialog on a failed load;
 * and back-key handling through the page history. Links are tested by calling
 * shouldOverrideUrlLoading directly. False means the WebView loads the url itself, and true means
 * the activity handled it, here by starting another activity.
 */
package com.ixvavio.ixvavio.controller.activity;

import static com.ixvavio.ixvavio.controller.activity.HomeTest.assertOpened;
import static com.ixvavio.ixvavio.controller.activity.HomeTest.idle;
import static com.ixvavio.ixvavio.controller.activity.HomeTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvavio.ixvavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The in-app browser, opened the way the menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /** Opens the screen through the side menu's selectMenu, as a user's choice does. */
    private static WebActivity open(String menuTitle) {
        MainActivity home = startHome();
        BaseActivity.selectMenu(home, menuTitle);
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle(0);
        return web;
    }

    private static boolean follow(WebActivity web, String url) {
        return shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, url);
    }

    @Test
    public void sectionKeepsItsLinksAndReopensAnotherUnderItsTitle() {
        WebActivity web = open("Marathon information");
        String d = web.getString(R.string.domain);
        assertEquals("Marathon information", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals(d + "info/index.html", shadowOf(web.webView).getLastLoadedUrl());
        WebSettings s = web.webView.getSettings();
        assertTrue(s.getJavaScriptEnabled());
        assertTrue(s.getUserAgentString().endsWith(" ixvavio"));
        assertEquals(WebSettings.LOAD_NO_CACHE, s.getCacheMode());

        // In the Marathon information section, a link under the same info/ path stays in place. A
        // news or expo link reopens the in-app browser on that url, titled by its section, News or
        // EXPO.
        assertFalse(follow(web, d + "info/2017/page.html"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(follow(web, d + "news/item.html"));
        assertOpened(web, WebActivity.class, "News", d + "news/item.html");
        assertTrue(follow(web, d + "expo/map.html"));
        assertOpened(web, WebActivity.class, "EXPO", d + "expo/map.html");
    }

    @Test
    public void pdfAndTheTwoOutsideSitesOpenInTheBrowser() {
        WebActivity web = open("Official site");
        String d = web.getString(R.string.domain);
        // A pdf under the domain and the two outside hosts leave the app even from the Official
        // site screen.
        for (String url : new String[] {d + "info/guide.pdf", "https://www.navitime.co.jp/route",
                "http://railway.tobu.co.jp/timetable"}) {
            assertTrue(follow(web, url));
            assertOpened(web, null, null, url);
        }
        // Sections reopen only from another section: from here a section's link loads in place.
        assertFalse(follow(web, d + "news/item.html"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void myPageSendsEveryOtherLinkOutside() {
        MainActivity home = startHome();
        home.findViewById(R.id.myPageButton).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        String mypage = web.getString(R.string.domain) + "mypage/";
        // On My page the mypage/ url itself loads in place, while a subpath such as mypage/edit
        // goes to the outside browser.
        assertFalse(follow(web, mypage));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(follow(web, mypage + "edit"));
        assertOpened(web, null, null, mypage + "edit");
    }

    @Test
    public void failedLoadHidesThePageUntilOneLoads() {
        WebActivity web = open("Official site");
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        String url = shadowOf(web.webView).getLastLoadedUrl();
        // The client callbacks are called in the order a WebView uses: start, error, finish. The
        // error makes the finish show the connection error dialog and keep the page hidden.
        client.onPageStarted(web.webView, url, null);
        client.onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        client.onPageFinished(web.webView, url);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(web.getString(R.string.title_connect_error), shadowOf(dialog).getTitle().toString());
        assertEquals(web.getString(R.string.msg_connect_error), shadowOf(dialog).getMessage().toString());
        assertEquals(View.INVISIBLE, web.webView.getVisibility());

        dialog.dismiss();
        // A later load that finishes without an error shows the WebView again, and no new dialog
        // is shown.
        client.onPageStarted(web.webView, url, null);
        client.onPageFinished(web.webView, url);
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, web.webView.getVisibility());
    }

    private static void pressBack(WebActivity web) {
        // Both key down and key up are sent, as a hardware back press delivers them.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backWalksThePageHistoryBeforeLeaving() {
        WebActivity web = open("Official site");
        // The page loaded, then a link followed in place.
        shadowOf(web.webView).pushEntryToHistory(shadowOf(web.webView).getLastLoadedUrl());
        shadowOf(web.webView).pushEntryToHistory(web.getString(R.string.domain) + "about.html");
        // Two history entries leave one step back. The first press calls goBack, and the second,
        // with no history left, finishes the screen.
        pressBack(web);
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        pressBack(web);
        assertTrue(web.isFinishing());
    }
}
