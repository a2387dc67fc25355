package com.cyvarel.loginpaysdk.type.paypal.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A full-size WebView with a centred progress spinner. The spinner shows while a page loads.
 */
public class WebContentView extends RelativeLayout implements PayBrowserPresenter.PageLoadListener {

    private static final String TAG = "WebContentView";
    private WebView webView;
    private ProgressBar progressBar;

    public WebContentView(Context context) {
        this(context, null);
    }

    public WebContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        webView = new WebView(context);
        progressBar = new ProgressBar(context);

        LayoutParams match = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams wrap = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wrap.addRule(CENTER_IN_PARENT, TRUE);
        webView.setLayoutParams(match);
        progressBar.setLayoutParams(wrap);

        // The progress bar is added last, so it draws above the WebView.
        addView(webView);
        addView(progressBar);
    }

    /**
     * Blanks the page and the history, detaches the view, then destroys it. After this,
     * getWebView() returns null and further calls do nothing.
     */
    public void destroyWebView() {
        if (webView != null){
            webView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPageStarted(String url) {
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (progressBar.getVisibility() == VISIBLE) {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Returns null once destroyWebView() has run.
     */
    public View getProgressBar() {
        return progressBar;
    }

    public View getWebView() {
        return webView;
    }


}
