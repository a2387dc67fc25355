package com.brilerel.aosoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.prilevik.verify.ICallback;
import com.prilevik.verify.IVerify;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.VerifyService;

@RunWith(RobolectricTestRunner.class)
public class VerifyToolTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // VerifyTool keeps its state in statics: start each test as a freshly loaded app would
        Field service = VerifyTool.class.getDeclaredField("mVerifyService");
        // The private static service field has no setter, so reflection clears it.
        service.setAccessible(true);
        service.set(null, null);
        VerifyTool.myHandler = null;
        VerifyTool.iserDied = false;
        VerifyTool.setUnityOject(null);
        // messages is static as well and would otherwise collect across tests.
        UnityPlayer.messages.clear();
        VerifyTool.registerCallback(new NativeVerfyInterface() {
            @Override
            public void verifyCallback(int result) {
                results.add("verify " + result);
            }

            @Override
            public void bindSuccessCallback() {
                results.add("bound");
            }
        });
    }

    private void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void passOnHandlerThread(Duration time) {
        // Timeouts run on VerifyTool's own handler thread, so that looper must be advanced, not
        // the main one.
        shadowOf(((Handler) VerifyTool.myHandler).getLooper()).idleFor(time);
    }

    @Test
    public void licenceServiceRefuses() {
        VerifyService service = VerifyService.install(app);
        assertTrue(new VerifyTool().bindVerifyService(app, "UnityObj"));
        // Bind callbacks are posted to the main looper.
        idleMain();
        assertEquals(List.of("bound"), results);
        // The bind message has an empty argument after its last separator.
        assertEquals(List.of("UnityObj|BindVerifyServiceCallback|"), UnityPlayer.messages);

        assertTrue(VerifyTool.verifyAPP(app, "app-1", "key-1"));
        // The request is appId|packageName|publicKey, with the calling app's own package name.
        assertEquals(List.of("app-1|" + app.getPackageName() + "|key-1"), service.requests);
        idleMain();
        // Eleven seconds is past the ten-second timeout, yet only the answer appears: once a check
        // is answered, no timeout follows.
        passOnHandlerThread(Duration.ofSeconds(11));
        assertEquals(List.of("bound", "verify " + VerifyService.REFUSED), results);
        assertEquals("UnityObj|verifyAPPCallback|" + VerifyService.REFUSED, UnityPlayer.messages.get(1));

        // The Ext form returns a status code at once and delivers the answer through the callback.
        assertEquals(VerifyTool.CALL_SUCCESS, VerifyTool.verifyAPPExt(app, "app-1", "key-1"));
        idleMain();
        assertEquals("verify " + VerifyService.REFUSED, results.get(2));
    }

    @Test
    public void verifyNeedsAnInstalledAndBoundServiceAndParameters() {
        new VerifyTool().bindVerifyService(app, "UnityObj");
        // With the service package not installed, both forms fail at once with -2.
        assertFalse(VerifyTool.verifyAPP(app, "app-1", "key-1"));
        assertEquals(VerifyTool.SERVICE_NOT_EXIST, VerifyTool.verifyAPPExt(app, "app-1", "key-1"));
        assertEquals(List.of("verify -2", "verify -2"), results);
        assertEquals("UnityObj|verifyAPPCallback|-2", UnityPlayer.messages.get(0));

        results.clear();
        VerifyService.install(app);
        // Installed but not yet bound (no idle has run) gives -3; with the service still unbound,
        // null parameters also report -3.
        assertFalse(VerifyTool.verifyAPP(app, "app-1", "key-1"));
        assertEquals(VerifyTool.BIND_FAILD, VerifyTool.verifyAPPExt(app, "app-1", "key-1"));
        assertFalse(VerifyTool.verifyAPP(app, null, null));
        assertEquals(List.of("verify -3", "verify -3"), results);
    }

    @Test
    public void noAnswerWithinTenSecondsTimesOut() {
        VerifyService.install(app);
        new VerifyTool().bindVerifyService(app, "UnityObj");
        idleMain();
        assertTrue(VerifyTool.verifyAPP(app, "app-1", "key-1"));
        // After nine seconds nothing has arrived; the tenth second brings the timeout result -5.
        passOnHandlerThread(Duration.ofSeconds(9));
        assertEquals(List.of("bound"), results);
        passOnHandlerThread(Duration.ofSeconds(1));
        assertEquals(List.of("bound", "verify -5"), results);
        assertEquals("UnityObj|verifyAPPCallback|-5", UnityPlayer.messages.get(1));
    }

    @Test
    public void lostConnectionBindsAgainAndVerifiesAgain() {
        List<String> unanswered = new ArrayList<>();
        Intent bind = new Intent(VerifyService.ACTION).setPackage(VerifyService.PACKAGE);
        ComponentName component = new ComponentName(VerifyService.PACKAGE, "Verify");
        VerifyService.install(app);
        // This service never answers, so the check stays pending.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, new IVerify.Stub() {
            @Override
            public void verifyAsync(String appId, String packageName, String publicKey, ICallback callback) {
                unanswered.add(appId);
            }
        });
        new VerifyTool().bindVerifyService(app, "UnityObj");
        idleMain();
        assertTrue(VerifyTool.verifyAPP(app, "app-1", "key-1"));
        assertEquals(List.of("app-1"), unanswered);

        // the service dies before it answers; it comes back after a restart
        VerifyService restarted = VerifyService.install(app);
        // A disconnect before the answer leads to a new bind after five seconds: nothing at four,
        // the repeated request at five.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(component);
        passOnHandlerThread(Duration.ofSeconds(4));
        idleMain();
        assertTrue(restarted.requests.isEmpty());
        passOnHandlerThread(Duration.ofSeconds(1));
        idleMain();
        // The pending check is sent again with the same parameters to the restarted service.
        assertEquals(List.of("app-1|" + app.getPackageName() + "|key-1"), restarted.requests);
        idleMain();
        assertEquals(List.of("bound", "verify " + VerifyService.REFUSED), results);
    }
}
