package com.cyvarel.loginpaysdk.type.paypal.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PayBrowserPresenter {

    private final Activity activity;
    private WebView webView;
    private PageLoadListener pageLoadListener;
    private String outTradeNo;

    public PayBrowserPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call this before loadUrl, because loadUrl uses webView without a null check.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The listener is read at each callback, so it may be set before or after the
                // WebView; after release, page events are dropped.
                if (pageLoadListener != null) {
                    pageLoadListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageLoadListener != null) {
                    pageLoadListener.onPageFinished(url);
                }
            }
        });
    }

    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    /**
     * 加载支付页面
     * @param bundle "url" 页面地址，"outTradeNo" 支付的订单号
     */
    public void loadUrl(Bundle bundle) {
        // The order number is kept before loading, whatever the page then does.
        outTradeNo = bundle.getString("outTradeNo");
        webView.loadUrl(bundle.getString("url"));
    }

    /**
     * Returns false when there is no history or after release, so the caller handles the back key
     * itself.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Does nothing after release or before setWebView.
     */
    public void onStart() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Only drops the references; the WebView is not destroyed here, and its client still refers to
     * this presenter.
     */
    public void release() {
        webView = null;
        pageLoadListener = null;
    }

    public interface PageLoadListener {
        void onPageStarted(String url);

        void onPageFinished(String url);
    }
}
