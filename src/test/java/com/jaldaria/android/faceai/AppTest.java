package com.jaldaria.android.faceai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.jaldaria.android.faceai.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.base.core.ActivityStack;
import app.event.EventBus;
import app.net.http.HttpClient;
import app.storage.ConfigCache;
import app.storage.DataCache;
import app.storage.UserCache;
import app.user.UserManager;
import app.util.ConfigRefreshManager;
import app.util.ConfigSyncHelper;
import faceai.server.FaceAiServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on loopback, the app started from the manifest
 * (MainApplication registers a new user for each test), and waits that run the main looper while
 * the app's pool threads talk to the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            FaceAiServer.start(FaceAiServer.DEFAULT_PORT);
        } catch (java.net.BindException e) {
            // Already serving from another Robolectric sandbox of this run.
        }
    }

    /** The app keeps its singletons in statics, which outlive Robolectric's per-test app. */
    @After
    public void resetSingletons() {
        ShadowLooper.idleMainLooper();
        ConfigCache.instance = null;
        UserCache.instance = null;
        DataCache.instance = null;
        UserManager.instance = null;
        EventBus.instance = null;
        ConfigSyncHelper.instance = null;
        ConfigRefreshManager.instance = null;
        ActivityStack.instance = new ActivityStack();
    }

    /** Runs the main looper until the condition holds, or fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the silent registration that MainApplication starts. */
    public static void waitForUser() {
        waitFor("registration", () -> !UserCache.getInstance().getToken().isEmpty());
    }

    public static int coins() {
        return UserCache.getInstance().getUser() == null ? -1 : UserCache.getInstance().getUser().remaincoinnum;
    }

    /** 10 coins the app's way: WeChat answers a share with success to WXEntryActivity. */
    public static void earnCoins() {
        // the profile fetch that follows registration must not land after the reward's refresh
        waitFor("profile", () -> coins() >= 0 && HttpClient.pending.isEmpty());
        int before = coins();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity wx = start(WXEntryActivity.class);
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
        waitFor("share reward", () -> coins() == before + 10);
    }

    /** What the server answers at the URL (a page the app opens, or a key the app reads). */
    public static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the app last asked for, which must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }
}
