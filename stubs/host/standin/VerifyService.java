/*
 * Stand-in for the Pico verify (licence) service in package com.prilevik.verify. Like the real
 * service it answers later, not inside the call; unlike it, it never accepts: every request is
 * refused, whatever the app id, key or package.
 */
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.prilevik.verify.ICallback;
import com.prilevik.verify.IVerify;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class VerifyService extends IVerify.Stub {
    public static final String PACKAGE = "com.prilevik.verify";
    public static final String ACTION = "com.prilevik.verify.VERIFY_APP";
    /** The answer to every request. */
    public static final int REFUSED = 1;

    /** Each request as "appId|packageName|publicKey", in order. */
    public final List<String> requests = new ArrayList<>();

    /** Installs the service's package and lets binds for its action reach a new stand-in. */
    public static VerifyService install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        VerifyService service = new VerifyService();
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(PACKAGE, PACKAGE + ".VerifyService"), service);
        return service;
    }

    @Override
    public void verifyAsync(String appId, String packageName, String publicKey, ICallback callback) {
        requests.add(appId + "|" + packageName + "|" + publicKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                callback.callback(REFUSED);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
