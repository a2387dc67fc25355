import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brilerel.aosoperation.NativeVerfyInterface;
import com.brilerel.aosoperation.VerifyTool;
import com.cyvarel.loginpaysdk.auth.TransferStationActivity;
import com.cyvarel.loginpaysdk.type.paypal.webview.PayBrowserActivity;
import com.cyvarel.loginpaysdk.type.paypal.webview.WebContentView;
import com.htc.vr.unity.ContentProvider;
import com.htc.vr.unity.FileUtils;
import com.prilevik.PvrManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.PvrManagerService;
import standin.SettingsProvider;
import standin.VerifyService;

/** Plays the host's part: Android (Robolectric), the device's services (stand-ins) and the Unity game. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        SettingsProvider.install();
        ContentValues row = new ContentValues();
        row.put("name", "arena_visible");
        row.put("value", "0");
        app.getContentResolver().insert(Uri.parse("content://vr_data2/Arena"), row);
        ContentProvider settings = ContentProvider.getInstance();
        settings.setContext(app);
        // The value is written and then read back through the same provider instance.
        settings.writeVirtualWallValue(1);
        System.out.println("virtual wall: " + settings.readVirtualWallValue());

        File zip = new File(app.getCacheDir(), "controller.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The archive holds a directory entry and one file under it, and
            // deployRenderModelAssets is given that directory name.
            out.putNextEntry(new ZipEntry("controller/"));
            out.putNextEntry(new ZipEntry("controller/model.obj"));
            out.write("v 0 0 0\n".getBytes());
        }
        // Offset 0 with UNKNOWN_LENGTH exposes the whole zip file.
        AssetFileDescriptor asset = new AssetFileDescriptor(
                ParcelFileDescriptor.open(zip, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        System.out.println("render model deployed to: " + new FileUtils(app, asset).deployRenderModelAssets("controller"));

        PvrManagerService.install();
        PvrManager pvr = PvrManager.getInstance(app);
        System.out.println("system feature set: " + pvr.setSystemFeatures(7, "on") + ", read back: " + pvr.getSystemFeatures(7));

        VerifyService.install(app);
        VerifyTool.registerCallback(new NativeVerfyInterface() {
            @Override
            public void verifyCallback(int result) {
                System.out.println("licence check answered: " + result);
            }

            @Override
            public void bindSuccessCallback() {
                System.out.println("licence service bound");
            }
        });
        // Messages for Unity go to "UnityObj" as "object|method|argument".
        new VerifyTool().bindVerifyService(app, "UnityObj");
        // Binding completes only once the main looper runs, so it is idled before the check is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("licence check sent: " + VerifyTool.verifyAPP(app, "app-id", "public-key"));
        // The answer reaches the callback and Unity only after a second idle.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Unity got: " + UnityPlayer.messages);

        TransferStationActivity transfer = Robolectric.buildActivity(TransferStationActivity.class).setup().get();
        System.out.println("transfer station finished: " + transfer.isFinishing());
        // The page address goes under "key_url", and the activity appends a locale parameter to
        // it.
        Intent pay = new Intent(app, PayBrowserActivity.class)
                .putExtra("key_url", "https://pay.example/checkout?token=EC-1").putExtra("outTradeNo", "T-1");
        PayBrowserActivity browser = Robolectric.buildActivity(PayBrowserActivity.class, pay).setup().get();
        ViewGroup content = browser.findViewById(android.R.id.content);
        WebView page = (WebView) ((WebContentView) content.getChildAt(0)).getWebView();
        System.out.println("payment page loading: " + shadowOf(page).getLastLoadedUrl());
    }
}
