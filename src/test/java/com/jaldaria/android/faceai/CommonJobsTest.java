package com.jaldaria.android.faceai;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaldaria.android.ad.gdt.GdtSplashAdActivity;
import com.jaldaria.android.faceai.common.MainActivity;
import com.jaldaria.android.faceai.common.MainApplication;
import com.jaldaria.android.faceai.common.frame.bean.TabMenuItem;
import com.jaldaria.android.faceai.common.ui.activity.BrowserActivity;
import com.jaldaria.android.faceai.common.ui.activity.UserAggreementActivity;
import com.jaldaria.android.faceai.me.mapping.GetUserProfileResult;
import com.jaldaria.android.faceai.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.request.ApiRequests;
import app.api.urls.ApiUrls;
import app.base.lib.util.net.http.result.ApiError;
import app.dialog.GetCoinDialog;
import app.dialog.ShareDialog;
import app.event.EventBus;
import app.main.tabs.MainFragment;
import app.net.http.HttpRequestListener;
import app.storage.ConfigCache;
import faceai.server.FaceAiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 (later runs) to J7: splash, agreement, tabs, return splash, coin gate, get coins, share. */
public class CommonJobsTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drops the activities asked for so far (permission requests and the like). */
    static void clearStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /** Starts the activity of the given type among those the app asked for (most recent first). */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = findStarted(type);
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return start(type, intent);
    }

    static Intent findStarted(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** A user who has agreed before: MainActivity with its first tab, nothing else asked for. */
    static MainActivity startMain() {
        waitForUser();
        ConfigCache.getInstance().putValue("key_first_time", "1");
        MainActivity main = start(MainActivity.class);
        idleFor(100);
        clearStarted();
        return main;
    }

    /** WeChat isn't installed here: the dialog's SDK handle is swapped for one that keeps the requests. */
    static List<BaseReq> recordWeChat(ShareDialog dialog) {
        List<BaseReq> sent = new ArrayList<>();
        dialog.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) {
                sent.add((BaseReq) a[0]);
                return true;
            }
            return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
        });
        return sent;
    }

    /** Reads the QR code that QrCodeUtils draws bottom-centred, one third of the width. */
    static String readQr(Bitmap b) throws Exception {
        int q = b.getWidth() / 3;
        int[] px = new int[q * q];
        b.getPixels(px, 0, q, (b.getWidth() - q) / 2, b.getHeight() - q, q, q);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(q, q, px)))).getText();
    }

    /** The image goes to WeChat as JPEG: colours come back within a few levels. */
    static void assertNearColor(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), d < 24);
    }

    /** J1 later runs: the splash (no ad from the stand-in) stays 2 s, then MainActivity without the agreement. */
    @Test
    public void laterRunShowsSplashThenMain() {
        waitForUser();
        // a first run asked not to open MainActivity (need_start_demo_list false) opens nothing
        start(GdtSplashAdActivity.class, new Intent(app(), GdtSplashAdActivity.class).putExtra("need_start_demo_list", false));
        assertNull(shadowOf(app()).peekNextStartedActivity());
        ConfigCache.getInstance().putValue("key_first_time", "1");
        GdtSplashAdActivity splash = start(GdtSplashAdActivity.class);
        assertFalse(splash.isFinishing());
        assertNotNull(splash.findViewById(R.id.splash_container));
        idleFor(1500);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        idleFor(600);
        assertTrue(splash.isFinishing());
        next(MainActivity.class);
        assertNull(findStarted(UserAggreementActivity.class));
    }

    /** J2: the links open the agreement pages from systemparam; ticked, enter stores key_first_time. */
    @Test
    public void agreementLinksAndEnter() throws Exception {
        waitForUser();
        waitFor("system params", () -> ConfigCache.getInstance().getSystemConfig() != null);
        start(MainActivity.class);
        UserAggreementActivity agree = started(UserAggreementActivity.class);

        agree.findViewById(R.id.privacy_policy).performClick();
        BrowserActivity page = next(BrowserActivity.class);
        assertEquals(ConfigCache.getInstance().getSystemConfig().userprivacyurl, page.url);
        assertTrue(fetch(page.url).contains("隐私政策"));

        agree.findViewById(R.id.user_agreement).performClick();
        page.onNewIntent(shadowOf(app()).peekNextStartedActivity()); // an open page takes the new link
        assertEquals(ConfigCache.getInstance().getSystemConfig().useragreementurl, page.url);
        page = next(BrowserActivity.class);
        assertEquals(ConfigCache.getInstance().getSystemConfig().useragreementurl, page.url);
        assertTrue(fetch(page.url).contains("用户协议"));

        ((CheckBox) agree.findViewById(R.id.agreement_checkbox)).setChecked(true);
        agree.findViewById(R.id.enter_button).performClick();
        assertEquals("1", ConfigCache.getInstance().getValue("key_first_time"));
        assertTrue(agree.isFinishing());
    }

    /** Rule of J2: enter without the box ticked only toasts. */
    @Test
    public void agreementNotTickedToasts() {
        waitForUser();
        start(MainActivity.class);
        UserAggreementActivity agree = started(UserAggreementActivity.class);
        agree.findViewById(R.id.enter_button).performClick();
        assertEquals(agree.getString(R.string.notagreement), ShadowToast.getTextOfLatestToast());
        assertFalse(agree.isFinishing());
        assertEquals("", ConfigCache.getInstance().getValue("key_first_time"));
    }

    /** J3: four tabs with titles and icons; tapping one shows its content and hides the last. */
    @Test
    public void mainTabsSwitch() {
        MainFragment tabs = startMain().tabFragment;
        String[] titles = {"AI面相", "星座", "测算", "我的"};
        assertEquals(4, tabs.tabMenuItems.size());
        for (int i = 0; i < 4; i++) {
            TabMenuItem item = tabs.tabMenuItems.get(i);
            CheckBox cb = item.tabView.findViewById(R.id.cb_menu_item);
            assertEquals((i + 1) * 100, item.tabId);
            assertEquals(titles[i], cb.getText().toString());
            assertNotNull(cb.getCompoundDrawables()[1]);
            assertEquals(i == 0, cb.isChecked());
        }
        assertTrue(tabs.tabFragments.get(100).isVisible());

        tabs.tabMenuItems.get(1).tabView.performClick();
        idleFor(100);
        assertEquals(200, tabs.currentTabId);
        assertTrue(tabs.tabFragments.get(200).isVisible());
        assertTrue(tabs.tabFragments.get(100).isHidden());
        assertTrue(((CheckBox) tabs.tabMenuItems.get(1).tabView.findViewById(R.id.cb_menu_item)).isChecked());
        assertFalse(((CheckBox) tabs.tabMenuItems.get(0).tabView.findViewById(R.id.cb_menu_item)).isChecked());

        // recreated (a restore after the process was killed): one MainFragment and its first tab
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        assertTrue(again.tabFragment.tabFragments.get(100).isVisible());
    }

    /** Rule of J3: back toasts; only a second back within 2 s leaves (and asks for the splash next time). */
    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // the app times presses with the wall clock
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        Thread.sleep(1000);
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertEquals(-1, MainApplication.enterBackgroundTime);
    }

    /** J4 and its rule: the splash shows only on a return after more than 5 minutes away. */
    @Test
    public void returnSplashOnlyAfterFiveMinutes() {
        waitForUser();
        ConfigCache.getInstance().putValue("key_first_time", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        clearStarted();

        // The app times the background with the wall clock, which Robolectric doesn't move: the
        // time it recorded on going to the background is set back instead.
        main.pause().stop();
        MainApplication.enterBackgroundTime -= 4 * 60 * 1000;
        main.restart().resume();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // more than 5 minutes in use since then: a screen shown again brings no splash
        MainApplication.enterBackgroundTime -= 5 * 60 * 1000;
        main.pause().resume();
        assertNull(shadowOf(app()).peekNextStartedActivity());

        main.pause().stop();
        MainApplication.enterBackgroundTime -= 5 * 60 * 1000 + 1000;
        main.restart().resume();
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isOnResume", false));
        GdtSplashAdActivity splash = next(GdtSplashAdActivity.class);
        idleFor(2100);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).peekNextStartedActivity()); // no second MainActivity
    }

    /** J5: with coins, the gate charges the report's price, opens the page and refreshes the balance. */
    @Test
    public void coinGateOpensPaidPage() throws Exception {
        MainActivity main = startMain();
        earnCoins();
        String url = ApiUrls.checkNameUrl + "&familyname=" + URLEncoder.encode("李", "UTF-8") + "&givenname=" + URLEncoder.encode("白", "UTF-8");
        main.openWeb(url, "aicheckname", null);
        waitFor("page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        BrowserActivity page = next(BrowserActivity.class);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        String html = fetch(url);
        assertTrue(html, html.contains("姓名测试") && html.contains("李"));
        waitFor("balance 5", () -> coins() == 5);
    }

    /** Rule of J5: coins short, GetCoinDialog shows the server's message and no page opens. */
    @Test
    public void coinGateRefusesWhenShort() {
        MainActivity main = startMain();
        main.openWeb(ApiUrls.checkWordUrl + "&word=" + "ab", "aicheckword", null);
        waitFor("coin dialog", () -> ShadowDialog.getLatestDialog() instanceof GetCoinDialog);
        GetCoinDialog dialog = (GetCoinDialog) ShadowDialog.getLatestDialog();
        assertEquals("金币不足，请先获取金币", dialog.messageText.getText().toString());
        assertEquals(View.VISIBLE, dialog.messageText.getVisibility());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals(0, coins());
    }

    /** J6: from the Me tab, the dialog shows the balance and rewards; ad goes to the ad stand-in, share to ShareDialog. */
    @Test
    public void getCoinDialogFromMeTab() {
        MainActivity main = startMain();
        waitFor("coin config", () -> ConfigCache.getInstance().getCoinConfig() != null);
        main.tabFragment.tabMenuItems.get(3).tabView.performClick();
        idleFor(100);
        main.findViewById(R.id.getCoin).performClick();
        GetCoinDialog dialog = (GetCoinDialog) ShadowDialog.getLatestDialog();
        assertEquals("剩余金币：0", dialog.currentCoinText.getText().toString());
        assertEquals("+20金币", dialog.videoAdItem.coinView.getText().toString());
        assertEquals("+10金币", dialog.shareItem.coinView.getText().toString());
        assertEquals(View.GONE, dialog.messageText.getVisibility());

        earnCoins();
        assertEquals("剩余金币：10", dialog.currentCoinText.getText().toString());

        dialog.findViewById(R.id.viewVideoBtn).performClick();
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(EventBus.getInstance().listeners.get("userprofileupdate").contains(dialog));

        main.findViewById(R.id.getCoin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J7: the share_screen image, or the screen, goes to WeChat with a QR of the share URL; WeChat's OK rewards. */
    @Test
    public void shareSendsWatermarkedImageAndRewards() throws Exception {
        MainActivity main = startMain();
        waitFor("system params", () -> ConfigCache.getInstance().getSystemConfig() != null);
        String shareUrl = ConfigCache.getInstance().getSystemConfig().shareinfo.url;

        ShareDialog dialog = new ShareDialog(main);
        dialog.show();
        assertEquals("微信好友", dialog.friendItem.titleView.getText().toString());
        List<BaseReq> sent = recordWeChat(dialog);
        dialog.findViewById(R.id.friendBtn).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] png = ((WXImageObject) req.message.mediaObject).imageData;
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(360, image.getWidth());
        Bitmap art = BitmapFactory.decodeResource(main.getResources(), R.mipmap.share_screen);
        assertNearColor(art.getPixel(5, 5), image.getPixel(5, 5));
        assertEquals(shareUrl, readQr(image));
        assertTrue(fetch(shareUrl).contains("AI面相"));

        Bitmap screen = Bitmap.createBitmap(450, 800, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.rgb(0, 120, 200));
        dialog = new ShareDialog(main);
        dialog.shareBitmap = screen;
        dialog.show();
        sent = recordWeChat(dialog);
        dialog.findViewById(R.id.commentBtn).performClick();
        req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        png = ((WXImageObject) req.message.mediaObject).imageData;
        image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(450, image.getWidth());
        assertNearColor(Color.rgb(0, 120, 200), image.getPixel(5, 5));
        assertEquals(shareUrl, readQr(image));

        earnCoins();
        assertEquals("分享好友成功，获得10金币", ShadowToast.getTextOfLatestToast());
    }

    /** Rule of J7: WeChat's cancel, denied and failed answers toast and give no coins. */
    @Test
    public void weChatCancelDeniedFailedToast() {
        waitForUser();
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] toasts = {"取消分享", "分享被拒绝", "发送失败"};
        for (int i = 0; i < 3; i++) {
            WXEntryActivity wx = start(WXEntryActivity.class);
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            wx.onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(wx.isFinishing());
        }
        GetUserProfileResult[] profile = new GetUserProfileResult[1];
        ApiRequests.getUserProfile(new HttpRequestListener<>(GetUserProfileResult.class, new HttpRequestListener.ResultCallback<GetUserProfileResult>() {
            public void onSuccess(GetUserProfileResult data) {
                profile[0] = data;
            }

            public void onError(ApiError error) {
            }
        }), app());
        waitFor("profile", () -> profile[0] != null);
        assertEquals(0, profile[0].userprofile.remaincoinnum);
    }

    /** Rule under every job: with the server down, a request's listener gets an ApiError. */
    @Test
    public void serverDownGivesApiError() throws Exception {
        waitForUser();
        FaceAiServer.stop();
        try {
            ApiError[] error = new ApiError[1];
            ApiRequests.getUserProfile(new HttpRequestListener<>(GetUserProfileResult.class, new HttpRequestListener.ResultCallback<GetUserProfileResult>() {
                public void onSuccess(GetUserProfileResult data) {
                }

                public void onError(ApiError e) {
                    error[0] = e;
                }
            }), app());
            waitFor("error", () -> error[0] != null);
            assertEquals("无法连接服务器，请稍后重试", error[0].getMessage());
        } finally {
            FaceAiServer.start(FaceAiServer.DEFAULT_PORT);
        }
    }
}
