/*
 * Exercises the Me tab and the screens it opens, driving real activities with Robolectric and
 * checking UserCache and raw server responses. openMeTab builds MainActivity through an
 * ActivityController kept in the field main, so a test can pause, stop, restart or destroy it
 * around other screens. saveProfile fills the edit screen the way a user does and is shared by
 * several tests. picture writes generated PNGs that serve as the avatar, face and couple inputs.
 * reportList reopens the settings screen each time, so every call reads the report list afresh
 * after a change.
 */
package com.jaldaria.android.faceai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.api.callback.ValueCallback;
import app.api.urls.ApiUrls;
import app.dialog.BottomSelectDialog;
import app.dialog.CalendarDialog;
import app.face.model.FaceAnalyzeRepository;
import app.me.ui.MeFragment;
import app.storage.ConfigCache;
import app.storage.UserCache;
import com.jaldaria.android.faceai.aiface.ui.activity.ImageChooseActivity;
import com.jaldaria.android.faceai.common.MainActivity;
import com.jaldaria.android.faceai.common.ui.activity.BrowserActivity;
import com.jaldaria.android.faceai.me.mapping.UserInfo;
import com.jaldaria.android.faceai.me.ui.activity.EditMeInfoActivity;
import com.jaldaria.android.faceai.me.ui.activity.SettingsActivity;
import com.jaldaria.android.faceai.me.ui.activity.UserFaceInfoListViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27-J31: the Me tab, bazi detail, profile editing, settings and the report lists. */
public class MeJobsTest extends AppTest {

    /**
     * Set by openMeTab; me() and the lifecycle calls in the tests need openMeTab to have run
     * first.
     */
    ActivityController<MainActivity> main;

    /** Starts MainActivity and taps the Me tab (400). */
    MeFragment openMeTab() {
        waitForUser();
        // setup() takes the activity through create, start, resume and visible, so the tab bar can
        // be clicked at once.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().tabFragment.findTabMenuItem(400).tabView.performClick();
        // me() is null until the tab is first tapped, and nameText is null until the fragment's
        // view is bound; both are checked.
        waitFor("me tab", () -> me() != null && me().nameText != null);
        return me();
    }

    MeFragment me() {
        // 400 is the Me tab's key in tabFragments; the cast holds because that entry is a
        // MeFragment.
        return (MeFragment) main.get().tabFragment.tabFragments.get(400);
    }

