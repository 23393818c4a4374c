/*
 * Robolectric tests that drive the face and fortune screens through their views and check what
 * they show against pages fetched from the server. The helpers build pictures on disk, answer the
 * app's photo source dialog as the album or a camera would, run the crop screen, and advance the
 * main looper while waiting. Paid flows end in paidPage: it expects BrowserActivity to start with
 * the given apiKey and waits for the coin balance. It then fetches that page so cell can read its
 * table rows. Each test calls waitForUser first, and those that reach paidPage call earnCoins
 * before opening a screen.
 */
package com.jaldaria.android.faceai;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.urls.ApiUrls;
import app.dialog.BottomSelectDialog;
import app.dialog.CalendarDialog;
import app.face.analyze.ui.AiFaceFragment;
import app.face.analyze.ui.AlikeAnalyzeDetailFragment;
import app.face.analyze.ui.CoupleAnalyzeDetailFragment;
import app.face.analyze.ui.FaceAnalyzeDetailFragment;
import app.face.holder.ShouldOrNotHolder;
import app.face.holder.WeatherHolder;
import app.storage.UserCache;
import com.gallerymanager.library.widget.BannerLayout;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import com.jalvabex.baselib.widget.recyclerview.GridRecyclerView;
import com.jaldaria.android.faceai.aiface.ui.activity.CheckDreamActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.CheckLoveActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.CheckNameActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.CheckWorkActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.CoupleAnalyzeActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.FaceAnalyzeActivity;
import com.jaldaria.android.faceai.aiface.ui.activity.ImageChooseActivity;
import com.jaldaria.android.faceai.aiface.ui.commonview.FaceAnalyzePicView;
import com.jaldaria.android.faceai.common.MainActivity;
import com.jaldaria.android.faceai.common.ui.commonview.CheckMsgView;
import com.jaldaria.android.faceai.common.ui.activity.BrowserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J8-J16: the AI face tab, its pictures and its readings. */
public class AiFaceJobsTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits like AppTest.waitFor, letting the app's delayed steps (800 ms apart) come due. */
    static void until(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each check of the condition first lets 200 ms of main-looper time pass, so posted
            // and delayed work runs between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** After the coin gate: the page BrowserActivity was asked to show, fetched from the server. */
    static String paidPage(String apiKey, int coinsLeft) throws IOException {
        // A one-slot array lets the lambda hand out the intent it found.
        Intent[] browser = new Intent[1];
        // The first activity started from here on ends the wait, and it must be BrowserActivity.
        waitFor("page", () -> (browser[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(BrowserActivity.class.getName(), browser[0].getComponent().getClassName());
        String url = browser[0].getStringExtra("url");
        // The apiKey must be a whole query value, followed by & or ending the URL, so a longer key
        // that only shares the prefix does not match.
        assertTrue(url, url.contains("apiKey=" + apiKey + "&") || url.endsWith("apiKey=" + apiKey));
        // coinsLeft is the balance expected after the charge: 0 after the report pages, and 5
        // after the name, word and first dream pages in these tests.
        waitFor("coins spent", () -> coins() == coinsLeft);
        return fetch(url);
    }

    /** The first one-value table row of a server page ("<th>name</th><td>value</td></tr>"). */
    static String cell(String page, String name) {
        // name goes into the pattern as it is, so it must hold no regex metacharacters; the
        // captured value stops at the first '<'.
        Matcher m = Pattern.compile("<th>" + name + "</th><td>([^<]*)</td></tr>").matcher(page);
        assertTrue(name, m.find());
        return m.group(1);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** A picture made here: left half one colour, right half another, saved as PNG. */
    static File picture(String name, int left, int right) throws IOException {
        // 400 × 400 with the split at x = 200, so a pixel's colour shows which half ended up where
        // after cropping or turning.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, 200, 400, paint);
        paint.setColor(right);
        canvas.drawRect(200, 0, 400, 400, paint);
        // Written to the app's files directory under name, so a test reusing a name overwrites the
        // earlier file.
        File file = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Every check shows the pass mark (not the hourglass, not the cross). */
    @SafeVarargs
    static void allPassed(List<CheckMsgView>... checks) {
        // Constant states are compared because each getDrawable call returns a new Drawable;
        // drawables loaded from the same resource share their constant state.
        Drawable.ConstantState pass = app().getDrawable(R.mipmap.gouxuanxuanzhong_3x).getConstantState();
        for (List<CheckMsgView> list : checks) {
            for (CheckMsgView check : list) {
                assertEquals(check.getText(), pass, check.getImageDrawable().getConstantState());
            }
        }
    }

    static boolean red(int pixel) {
        // A loose threshold lets scaled or compressed pixels of Color.RED pass, while the blue,
        // grey and skin-toned halves used here fail on blue or red.
        return Color.red(pixel) > 180 && Color.blue(pixel) < 80;
    }

    /** Taps item 0 (album) or 1 (camera) of the BottomSelectDialog the app shows. */
    static Intent tapPhotoSource(int item) {
        BottomSelectDialog dialog = (BottomSelectDialog) ShadowDialog.getLatestDialog();
        // The dialog's row for an item sits at child index item × 2 of itemContainer.
        dialog.itemContainer.getChildAt(item * 2).performClick();
        // Returns the album pick or camera capture request that the tap started.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** A touch with one pointer (ids 0, 1, ...) at each x, y pair. */
    static MotionEvent touch(int action, float... xy) {
        // xy holds x, y pairs: pointer i takes xy[2i] and xy[2i + 1], and an odd trailing value is
        // ignored.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are 0 and both
        // precisions 1; callers of ACTION_POINTER_DOWN shift the pointer index into action
        // themselves.
        return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Opens the app's crop screen, taps the given buttons and then choose; returns its result. */
    static Intent crop(Intent cropIntent, int... buttons) {
        ImageChooseActivity crop = start(ImageChooseActivity.class, cropIntent);
        for (int id : buttons) {
            crop.findViewById(id).performClick();
            // Lets the work each button posts finish before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        crop.chooseButton.performClick();
        // Tapping choose must close the crop screen at once, with its result already set.
        assertTrue(crop.isFinishing());
        return shadowOf(crop).getResultIntent();
    }

    /**
     * The user picks the picture in the dialog the app shows, from the album (a file Uri back to
     * the app) or the camera (the shot written to the app's output Uri), and crops it unchanged.
     */
    static void pick(Activity host, int item, File picture) throws Exception {
        Intent asked = tapPhotoSource(item);
        // Album: the reply carries the picture's file Uri as data.
        if (item == 0) {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            shadowOf(host).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        } else {
            // Camera: the test writes the picture to the EXTRA_OUTPUT Uri the app supplied and
            // replies with no data, as a camera app does.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
                Files.copy(picture.toPath(), out);
            }
            shadowOf(host).receiveResult(asked, Activity.RESULT_OK, null);
        }
        // The app then starts its crop screen, and the result of an untouched crop goes back to
        // the host.
        Intent cropIntent = shadowOf(app()).getNextStartedActivity();
        shadowOf(host).receiveResult(cropIntent, Activity.RESULT_OK, crop(cropIntent));
    }

    /** A camera app on the phone, storage mounted, and the app allowed to use the camera. */
    static void installCamera() throws Exception {
        // A fake activity answering ACTION_IMAGE_CAPTURE in the default category, so the app finds
        // a camera to start.
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), Environment.MEDIA_MOUNTED);
        // FileProvider keeps the roots of the first app in a static; each test's app has new dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** J8: the home tab shows the server's weather and yi/ji; each tile opens its screen. */
    @Test
    public void homeTabShowsCardsAndOpensEachFunction() throws Exception {
        waitForUser();
        MainActivity main = start(MainActivity.class);
        // Key 100 holds this tab's fragment; 200, checked at the end, is the tab that row 8
        // switches to.
        AiFaceFragment home = (AiFaceFragment) main.tabFragment.tabFragments.get(100);
        GridRecyclerView grid = home.getView().findViewById(R.id.grid_recycler_view);
        // Fetched first so the cards can be compared with the server's replies, in which each
        // shown value appears as a quoted string.
        String weather = fetch(ApiUrls.baseUrl + "?apiKey=weather");
        String today = fetch(ApiUrls.baseUrl + "?apiKey=todaydata");
        // Scrolling brings rows 10 and 11 into layout, since findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        grid.scrollToPosition(11);
        until("weather and yi/ji cards", () -> {
            WeatherHolder w = (WeatherHolder) grid.findViewHolderForAdapterPosition(10);
            ShouldOrNotHolder s = (ShouldOrNotHolder) grid.findViewHolderForAdapterPosition(11);
            // Temperature, yi and ji must each match a whole quoted value in the fetched replies,
            // not just part of one.
            return w != null && s != null && weather.contains("\"" + text(w.temperature) + "\"")
                    && today.contains("\"" + text(s.shouldMsg) + "\"") && today.contains("\"" + text(s.notMsg) + "\"");
        });
        WeatherHolder w = (WeatherHolder) grid.findViewHolderForAdapterPosition(10);
        assertTrue(weather.contains("\"area\":\"" + text(w.location) + "\""));
        assertTrue(weather.contains("\"todaytemperature\":\"" + text(w.temperatureRange) + "\""));

        // Drains every started activity so the tile checks below see only their own intents.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the first run's agreement screen
        }
        grid.scrollToPosition(0);
        // Lets the top rows lay out again before the banner and tiles are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BannerLayout banner = home.getView().findViewById(R.id.banner_layout);
        assertEquals(3, banner.recyclerView.getAdapter().getItemCount());
        // tiles 1-7, then the upload card; tile 8 switches to the constellation tab
        Class<?>[] screens = {FaceAnalyzeActivity.class, CoupleAnalyzeActivity.class, CoupleAnalyzeActivity.class,
                CheckLoveActivity.class, CheckNameActivity.class, CheckWorkActivity.class, CheckDreamActivity.class,
                null, FaceAnalyzeActivity.class};
        // screens[i] is the screen that adapter row i + 1 opens; the null entry skips row 8, which
        // is clicked separately below.
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                grid.findViewHolderForAdapterPosition(1 + i).itemView.performClick();
                Intent opened = shadowOf(app()).getNextStartedActivity();
                assertEquals(screens[i].getName(), opened.getComponent().getClassName());
                // Row 3 opens the couple screen with type 201 and every other row 200 or no type
                // at all, which reads as the default 200.
                assertEquals(i == 2 ? 201 : 200, opened.getIntExtra(CoupleAnalyzeActivity.INTENT_TYPE, 200));
            }
        }
        // Row 8 changes the tab instead of starting an activity, and 500 ms lets the switch run.
        grid.findViewHolderForAdapterPosition(8).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(200, main.tabFragment.currentTabId);
    }

    /** J9: a picture from the album goes to the crop screen, which returns it cropped and turned. */
    @Test
    public void pickAndCropReturnsTheCroppedPicture() throws Exception {
        waitForUser();
        FaceAnalyzeActivity face = start(FaceAnalyzeActivity.class);
        File picture = picture("album.png", Color.RED, Color.BLUE);
        face.uploadFragment.addPicView.performClick();
        Intent album = tapPhotoSource(0);
        shadowOf(face).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(app()).getNextStartedActivity();
        // The crop screen receives the picked file's path, not its Uri.
        assertEquals(picture.getPath(), cropIntent.getStringExtra(ImageChooseActivity.KEY_PUT_BITMAP_DATA_VALUE));

        // Two runs from the same intent: a single clockwise turn, then a turn followed by reset.
        for (boolean reset : new boolean[]{false, true}) {
            Intent result = reset ? crop(cropIntent, R.id.image_view_rotate, R.id.text_view_reset)
                    : crop(cropIntent, R.id.image_view_rotate);
            byte[] bytes = result.getByteArrayExtra(ImageChooseActivity.KEY_PIC_BYTE_ARRAY);
            Bitmap cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The crop comes back square, whatever its size.
            int size = cropped.getWidth();
            assertEquals(size, cropped.getHeight());
            // turned clockwise the red left half is on top; reset undoes the turn
            assertTrue(red(reset ? cropped.getPixel(size / 4, size / 2) : cropped.getPixel(size / 2, size / 4)));
            // The opposite probe, three quarters along the same line, must fall in the blue half.
            assertTrue(!red(reset ? cropped.getPixel(size * 3 / 4, size / 2) : cropped.getPixel(size / 2, size * 3 / 4)));
        }
        // a pinch out just above the crop square leaves no blank in it
        ImageChooseActivity zoom = start(ImageChooseActivity.class, cropIntent);
        View photo = zoom.clipPhotoLayout.photoView;
        zoom.clipPhotoLayout.getClippedBitmap(); // drawn once, as on screen
        // Pointer 0 goes down at (100, 20), pointer 1 joins at (140, 20), and both then spread to
        // 80 and 160, widening the gap from 40 to 80 px.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 20));
        // Pointer index 1 is shifted into the action, as ACTION_POINTER_DOWN needs.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 20, 140, 20));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 20, 160, 20));
        zoom.chooseButton.performClick();
        byte[] bytes = shadowOf(zoom).getResultIntent().getByteArrayExtra(ImageChooseActivity.KEY_PIC_BYTE_ARRAY);
        // Pixel (10, 2), by the crop's top-left corner, must still be picture (the red half), not
        // blank.
        assertTrue(red(BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(10, 2)));
    }

    /** J10: the uploaded picture's reading (score, stars, age, shape, eye, nose, lip) and its report. */
    @Test
    public void faceAnalysisShowsTheReadingAndItsReport() throws Exception {
        waitForUser();
        earnCoins();
        FaceAnalyzeActivity face = start(FaceAnalyzeActivity.class);
        face.uploadFragment.addPicView.performClick();
        // A skin-toned left half and a dark grey right half.
        pick(face, 0, picture("face.png", Color.rgb(230, 190, 160), Color.DKGRAY));
        // The confirm button turns enabled only after the picture checks finish.
        until("nine checks", () -> face.analyzeFragment != null
                && face.analyzeFragment.checkPicView.confirmButton.isEnabled());
        face.analyzeFragment.checkPicView.confirmButton.performClick();
        until("detail", () -> face.detailFragment != null && face.detailFragment.isVisible());
        FaceAnalyzeDetailFragment detail = face.detailFragment;
        // The analyze fragment stays attached but hidden, so its check views can still be read
        // below.
        assertTrue(face.analyzeFragment.isHidden());
        FaceAnalyzePicView tabs = face.analyzeFragment.analyzePicView;
        // Every item of the picture check and of the three analysis tabs must show the pass mark.
        allPassed(face.analyzeFragment.checkPicView.checkItems, tabs.tabOneViews, tabs.tabTwoViews, tabs.tabThreeViews);
        float score = Float.parseFloat(text(detail.faceScoreText));
        // Stars are the score out of 100 divided by 20: a score of 87 gives 4.35 stars.
        assertEquals(score / 20, detail.ratingBar.star, 0.01);

        detail.reportText.performClick();
        // The report sits behind the coin gate, and after it the balance must be 0.
        String page = paidPage("viewfacereport", 0);
        // The page carries the score rounded to a whole number, followed by its unit.
        assertTrue(page.contains(Math.round(score) + "分"));
        // Each detail line must equal the app's format string filled with the matching row of the
        // report table; age is parsed as an integer first.
        assertEquals(app().getString(R.string.face_analyze_detail_year, Integer.parseInt(cell(page, "年龄"))), text(detail.yearText));
        assertEquals(app().getString(R.string.face_analyze_detail_face_model, cell(page, "脸型")), text(detail.faceModelText));
        assertEquals(app().getString(R.string.face_analyze_detail_eye, cell(page, "眼睛")), text(detail.eyeText));
        assertEquals(app().getString(R.string.face_analyze_detail_nose, cell(page, "鼻子")), text(detail.noseText));
        assertEquals(app().getString(R.string.face_analyze_detail_lip, cell(page, "嘴唇")), text(detail.lipText));
    }

    /** Runs the two-picture flow (first from the album, second from the camera) up to the detail. */
    static CoupleAnalyzeActivity matchTwo(int type) throws Exception {
        // Installed first because the second picture comes from the camera.
        installCamera();
        CoupleAnalyzeActivity couple = start(CoupleAnalyzeActivity.class, new Intent(app(), CoupleAnalyzeActivity.class)
                .putExtra(CoupleAnalyzeActivity.INTENT_TYPE, type));
        couple.uploadFragment.picView.performClick();
        // The two pictures get different colours so the uploads differ.
        pick(couple, 0, picture("one.png", Color.rgb(230, 190, 160), Color.BLACK));
        couple.uploadFragment.otherPicView.performClick();
        pick(couple, 1, picture("two.png", Color.rgb(200, 160, 120), Color.GRAY));
        // With both pictures set, addPicView moves on to the checks instead of showing the upload
        // toast that emptyFieldsAreRefused expects.
        couple.uploadFragment.addPicView.performClick();
        until("checks", () -> couple.analyzeFragment.checkView.confirmButton.isEnabled());
        allPassed(couple.analyzeFragment.checkView.checkItems);
        couple.analyzeFragment.checkView.confirmButton.performClick();
        // Returns before the result shows; each caller waits for the fragment of its own type.
        return couple;
    }

    /** J11: couple match shows the overall and per-feature stars of the server's match, and its report. */
    @Test
    public void coupleMatchShowsStarsAndReport() throws Exception {
        waitForUser();
        earnCoins();
        CoupleAnalyzeActivity couple = matchTwo(200);
        until("detail", () -> couple.detailFragment != null && couple.detailFragment.isVisible());
        CoupleAnalyzeDetailFragment detail = couple.detailFragment;
        float score = Float.parseFloat(text(detail.faceScoreText));
        // Ratings are score × 0.05, mapping 100 onto 5 stars: 90 gives 4.5.
        assertEquals(score * 0.05f, detail.ratingBar.star, 0.01);

        detail.reportText.performClick();
        String page = paidPage("aiviewsimilarmatchreport", 0);
        assertTrue(page.contains("夫妻相报告") && page.contains(Math.round(score) + "分"));
        // Each feature's rating must equal that feature's table value × 0.05.
        assertEquals(Integer.parseInt(cell(page, "年龄")) * 0.05f, detail.yearRating.star, 0.01);
        assertEquals(Integer.parseInt(cell(page, "眉毛")) * 0.05f, detail.browRating.star, 0.01);
        assertEquals(Integer.parseInt(cell(page, "眼睛")) * 0.05f, detail.eyeRating.star, 0.01);
        assertEquals(Integer.parseInt(cell(page, "鼻子")) * 0.05f, detail.noseRating.star, 0.01);
        assertEquals(Integer.parseInt(cell(page, "嘴唇")) * 0.05f, detail.lipRating.star, 0.01);
    }

    /** J12: look-alike shows the similarity and the two faces side by side, as the server matched them. */
    @Test
    public void lookAlikeShowsBothFacesSideBySide() throws Exception {
        waitForUser();
        // Type 201 leads to the look-alike fragment instead of the couple detail.
        CoupleAnalyzeActivity couple = matchTwo(201);
        until("detail", () -> couple.alikeFragment != null && couple.alikeFragment.isVisible());
        AlikeAnalyzeDetailFragment alike = couple.alikeFragment;
        float score = Float.parseFloat(text(alike.faceScoreText));
        assertEquals(score * 0.05f, alike.ratingBar.star, 0.01);

        // the server's record of this match (the id the app holds), token of this user
        String page = fetch(ApiUrls.viewSimilarMatchReportUrl + "&token=" + UserCache.getInstance().getToken()
                + "&id=" + alike.id);
        // Here the page shows the score as a percentage.
        assertTrue(page.contains("相似度报告") && page.contains(Math.round(score) + "%"));
        // Each pair holds the first and second face's text, in the same order as the table rows
        // below.
        TextView[][] shown = {{alike.yearOneText, alike.yearTwoText}, {alike.faceShapeOneText, alike.faceShapeTwoText},
                {alike.eyeOneText, alike.eyeTwoText}, {alike.noseOneText, alike.noseTwoText}, {alike.mouthOneText, alike.mouthTwoText}};
        String[] rows = {"年龄", "脸型", "眼睛", "鼻子", "嘴唇"};
        for (int i = 0; i < rows.length; i++) {
            // Each table row must hold both faces' texts in adjacent cells, the first face's text
            // first.
            assertTrue(rows[i], page.contains("<th>" + rows[i] + "</th><td>" + text(shown[i][0]) + "</td><td>"
                    + text(shown[i][1]) + "</td></tr>"));
        }
    }

    /**
     * Picks the entry whose displayed text equals label, by its index in displayedValues.
     */
    static void select(NumberPickerView picker, String label) {
        picker.setValue(Arrays.asList(picker.displayedValues).indexOf(label));
    }

    /** J13: name, a solar birth date from the calendar and gender go to the peach blossom page. */
    @Test
    public void peachBlossomPageHoldsNameDateAndGender() throws Exception {
        waitForUser();
        earnCoins();
        CheckLoveActivity love = start(CheckLoveActivity.class);
        love.nameInput.setText("韩梅梅");
        love.birthInput.performClick();
        CalendarDialog calendar = (CalendarDialog) ShadowDialog.getLatestDialog();
        // Switches the calendar to solar dates before picking.
        calendar.solarLayout.performClick();
        select(calendar.yearPicker, "1990");
        select(calendar.monthPicker, "08");
        select(calendar.dayPicker, "15");
        select(calendar.hourPicker, "08");
        calendar.confirmButton.performClick();
        // Only the date prefix is checked here; the page check below covers the hour.
        assertTrue(text(love.birthInput).startsWith("1990-08-15"));
        love.mLlFemale.performClick();
        love.submitView.performClick();

        String page = paidPage("aichecklove", 0);
        assertEquals("韩梅梅", cell(page, "姓名"));
        assertEquals("女", cell(page, "性别"));
        // The picked hour arrives on the page as 08:00 after the solar date.
        assertEquals("1990-08-15 08:00", cell(page, "公历"));
        assertEquals("狮子座", cell(page, "星座"));
        assertEquals("马", cell(page, "生肖"));
    }

    /** J14: family and given name go to the name test page. */
    @Test
    public void nameTestPageHoldsTheName() throws Exception {
        waitForUser();
        earnCoins();
        CheckNameActivity name = start(CheckNameActivity.class);
        name.familyNameInput.setText("欧阳");
        name.givenNameInput.setText("修文");
        name.submitView.performClick();
        // The page must quote both parts as entered, separated by a full-width space.
        assertTrue(paidPage("aicheckname", 5).contains("姓氏：欧阳　名字：修文"));
    }

    /** J15: a word of two characters goes to the word test page. */
    @Test
    public void wordTestPageHoldsTheWord() throws Exception {
        waitForUser();
        earnCoins();
        CheckWorkActivity word = start(CheckWorkActivity.class);
        word.wordInput.setText("平安");
        word.submitView.performClick();
        // The page repeats the word in bold with its character count, 2.
        assertTrue(paidPage("aicheckword", 5).contains("所测之字：<b>平安</b>（2字）"));
    }

    /** J16: a keyword chip, then typed text, each go to the dream reading page. */
    @Test
    public void dreamPageHoldsChipOrTypedText() throws Exception {
        waitForUser();
        earnCoins();
        CheckDreamActivity dream = start(CheckDreamActivity.class);
        // Child 1 of the chip layout is the chip tapped here; its text is checked first.
        TextView snake = (TextView) dream.wrapLayout.getChildAt(1);
        assertEquals("蛇", text(snake));
        snake.performClick();
        // The balance steps from 5 after this chip page to 0 after the typed one below.
        String page = paidPage("aicheckdream", 5);
        assertTrue(page.contains("梦境：蛇") && page.contains("梦见蛇"));

        // Typed text goes through searchView rather than a chip.
        dream.inputEdit.setText("梦见下雨天");
        dream.searchView.performClick();
        page = paidPage("aicheckdream", 0);
        assertTrue(page.contains("梦境：梦见下雨天") && page.contains("梦见下雨"));
    }

    /** Empty fields are refused with a toast before any coin is asked for or page opened. */
    @Test
    public void emptyFieldsAreRefused() {
        waitForUser();
        CheckLoveActivity love = start(CheckLoveActivity.class);
        // Each refusal is read from the latest toast, in the order the screen checks its fields.
        love.submitView.performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        love.nameInput.setText("韩梅梅");
        love.submitView.performClick();
        assertEquals("出生日期有误", ShadowToast.getTextOfLatestToast());

        CheckNameActivity name = start(CheckNameActivity.class);
        name.givenNameInput.setText("修文");
        name.submitView.performClick();
        assertEquals("姓氏不能为空", ShadowToast.getTextOfLatestToast());
        name.familyNameInput.setText("欧阳");
        // A given name of one space is refused as empty, so blank input counts as missing.
        name.givenNameInput.setText(" ");
        name.submitView.performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());

        CheckWorkActivity word = start(CheckWorkActivity.class);
        // The surrounding spaces do not count: one character is left and is refused as too short.
        word.wordInput.setText(" 福 ");
        word.submitView.performClick();
        assertEquals("请至少输入2个字！", ShadowToast.getTextOfLatestToast());

        CheckDreamActivity dream = start(CheckDreamActivity.class);
        dream.searchView.performClick();
        assertEquals("内容为空！", ShadowToast.getTextOfLatestToast());

        // Started without INTENT_TYPE; with no pictures set, the add button only shows a toast.
        CoupleAnalyzeActivity couple = start(CoupleAnalyzeActivity.class);
        couple.uploadFragment.addPicView.performClick();
        assertEquals("请上传照片！", ShadowToast.getTextOfLatestToast());

        // A full second of looper time lets any delayed step run before checking that nothing was
        // started and no dialog was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
