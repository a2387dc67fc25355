package com.cyvarel.loginpaysdk.type.paypal.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayBrowserActivityTest {
    private static final String URL = "https://pay.example/checkout?token=EC-1";

    private ActivityController<PayBrowserActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayBrowserActivity.class)
                .putExtra("key_url", URL).putExtra("outTradeNo", "T-1");
        return Robolectric.buildActivity(PayBrowserActivity.class, intent).setup();
    }

    private static WebContentView contentOf(PayBrowserActivity activity) {
        return (WebContentView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showsThePaymentPageInTheUsersLanguage() {
        PayBrowserActivity activity = start().get();
        WebContentView content = contentOf(activity);
        // The content view is shown at scale 1 on both axes.
        assertEquals(1f, content.getScaleX(), 0f);
        assertEquals(1f, content.getScaleY(), 0f);
        WebView webView = (WebView) content.getWebView();
        ShadowWebView page = shadowOf(webView);
        String language = activity.getResources().getConfiguration().locale.getLanguage();
        // The address already has a query, so the language is added as "&locale.x=".
        assertEquals(URL + "&locale.x=" + language, page.getLastLoadedUrl());
        assertTrue(page.wasOnResumeCalled());

        // Finishing a page hides the progress bar, and starting one shows it again.
        page.getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, content.getProgressBar().getVisibility());
        page.getWebViewClient().onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, content.getProgressBar().getVisibility());
    }

    @Test
    public void backStepsThroughThePageHistoryThenFinishes() {
        PayBrowserActivity activity = start().get();
        WebView webView = (WebView) contentOf(activity).getWebView();
        shadowOf(webView).setCanGoBack(true);
        // With history, the back key steps back and is consumed, and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Without history, back finishes the activity and destroys the WebView.
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void destroyReleasesTheWebView() {
        ActivityController<PayBrowserActivity> controller = start();
        WebView webView = (WebView) contentOf(controller.get()).getWebView();
        controller.destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
