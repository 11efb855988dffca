/*
 * Shows the web page given in EXTRA_URL in a WebView with JavaScript on and no cache. It
 * intercepts each navigation to decide between an external app, a native screen, or reloading the
 * page tagged with App=1. myWebViewClient checks the URL in a fixed order: PDF, CineFAN+
 * subscription, exchanges, contests, candy, login, then the App=1 reload. The first match wins.
 * captureLogin, read from the intent, turns off the subscription and login captures. Back walks
 * the web history before closing, and a successful subscription result returns to MainActivity.
 */
package com.melvitec.cinemark.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.MainActivity;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.utils.Constants;

public class WebActivity extends BaseActivity {

    /**
     * EXTRA_ALLOW_LOGIN defaults to true when the caller omits it.
     */
    public static final String EXTRA_URL = "EXTRA_URL", EXTRA_ALLOW_LOGIN = "EXTRA_ALLOW_LOGIN";
    /**
     * Matched in onActivityResult to recognise the result from SubscribeCFPlus.
     */
    public static final int REQUEST_CF_PLUS_SUBSCRIBE = 28323;
    @BindView(R.id.web_view) protected WebView webView;

    /**
     * When false, subscription and login URLs are not captured and fall through to the later
     * checks.
     */
    private boolean captureLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        showSubActionBar();

        webView.setWebViewClient(new myWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        captureLogin = getIntent().getBooleanExtra(EXTRA_ALLOW_LOGIN, true);

        String url = getIntent().getStringExtra(EXTRA_URL);

        // Without a URL there is nothing to show, so the activity closes at once.
        if (url != null)
            webView.loadUrl(url);
        else
            finish();

        CookieManager.getInstance().setAcceptCookie( true);
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages loaded in the WebView first, and closes only when there is no
        // history.
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CF_PLUS_SUBSCRIBE && resultCode == Activity.RESULT_OK) {
            // Subscription done: go back to the main screen and close the web page
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        } else {
            // Any other request code or a cancelled subscription is left to the base class, and
            // the page stays open.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public class myWebViewClient extends WebViewClient {
        /**
         * On Lollipop and above this variant is called; it forwards the URL string so both API
         * levels share one decision path.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("WEB", request.getUrl().toString());
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WEB", url);
            // The match is case-sensitive, so a URL ending in ".PDF" is not treated as a PDF.
            if (url.endsWith(".pdf")) {
                // Pass the PDF file to an app that can read it, and leave the page as it is
                Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    WebActivity.this.startActivity(target);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebActivity.this, "No hay una aplicación para abrir el PDF", Toast.LENGTH_LONG).show();
                }
                return true;
            } else if (url.contains(Constants.URL_PART_CINEFAN_PLUS_SUBS) && captureLogin) {
                // A set member means the user is logged in and can go straight to the subscription
                // screen; the result comes back to onActivityResult.
                if (CoreApplication.getAppContext().getMember() != null) {
                    // Launch the CineFAN+ subscription
                    Intent i = new Intent(WebActivity.this, SubscribeCFPlus.class);
                    startActivityForResult(i, REQUEST_CF_PLUS_SUBSCRIBE);
                } else {
                    // Launch login activity
                    login();
                }
            } else if (url.contains("canjes")) {
                Intent i = new Intent(WebActivity.this, ExchangesActivity.class);
                startActivity(i);
                finish();
            } else if (url.contains("concursos")) {
                Intent i = new Intent(WebActivity.this, ContestsActivity.class);
                startActivity(i);
                finish();
            } else if (url.contains("nsCandys.aspx") || url.toLowerCase().contains("nscandy")) {
                Intent i = new Intent(WebActivity.this, CandyActivity.class);
                startActivity(i);
                finish();
            } else if (url.contains("nsLogin.aspx") && captureLogin) {
                // A logged-in user gets a dialog instead; the login page is not loaded, because
                // the method returns true.
                if (CoreApplication.getAppContext().getMember() != null) {
                    showDialog("Ya iniciaste sesión como usuario, encontrá las promociones " +
                            "de CineFAN durante la compra de entradas", "CineFAN");
                } else {
                    // Launch login activity
                    login();
                }
            } else {
                if (url.contains("/canjes")) {
                    // We don't want more canjes
                    return true;
                } else {
                    // Make sure the App=1 tag is in the URL's query, after any parameters it has
                    view.loadUrl(url.endsWith("App=1") ? url : Uri.parse(url).buildUpon().appendQueryParameter("App", "1").build().toString());
                }

            }
            // Returning true stops the web view from loading the URL itself. The fallback branch
            // loads it with App=1, so "page.aspx" becomes "page.aspx?App=1" and "page.aspx?id=3"
            // becomes "page.aspx?id=3&App=1".
            return true;
        }
    }
}
