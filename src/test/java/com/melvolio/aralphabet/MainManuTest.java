/*
 * Drives the home activity under Robolectric, with time moved by LettersTest.idle. After setup the
 * pictures are decoded and the alphabet database exists. Each button starts its screen only after
 * a delay and stays locked until the activity returns to the front. The love button lists four
 * apps, and each app row opens a store page. A once-a-day offer appears four seconds after opening
 * unless back comes first, and the offer's day is kept under the formattedDate key that Util reads
 * and writes.
 */
package com.melvolio.aralphabet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.melvolio.aralphabet.LettersTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvolio.aralphabet.environment.LearnAnimals;
import com.ui.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Date;

/**
 * Each test calls setup(), which runs create, start and resume, so every click lands on a resumed
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainManuTest {

    @Test
    public void homeShowsItsPicturesAndEachButtonOpensItsScreenAfterTheZoom() {
        MainManu home = Robolectric.buildActivity(MainManu.class).setup().get();
        // The casts to BitmapDrawable throw ClassCastException if any background or picture holds
        // another drawable type.
        assertTrue(home.rv1.getBackground() instanceof BitmapDrawable);
        for (ImageView picture : new ImageView[] {home.iv1, home.iv2, home.iv3, home.iv4, home.human}) {
            assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        }
        assertTrue(home.getDatabasePath("alphabet.db").exists());

        // Each pair holds a view id and the activity its click must start; the class is compared
        // by name with the started intent's component.
        Object[][] buttons = {{R.id.iv3, Al_Raw.class}, {R.id.human, Bodyfull.class},
                {R.id.iv2, AndroidCanvasExample.class}, {R.id.iv1, GameScreen.class},
                {R.id.learnAnimals, LearnAnimals.class}, {R.id.number, NumberManu.class}};
        // getNextStartedActivity removes the intent it returns, so each button's launch is read
        // once and cannot leak into the next button's check.
        for (Object[] button : buttons) {
            home.findViewById((Integer) button[0]).performClick();
            idle(600);
            // Nothing has started after 600 ms, which proves the launch is delayed; another 100 ms
            // (700 in total) must release it.
            assertNull(shadowOf(home).getNextStartedActivity());
            idle(100);
            assertEquals(((Class<?>) button[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeStartsFullyAndLocksEveryButtonUntilItComesBack() {
        List<Activity> started = new ArrayList<>();
        // The callbacks are registered before the activity is built, so they record every onStart
        // the application sees.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) { started.add(activity); }
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        ActivityController<MainManu> controller = Robolectric.buildActivity(MainManu.class).setup();
        MainManu home = controller.get();
        // Setup must start exactly one activity, the home screen itself.
        assertEquals(Arrays.asList(home), started);

        // A single click must disable every button, learnAnimals included, before any time passes.
        home.human.performClick();
        for (ImageView button : new ImageView[] {home.iv1, home.iv2, home.iv3, home.iv4, home.human, home.learnAnimals}) {
            assertFalse(button.isEnabled());
        }
        idle(700);
        // After the 700 ms launch has fired, cycling through pause, stop, restart, start and
        // resume brings the activity back, and that return must re-enable the buttons.
        controller.pause().stop().restart().start().resume();
        assertTrue(home.human.isEnabled() && home.learnAnimals.isEnabled());
    }

    @Test
    public void loveOpensTheOtherAppsAndARowOpensItsStorePage() {
        MainManu home = Robolectric.buildActivity(MainManu.class).setup().get();
        home.love.performClick();
        // getLatestDialog returns the most recent dialog of any kind, so the list is found even
        // though it is not read as an AlertDialog.
        Dialog apps = ShadowDialog.getLatestDialog();
        assertTrue(apps.isShowing());
        String[] names = {"Dua", "Peekaboo", "Word Master", "Bug Saver"};
        int[] rows = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4};
        for (int i = 0; i < 4; i++) {
            // Each row is a ViewGroup whose first child is the TextView holding that app's name,
            // in row order.
            assertEquals(names[i], ((TextView) ((ViewGroup) apps.findViewById(rows[i])).getChildAt(0)).getText().toString());
        }
        // Clicking the second row must start an ACTION_VIEW intent for that app's store page and
        // dismiss the dialog.
        apps.findViewById(R.id.layout_2).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melvolio.peekaboo", store.getDataString());
        assertFalse(apps.isShowing());
    }

    /**
     * Adds a PackageInfo carrying only the package name to Robolectric's package manager, so the
     * app sees that package as installed when it checks the device.
     */
    static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void theMoreAppsOfferComesOnceADayFourSecondsAfterOpening() {
        // With these four packages present, the offer must name the single package asserted below.
        install("com.melvolio.tasbih", "com.dua.android", "com.melvolio.contact", "com.melvolio.hafeziquran");
        MainManu home = Robolectric.buildActivity(MainManu.class).setup().get();
        // Nothing shows right after setup; the offer waits for 4000 ms of main-looper time.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(4000);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("com.melvolio.quran.audio", shadowOf(offer).getMessage().toString());
        // Showing the offer stores today's two-digit day of month under the dd pattern, for
        // example 07 on the seventh.
        assertEquals(new SimpleDateFormat("dd").format(new Date()), Util.getString(home, "formattedDate"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the positive button's handler before the store intent is read.
        idle(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.melvolio.quran.audio",
                shadowOf(home).getNextStartedActivity().getDataString());

        // A second home screen on the same day must not show a new offer, so the latest alert
        // dialog stays the first one.
        Robolectric.buildActivity(MainManu.class).setup();
        idle(5000);
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());

        install("com.melvolio.quran.audio");
        // The stored day is cleared so that only the installed package can hold back the offer,
        // and the offer must still not appear.
        Util.putString(home, "formattedDate", "");
        Robolectric.buildActivity(MainManu.class).setup();
        idle(5000);
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backWithinFourSecondsCancelsTheOffer() {
        MainManu home = Robolectric.buildActivity(MainManu.class).setup().get();
        idle(2000);
        // Back at 2000 ms comes before the 4000 ms mark, so the pending offer must be cancelled.
        home.onBackPressed();
        idle(5000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // formattedDate reads back as an empty string instead of a day, because no offer was
        // shown.
        assertEquals("", Util.getString(home, "formattedDate"));
    }
}