    /** A picture made in the test, saved as a PNG file. */
    static File picture(String name, int color) throws Exception {
        // A 240 by 320 ARGB bitmap filled with one colour. Different colours give the face and
        // couple reports distinct pictures.
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Files go in the app's cache directory under name + ".png", so a repeated name overwrites
        // the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** J29 as the user does it: name, birth date (solar, calendar dialog), female, save. */
    static void saveProfile(EditMeInfoActivity edit, String name) {
        edit.nameEditText.setText(name);
        edit.solarDateView.performClick();
        // The click on solarDateView opens the CalendarDialog, which is then the latest dialog
        // shown.
        CalendarDialog dialog = (CalendarDialog) ShadowDialog.getLatestDialog();
        dialog.solarLayout.performClick();
        // The saved birth time is later asserted as "1990-05-20 08:00".
        dialog.setDate(1990, 5, 20, 9);
        dialog.confirmButton.performClick();
        // Choosing female makes the saved gendar 2, as the edit test asserts.
        edit.mLlFemale.performClick();
        edit.saveButton.performClick();
        waitFor("profile saved", edit::isFinishing);
    }

    /**
     * J29: Me tab avatar -> edit screen; name, birth date, gender, avatar saved; the Me tab shows
     * them, and the server keeps the avatar. Before that (J27 rule) a new user has no birth date: the server refuses bazi and
     * horoscope, and the tab shows the default name and the request-failed toast.
     */
    @Test
    public void editProfileIsSavedAndShownOnMeTab() throws Exception {
        MeFragment me = openMeTab();
        // A user without a birth date gets refusals for bazi and horoscope, and the tab shows this
        // toast.
        waitFor("failure toast", () -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户", me.nameText.getText().toString());
        assertEquals(0, me.keywordsLayout.getChildCount());
        me.avatarView.performClick();
        // Main is paused and stopped so the edit screen takes the foreground; it is brought back
        // later with restart().
        main.pause().stop();
        EditMeInfoActivity edit = next(EditMeInfoActivity.class);

        // avatar: album pick, then the crop screen (J9)
        edit.mIvHeadImg.performClick();
        BottomSelectDialog sheet = (BottomSelectDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the bottom sheet is the album pick, which starts ACTION_PICK for a result.
        sheet.itemContainer.getChildAt(0).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the edit screen a file Uri of a generated blue picture, as if the
        // gallery had returned it.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("head", Color.BLUE))));
        // The edit screen then starts the crop screen for a result. That intent is used to start
        // ImageChooseActivity, and its result intent is fed back.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        ImageChooseActivity chooser = start(ImageChooseActivity.class, crop);
        chooser.chooseButton.performClick();
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertNotNull(edit.headImageFile);

        saveProfile(edit, "李小梅");
        UserInfo user = UserCache.getInstance().getUser();
        assertEquals("李小梅", user.name);
        // The profile keeps the solar birth time as "yyyy-MM-dd HH:mm".
        assertEquals("1990-05-20 08:00", user.solardate);
        assertEquals(2, user.gendar);
        // avatarurl holds the local path of the cropped file, not a server URL.
        assertEquals(edit.headImageFile.getAbsolutePath(), user.avatarurl);
        String profile = fetch(ApiUrls.userProfileUrl + "&token=" + UserCache.getInstance().getToken());
        // The server response is checked as raw text for JSON fragments, so field order does not
        // matter.
        assertTrue(profile, profile.contains("\"name\":\"李小梅\"") && profile.contains("1990-05-20 08:00") && profile.contains("\"gendar\":2"));

        // Restarting main resumes the Me tab so it binds again from UserCache.
        main.restart().start().resume();
        assertEquals("李小梅", me.nameText.getText().toString());
        // the cropped picture, not the 64 px placeholder
        Bitmap shown = ((BitmapDrawable) me.avatarView.getDrawable()).getBitmap();
        // Width is compared with the decoded saved file, which tells the cropped picture apart
        // from the 64 px placeholder.
        assertEquals(BitmapFactory.decodeFile(user.avatarurl).getWidth(), shown.getWidth());
        // the tab reloads the bazi of the saved date on showing; left at once, the answer lands
        // on a detached tab
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().destroy();
        waitFor("bazi", () -> me.solarText.getText().toString().equals("公历：1990-05-20 08:00"));

        // a coin reward's profile refresh keeps the avatar
        earnCoins();
        // The refresh after the reward must not replace the local avatar path with the server's
        // value.
        assertEquals(edit.headImageFile.getAbsolutePath(), UserCache.getInstance().getUser().avatarurl);
    }

    /** J29 rules: the form is checked before anything is sent, and bad pictures are refused. */
    @Test
    public void editProfileChecksNameDateAndPicture() {
        waitForUser();
        EditMeInfoActivity edit = start(EditMeInfoActivity.class);
        edit.saveButton.performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        // A name of only spaces is refused like an empty one.
        edit.nameEditText.setText("   ");
        edit.saveButton.performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        edit.nameEditText.setText("王五");
        edit.saveButton.performClick();
        // With a valid name the date check comes next. The screen stays open because nothing was
        // sent.
        assertEquals("出生日期有误", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // A cancelled album pick shows the broken-picture toast.
        edit.onActivityResult(EditMeInfoActivity.REQUEST_PICK_IMAGE_FOR_HEAD, Activity.RESULT_CANCELED, null);
        assertEquals("图片损坏，请重新选择", ShadowToast.getTextOfLatestToast());
        // A cancelled crop shows a different toast from a cancelled pick.
        edit.onActivityResult(EditMeInfoActivity.REQUEST_PICK_IMAGE_HEAD_CLIP, Activity.RESULT_CANCELED, null);
        assertEquals("获取图片失败，请重试", ShadowToast.getTextOfLatestToast());
        // Bytes that do not decode as an image are refused, and headImageFile stays null.
        edit.onActivityResult(EditMeInfoActivity.REQUEST_PICK_IMAGE_HEAD_CLIP, Activity.RESULT_OK,
                new Intent().putExtra(EditMeInfoActivity.KEY_INTENT_PIC_BYTE_ARRAY, "不是图片".getBytes(StandardCharsets.UTF_8)));
        assertEquals("无效照片，请重新上传！", ShadowToast.getTextOfLatestToast());
        assertNull(edit.headImageFile);
        // The cached name is still empty, so none of the refused saves reached the profile.
        assertEquals("", UserCache.getInstance().getUser().name);
    }

    /** Sets name and birth date through the edit screen, then opens the Me tab. */
    MeFragment meTabWithBirthDate() {
        waitForUser();
        saveProfile(start(EditMeInfoActivity.class), "张三");
        MeFragment me = openMeTab();
        // Both server answers must arrive before the tests read the tab's fields.
        waitFor("bazi and horoscope", () -> me.baziData != null && me.constellationData != null);
        return me;
    }

    /** J27: name, coins, bazi summary and horoscope from the server; coins earned refresh the tab. */
    @Test
    public void meTabShowsProfileBaziAndHoroscope() throws Exception {
        MeFragment me = meTabWithBirthDate();
        // Each user endpoint below is called with the same token suffix.
        String token = "&token=" + UserCache.getInstance().getToken();
        JSONObject bazi = JSON.parseObject(fetch(ApiUrls.userBaziUrl + token));
        // The horoscope values sit under constellationObj; bazi fields are at the top level.
        JSONObject sign = JSON.parseObject(fetch(ApiUrls.userHoroscopeUrl + token)).getJSONObject("constellationObj");

        assertEquals("张三", me.nameText.getText().toString());
        // A new user shows 0 coins before earnCoins.
        assertEquals("0", me.coinView.remainCoinView.getText().toString());
        assertEquals("公历：1990-05-20 08:00", me.solarText.getText().toString());
        assertEquals("农历：" + bazi.getString("lunardate"), me.lunarText.getText().toString());
        assertEquals(bazi.getString("xiyongshen"), me.xiyongshenText.getText().toString());
        List<String> keywords = bazi.getJSONArray("keywords").toJavaList(String.class);
        assertEquals(keywords.size(), me.keywordsLayout.getChildCount());
        assertEquals(keywords.get(0), ((TextView) me.keywordsLayout.getChildAt(0)).getText().toString());
        // The score ring shows total as text, while the bars show health as a label and the love
        // value as progress.
        assertEquals(sign.getString("total"), me.scoreProgress.text);
        assertEquals("健康 " + sign.getIntValue("health"), me.greenBar.getText());
        assertEquals(sign.getIntValue("love"), me.redBar.getProgress());
        // The three texts are joined and compared with match, number and color from the response,
        // in that order.
        assertEquals(sign.getString("match") + sign.getString("number") + sign.getString("color"),
                "" + me.constellationText.getText() + me.numberText.getText() + me.colorText.getText());

        // a WeChat share rewards coins; the profile refresh posts userprofileupdate
        earnCoins();
        // After the reward the tab reloads, and the coin count reads 10.
        waitFor("coins shown", () -> me.coinView.remainCoinView.getText().toString().equals("10"));
    }

    /** J28: the bazi detail link opens the userdestinydetail page for this user's birth date. */
    @Test
    public void baziDetailOpensDestinyPage() throws Exception {
        MeFragment me = meTabWithBirthDate();
        me.baziDetailText.performClick();
        BrowserActivity page = next(BrowserActivity.class);
        // The destiny page URL starts with userDestinyDetailUrl and carries the user's token.
        assertTrue(page.url, page.url.startsWith(ApiUrls.userDestinyDetailUrl));
        assertTrue(page.url, page.url.contains("token=" + UserCache.getInstance().getToken()));
        // The WebView loads exactly the URL the activity was given.
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
        String html = fetch(page.url);
        assertTrue(html, html.contains("我的八字") && html.contains("1990"));
    }

    /** J30: the settings rows open the agreement and privacy pages from systemparam. */
    @Test
    public void settingsOpenPagesAndReportLists() throws Exception {
        MeFragment me = openMeTab();
        // The settings rows take their agreement and privacy URLs from the system config, so it
        // must be loaded before they are tapped.
        waitFor("system params", () -> ConfigCache.getInstance().getSystemConfig() != null);
        me.getView().findViewById(R.id.aboutBtn).performClick();
        SettingsActivity settings = next(SettingsActivity.class);
        ListView rows = settings.listView;

        // Row 0 opens the agreement page and row 1 the privacy page.
        shadowOf(rows).performItemClick(0);
        BrowserActivity agreement = next(BrowserActivity.class);
        assertEquals(ConfigCache.getInstance().getSystemConfig().useragreementurl, agreement.url);
        assertTrue(fetch(agreement.url).contains("用户协议"));
        shadowOf(rows).performItemClick(1);
        BrowserActivity privacy = next(BrowserActivity.class);
        assertEquals(ConfigCache.getInstance().getSystemConfig().userprivacyurl, privacy.url);
        assertTrue(fetch(privacy.url).contains("隐私"));
        // rows 2-4 (the report lists by kind): see reportListsShowReportsAndDeleteOnLongPress
    }

    /**
     * The callback sets done[i] on success. On error it throws AssertionError with the message
     * instead of setting the flag.
     */
    static <T> ValueCallback<T> done(boolean[] done, int i) {
        return new ValueCallback<T>() {
            public void onResult(T value) {
                done[i] = true;
            }

            public void onError(String message) {
                throw new AssertionError(message);
            }
        };
    }

    /** Opens a report list from its settings row (2 face, 3 couple, 4 look-alike). */
    static ListView reportList(int row) {
        // A new SettingsActivity is started on each call, and row 2, 3 or 4 opens the list of that
        // kind.
        shadowOf(start(SettingsActivity.class).listView).performItemClick(row);
        UserFaceInfoListViewActivity list = next(UserFaceInfoListViewActivity.class);
        // The adapter is set only after the list loads, so its presence marks the end of the load.
        waitFor("report list", () -> list.reportAdapter != null);
        return list.faceListView;
    }

    static String row(ListView list, int position) {
        // Each adapter item is a Map whose "name" entry holds the row title.
        return ((Map<?, ?>) list.getAdapter().getItem(position)).get("name").toString();
    }

    /** J31: reports made by face analysis and couple match are listed by kind; long-press deletes. */
    @Test
    public void reportListsShowReportsAndDeleteOnLongPress() throws Exception {
        waitForUser();
        // Two pictures in different colours give the couple analysis two distinct faces.
        File face = picture("face", Color.rgb(200, 160, 120));
        File other = picture("other", Color.rgb(90, 60, 40));
        boolean[] done = new boolean[2];
        new FaceAnalyzeRepository().detectFace(face, done(done, 0));
        // The keys 0 and 1 order the two faces for analyzeCouple.
        Map<Integer, File> two = new HashMap<>();
        two.put(0, face);
        two.put(1, other);
        new FaceAnalyzeRepository().analyzeCouple(two, done(done, 1));
        // Both reports must exist on the server before any list is opened.
        waitFor("reports made", () -> done[0] && done[1]);

        ListView couples = reportList(3);
        assertEquals(1, couples.getAdapter().getCount());
        assertTrue(row(couples, 0).contains("夫妻相"));
        ListView faces = reportList(2);
        assertEquals(1, faces.getAdapter().getCount());
        assertTrue(row(faces, 0).contains("面相分析"));
        // No look-alike report was made, so list 4 is empty.
        assertEquals(0, reportList(4).getAdapter().getCount());

        // The long-click listener is called directly with position 0 and id 0, as a long press on
        // the first row would.
        faces.getOnItemLongClickListener().onItemLongClick(faces, faces.getChildAt(0), 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously, so the row count is awaited.
        waitFor("row removed", () -> faces.getAdapter().getCount() == 0);
        // Reopened lists show the server's state: the face report is gone and the couple report
        // remains.
        assertEquals(0, reportList(2).getAdapter().getCount());
        assertEquals(1, reportList(3).getAdapter().getCount());
    }
}
