/*
 * Shows a web page in a WebView with JavaScript enabled and one JsBridge object exposed under two
 * names. onAttach reads the title and webUrl arguments, sets the action bar title, keeps the
 * activity as a VisibilityListener and calls onShow; onStop calls onHide. onCreateView loads the
 * url field set in onAttach, so it depends on attachment coming first.
 */
package coda.screens;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import coda.JsBridge;
import coda.R;
import coda.callback.VisibilityListener;
import coda.view.UrlWebViewClient;

public class WebPageFragment extends BaseFragment {

    private static final String TAG = WebPageFragment.class.getSimpleName();

    /**
     * This listener is the host activity cast in onAttach, and it is also handed to
     * UrlWebViewClient.
     */
    private VisibilityListener listener;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        final WebView webView = (WebView) rootView.findViewById(R.id.web_view);
        // The client receives the listener assigned in onAttach.
        webView.setWebViewClient(new UrlWebViewClient(listener));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        final JsBridge jsBridge = new JsBridge(getActivity(), null, webView);
        // The same bridge instance is registered under both names, so scripts using either name
        // call the same object.
        webView.addJavascriptInterface(jsBridge, "CodaNative");
        webView.addJavascriptInterface(jsBridge, "CodaScript");
        webView.getSettings().setAllowFileAccess(true);

        // disable zoom controls
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);

        // allow file access
        webView.getSettings().setAllowFileAccess(true);

        // disable cache
        webView.getSettings().setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes the WebView load resources from the network instead of its cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // load the url
        webView.loadUrl(url);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // This call pairs with the onShow call made in onAttach.
        listener.onHide();
        Log.d(TAG, "WebView stopped");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        listener = (VisibilityListener) activity;

        // check the bundle for the URL to load
        Bundle args = getArguments();
        // The arguments Bundle must be set before attachment, because getString is called on it
        // without a null check.
        String title = args.getString("title");
        url = args.getString("webUrl");

        // populate the title
        if (!TextUtils.isEmpty(title) && activity != null && activity instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity)activity).getSupportActionBar();
            if (ab != null)
                ab.setTitle(title);
        }

        listener.onShow();
    }

    @Override
    public final String getPageTag() {
        return getString(R.string.title_more);
    }

    @Override
    public final int[] getMenuItemIds() {
        // A URL containing "post_order" yields no menu items. A null or empty URL, or any other
        // URL, yields the search and cart actions.
        return TextUtils.isEmpty(url) || !url.contains("post_order") ?
                new int[]{R.id.action_search, R.id.action_cart} : new int[]{};
    }

    @Override
    public String getAnalyticsName() {
        return "More screen";
    }
}
