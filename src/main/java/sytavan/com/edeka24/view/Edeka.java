/*
 * Shows the configured start page in a WebView with JavaScript enabled and tags the URLs it loads
 * with app query parameters. The start URL and link navigations go through appendAppParams. A link
 * without app_version is cancelled and loaded again with the parameters added. The back button
 * steps through the WebView history before it leaves the activity.
 */
package sytavan.com.edeka24.view;

import android.app.Activity;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;
import com.sytavan.edrive.R;

import sytavan.com.edeka24.config.Settings;

public class Edeka extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edeka);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // bei neuem webView.loadUrl versuch abfangen
                boolean alreadySet;
                try {
                    // If parsing throws, a plain substring check decides instead, so a malformed
                    // URL is still classified.
                    alreadySet = Uri.parse(url).getQueryParameter("app_version") != null;
                } catch (Exception ignored) {
                    alreadySet = url.contains("app_version=");
                }
                // URLs already carrying app_version are not extended again, so the parameters are
                // added only once; true cancels the WebView's own load of a URL loaded here instead.
                if(!alreadySet) {
                    webView.loadUrl(appendAppParams(url));
                }

                return !alreadySet;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();
            }
        });

        // This needs Settings to be initialised first, which the Application subclass does at
        // process start.
        webView.loadUrl(appendAppParams(Settings.getValue("URL")));
        FlurryAgent.logEvent("App " + getString(R.string.app_name) + " gestartet");
    }

    /**
     * For example, "/shop" becomes "/shop?app_version=2.0&is_app=1&type=android", while
     * "/shop?id=5" becomes "/shop?id=5&app_version=2.0&is_app=1&type=android".
     */
    private String appendAppParams(String url) {
        String newUrl;

        if (url.contains("?")) {
            newUrl = url + "&";
        } else {
            newUrl = url + "?";
        }
        // This is the parameter that shouldOverrideUrlLoading looks for, so a URL that already has
        // it is not extended again.
        newUrl += "app_version=2.0";
        newUrl += "&is_app=1";
        newUrl += "&type=android";

        return newUrl;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the page has no back history left.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
