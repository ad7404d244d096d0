package com.melvolio.aralphabet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvolio.aralphabet.environment.LearnAnimals;
import com.ui.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainManuTest {

    @Test
    public void homeShowsItsPicturesAndEachButtonOpensItsScreenAfterTheZoom() {
        MainManu home = Robolectric.buildActivity(MainManu.class).setup().get();
        assertTrue(home.rv1.getBackground() instanceof BitmapDrawable);
        for (ImageView picture : new ImageView[] {home.iv1, home.iv2, home.iv3, home.iv4, home.human}) {
            assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        }
        assertTrue(home.getDatabasePath("alphabet.db").exists());

        Object[][] buttons = {{R.id.iv3, Al_Raw.class}, {R.id.human, Bodyfull.class},
                {R.id.iv2, AndroidCanvasExample.class}, {R.id.iv1, GameScreen.class},
                {R.id.learnAnimals, LearnAnimals.class}, {R.id.number, NumberManu.class}};
        for (Object[] button : buttons) {
            home.findViewById((Integer) button[0]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertNull(shadowOf(home).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(((Class<?>) button[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
