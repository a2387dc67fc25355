package com.cyvarel.loginpaysdk.type.paypal.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Hosts a payment page in a WebView. The back key walks the page history before it closes the
 * screen.
 */
public class PayBrowserActivity extends Activity {

    private static final String TAG = "PayBrowserActivity";

    private PayBrowserPresenter presenter;
    private WebContentView contentView;

    /**
     * Creates the WebView provider by reflection and stores it in
     * WebViewFactory.sProviderInstance, so that later WebView construction finds it already set.
     * If a provider already exists, nothing is replaced. Any Throwable is logged and swallowed, so
     * the caller always continues.
     */
    public static void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                Log.i(TAG, "sProviderInstance isn't null");
                return;
            }

            Method getProviderClassMethod;
            // The name of the provider-class accessor depends on the API level. Levels below 22
            // return without any change.
            if (sdkInt > 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                Log.i(TAG, "Don't need to Hook WebView");
                return;
            }
            getProviderClassMethod.setAccessible(true);
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);
            // Below API 26 the provider is built through its public constructor that takes a
            // WebViewDelegate. From API 26 it is built through a static factory method.
            if (sdkInt < 26) { //低于Android O版本
                Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
                if (providerConstructor != null) {
                    providerConstructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(
                            delegateConstructor.newInstance());
                }
            } else {
                Field chromiumMethodName = factoryClass.getDeclaredField(
                        "CHROMIUM_WEBVIEW_FACTORY_METHOD");
                chromiumMethodName.setAccessible(true);
                String chromiumMethodNameStr = (String) chromiumMethodName.get(null);
                // If the field holds no name, "create" is used.
                if (chromiumMethodNameStr == null) {
                    chromiumMethodNameStr = "create";//默认是create
                }
                Method staticFactory = providerClass.getMethod(
                        chromiumMethodNameStr, delegateClass);
                if (staticFactory != null) {
                    sProviderInstance = staticFactory.invoke(
                            null, delegateConstructor.newInstance());
                }
            }
            if (sProviderInstance != null) {
                field.set("sProviderInstance", sProviderInstance);
                Log.i(TAG, "hookWebView success!");
            } else {
                Log.i(TAG, "hookWebView failed!");
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }


    /**
     * The language is appended with "&", so the extra must already carry a query string. For
     * example, "…?a=1" with an English locale becomes "…?a=1&locale.x=en".
     */
    private void loadPayUrl(Intent intent) {
        String url = intent.getStringExtra("key_url");
        String outTradeNo = intent.getStringExtra("outTradeNo");
        String language = getResources().getConfiguration().locale.getLanguage();
        url += "&locale.x=";
        url += language;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("outTradeNo", outTradeNo);
        presenter.loadUrl(bundle);
    }

    /**
     * The presenter must already exist, because the WebView and the progress listener are handed
     * to it here.
     */
    private void setupContentView() {
        contentView = new WebContentView(this);
        setContentView(contentView);

        presenter.setWebView((WebView) contentView.getWebView());
        presenter.setPageLoadListener(contentView);

        contentView.setScaleX(1f);
        contentView.setScaleY(1f);
    }

    /**
     * Both fields are nulled, so a second call is a no-op. This matters because finish() and
     * onDestroy() both call it.
     */
    private void releaseResources() {
        if (contentView != null) {
            contentView.destroyWebView();
            contentView = null;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Releases the WebView at once instead of waiting for onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        releaseResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "sProviderInstance isn't null");
        // The order is fixed. The presenter comes first, because setupContentView uses it. The
        // hook runs before WebContentView constructs the WebView.
        presenter = new PayBrowserPresenter(this);
        hookWebView();
        setupContentView();
        loadPayUrl(getIntent());
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        releaseResources();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the previous page. The screen closes only when there is no history left
            // to go back to.
            if (!presenter.goBack()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }
}
