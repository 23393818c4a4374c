/*
 * Checks that the manifest's application is MainApplication. It then waits, in turn, for the user,
 * the profile, the coin config and the system params to appear in the caches. Finally it checks
 * that the splash screen finishes itself, and that the activity started next is a MainActivity
 * that stays open.
 */
package com.jaldaria.android.faceai;

import org.junit.Test;

import app.storage.ConfigCache;
import app.storage.UserCache;

import com.jaldaria.android.ad.gdt.GdtSplashAdActivity;
import com.jaldaria.android.faceai.common.MainActivity;
import com.jaldaria.android.faceai.common.MainApplication;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /** J1: the manifest's application registers the user and syncs the config at start. */
    @Test
    public void startRegistersUserAndSyncsConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        waitForUser();
        waitFor("profile", () -> UserCache.getInstance().getUser() != null);
        waitFor("coin config", () -> ConfigCache.getInstance().getCoinConfig() != null);
        waitFor("system params", () -> ConfigCache.getInstance().getSystemConfig() != null);

        GdtSplashAdActivity splash = start(GdtSplashAdActivity.class);
        assertTrue(splash.isFinishing());
        MainActivity main = next(MainActivity.class);
        assertFalse(main.isFinishing());
    }
}
