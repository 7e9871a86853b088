/*
 * Robolectric tests for the Edeka activity. Before each test a new activity is created and
 * resumed, and its WebView and shadow are fetched. The tests check the first page load and the
 * start log, how links are rewritten, how certificate errors are handled, back navigation and the
 * exception from Settings for a missing key. The log check relies on the FlurryAgent stub writing
 * "apiKey: event" under the tag FlurryAgent.
 */
package sytavan.com.edeka24.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytavan.edrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import sytavan.com.edeka24.config.Settings;

@RunWith(RobolectricTestRunner.class)
public class EdekaTest {

    /**
     * The query suffix expected on every URL the app loads itself. Tests append it with "?" or
     * "&".
     */
    private static final String PARAMS = "app_version=2.0&is_app=1&type=android";

    private Edeka activity;
    private WebView webView;
    private ShadowWebView shadowWebView;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so onCreate's first load and Flurry start event
        // have already happened when a test reads them.
        activity = Robolectric.buildActivity(Edeka.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        shadowWebView = shadowOf(webView);
    }

    @Test
    public void startLoadsShopUrlWithAppParamsAndLogsStart() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(Settings.getValue("URL") + "?" + PARAMS, shadowWebView.getLastLoadedUrl());
        // get(0) requires the start event to be the first FlurryAgent log of the run.
        assertEquals(Settings.getValue("FLURRY_API_KEY") + ": App Edeka24 gestartet",
                ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
    }

    @Test
    public void missingSettingThrows() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> Settings.getValue("MISSING"));
        assertEquals("You must set key MISSING first", e.getMessage());
    }

    @Test
    public void linksGetAppParamsOnce() {
        WebViewClient client = shadowWebView.getWebViewClient();
        // For a URL with no query, "?" plus PARAMS is added. If a query exists, "&" is used
        // instead. A URL that already carries PARAMS returns false, so the WebView loads it itself
        // and the last loaded URL stays the same.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.test/a"));
        assertEquals("https://shop.test/a?" + PARAMS, shadowWebView.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.test/a?q=1"));
        assertEquals("https://shop.test/a?q=1&" + PARAMS, shadowWebView.getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.test/b?" + PARAMS));
        assertEquals("https://shop.test/a?q=1&" + PARAMS, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void certificateErrorCancelsLoad() {
        boolean[] cancelled = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // The SslError argument is null, so the client must cancel without reading the error.
        shadowWebView.getWebViewClient().onReceivedSslError(webView, handler, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void backStepsThroughHistoryThenCloses() {
        shadowWebView.pushEntryToHistory("https://shop.test/a");
        shadowWebView.pushEntryToHistory("https://shop.test/b");
        // With two history entries, the first back press calls goBack once and the activity stays
        // open. The second press finds no earlier entry and finishes it.
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
