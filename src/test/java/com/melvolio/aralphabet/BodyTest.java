/*
 * Drives the body-parts screens on Robolectric: Bodyfull picks a region through the static
 * Bodyfull.flag, and BodyView shows that region's picture and word cards. The tests set flag
 * directly before building BodyView, click cards, and advance the main looper to watch close-ups
 * revert and players finish.
 */
package com.melvolio.aralphabet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BodyTest {

    @Before
    public void knownMedia() {
        // Every MediaPlayer source reports a 400 ms length with no preparing delay, so a word
        // completes once 400 ms of looper time have passed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    static int color(CardView card) {
        return card.getCardBackgroundColor().getDefaultColor();
    }

    /**
     * The resource id the ImageView's drawable was made from, which tells which picture is
     * showing.
     */
    static int picture(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Tapping a region's picture turns its card red and the other cards white; tapping card 0, 1
     * or 2 (head, body, leg) stores that index in Bodyfull.flag and starts BodyView.
     */
    @Test
    public void aRegionPictureMarksItsCardAndEachCardOpensItsRegion() {
        Bodyfull chooser = Robolectric.buildActivity(Bodyfull.class).setup().get();
        chooser.leg.performClick();
        assertEquals(Color.RED, color(chooser.leg_text));
        assertEquals(Color.WHITE, color(chooser.head_text));
        chooser.body.performClick();
        assertEquals(Color.RED, color(chooser.body_text));
        assertEquals(Color.WHITE, color(chooser.leg_text));

        CardView[] cards = {chooser.head_text, chooser.body_text, chooser.leg_text};
        for (int region = 0; region < 3; region++) {
            cards[region].performClick();
            assertEquals(region, Bodyfull.flag);
            assertEquals(BodyView.class.getName(),
                    shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aCardPlaysItsWordAndFlashesItsCloseUp() {
        Bodyfull.flag = 0;
        BodyView head = Robolectric.buildActivity(BodyView.class).setup().get();
        assertEquals(R.drawable.head, picture(head.main));
        assertEquals("أسنان", head.tv4.getText().toString());
        head.teeth.performClick();
        assertEquals(R.raw.teeth, shadowOf(head.body_sound).getSourceResId());
        assertEquals(R.drawable.teeth, picture(head.main));
        // The close-up lasts under 300 ms; after that the region's main picture is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(R.drawable.head, picture(head.main));

        Bodyfull.flag = 1;
        BodyView body = Robolectric.buildActivity(BodyView.class).setup().get();
        assertEquals("حنجرة", body.tv4.getText().toString());
        // In region 1 the same teeth card plays a different word and shows a different picture, so
        // a card's meaning follows flag.
        body.teeth.performClick();
        assertEquals(R.raw.throat, shadowOf(body.body_sound).getSourceResId());
        assertEquals(R.drawable.neck, picture(body.main));

        Bodyfull.flag = 2;
        BodyView legs = Robolectric.buildActivity(BodyView.class).setup().get();
        assertEquals(R.drawable.legsdown, picture(legs.main));
        // The leg region hides three of the cards, and its nose card plays the knee word.
        for (CardView card : new CardView[] {legs.teeth, legs.hairs, legs.ears}) {
            assertEquals(View.GONE, card.getVisibility());
        }
        assertEquals("ركبة", legs.tv2.getText().toString());
        legs.nose.performClick();
        assertEquals(R.raw.knee, shadowOf(legs.body_sound).getSourceResId());
        assertEquals(R.drawable.knee, picture(legs.main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(R.drawable.legs, picture(legs.main));
    }

    @Test
    public void aWordEndingLetsTheNextCardsWordPlayOn() {
        Bodyfull.flag = 0;
        BodyView head = Robolectric.buildActivity(BodyView.class).setup().get();
        head.eye.performClick();
        MediaPlayer first = head.body_sound;
        // The nose card is tapped 200 ms into the 400 ms eye word; 300 ms later, past the eye
        // word's end, the eye player is released and the nose word is playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        head.nose.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(head.body_sound).getState());
    }
}
