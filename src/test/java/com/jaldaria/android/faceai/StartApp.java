/*
 * Runs the app's start-up chain under Robolectric, one activity at a time. It builds the splash
 * activity first. It then builds each activity named by the last intent the application started,
 * until it reaches MainActivity or no intent is left. Between steps the main looper's clock moves
 * forward so that delayed work can start the next screen. The last activity built is then read for
 * its tab labels and drawn into a bitmap.
 */
package com.jaldaria.android.faceai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import app.main.tabs.MainFragment;
import com.jaldaria.android.faceai.common.frame.bean.TabMenuItem;
import com.jaldaria.android.ad.gdt.GdtSplashAdActivity;
import com.jaldaria.android.faceai.common.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does (README: mvn test -Dtest=StartApp): the stand-in server, the
 * manifest's application and launcher, then each activity the app asks for until MainActivity; it
 * prints the screens and the tab titles and saves a screenshot as target/start.png.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        waitForUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GdtSplashAdActivity.class);
        Activity shown = null;
        while (intent != null) {
            // setup() takes the activity through create, start and resume. The intent must name
            // its component, because the class is loaded from that name, and asSubclass throws
            // ClassCastException if the class is not an Activity.
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("activity: " + shown.getClass().getName() + (shown.isFinishing() ? " (finished)" : ""));
            // Moves the paused main looper forward 3 seconds, so any runnable posted with a delay
            // up to that long runs now. Without this, a screen that moves on after a timer would
            // never start the next activity.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // This takes the intent off the queue of started activities, or gives null when none
            // was started, which ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The check comes after the next intent is taken, so the walk stops at MainActivity
            // even when MainActivity starts another activity.
            if (shown instanceof MainActivity) {
                break;
            }
        }
        // Assumes the walk reached MainActivity. If it ran out of intents first, this cast throws
        // ClassCastException.
        MainFragment tabs = ((MainActivity) shown).tabFragment;
        for (TabMenuItem item : tabs.tabMenuItems) {
            System.out.println("tab " + item.tabId + ": " + ((CheckBox) item.tabView.findViewById(R.id.cb_menu_item)).getText());
        }
        View root = shown.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so the decor
        // view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException. try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
