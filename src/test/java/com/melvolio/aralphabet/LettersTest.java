/*
 * Covers the letters screen Al_Raw, the letter database behind it, the tracing screen
 * AndroidCanvasExample with its CanvasView, and the digits screen NumberManu, on Robolectric with
 * native graphics. Each test builds its screens fresh, but state shared through static fields
 * (CanvasView.position and flag, NumberManu.flag_for_write, AndroidCanvasExample.word_list)
 * carries across activities, so tests set or check it explicitly. Timing relies on advancing the
 * main looper clock with idle and on the 400 ms media length.
 */
package com.melvolio.aralphabet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.DataAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LettersTest {

    /**
     * The 28 letters in database id order, so letter id n is LETTERS.charAt(n - 1); index 9 is the
     * letter the tenth thumbnail opens.
     */
    static final String LETTERS = "أبتثجحخدذرزسشصضطظعغفقكلمنهوي";

    @Before
    public void homeMadeTheDatabase() {
        // MainManu creates the database before any other screen opens
        new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().close();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    /**
     * Runs every main-thread task that falls due within the next millis of the looper's clock.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Compares decoded pixels, not drawable identity, against the asset file; the path doubles as
     * the failure message.
     */
    static void assertShows(String asset, ImageView view) throws Exception {
        InputStream input = RuntimeEnvironment.getApplication().getAssets().open(asset);
        Bitmap expected = BitmapFactory.decodeStream(input);
        assertTrue(asset, ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected));
    }

    static int sound(MediaPlayer player) {
        return shadowOf(player).getSourceResId();
    }

    @Test
    public void aLetterShowsItsPicturesAndNamesAndPlaysItsSounds() throws Exception {
        Al_Raw screen = Robolectric.buildActivity(Al_Raw.class).setup().get();
        LinearLayout strip = screen.findViewById(R.id.horiztonal_outer_layout_id);
        assertEquals(28, strip.getChildCount());

        // The third thumbnail opens letter 3: letter image b_3, main picture a9 and fourth choice
        // a12, so letter n's pictures are a(4n-3) to a(4n). The letter sound plays first with the
        // main picture disabled, the first word follows 500 ms later, and the picture is tappable
        // again 1000 ms in.
        strip.getChildAt(2).performClick();
        idle(100);
        assertShows("alpha/b_3.png", screen.tv_letter);
        assertShows("bn_images/a9.jpg", screen.mainImage);
        assertShows("bn_images/a12.jpg", screen.choiceImage4);
        assertEquals(Arrays.asList("تفاحة", "تمساح", "تاج", "توت"), screen.option);
        assertEquals("تفاحة", screen.person_name_detail.getText().toString());
        assertEquals(R.raw.b_3, sound(screen.mediaPlayer));
        assertFalse(screen.mainImage.isEnabled());
        idle(500);
        assertEquals(R.raw.tuffaha, sound(screen.mp));
        idle(500);
        assertTrue(screen.mainImage.isEnabled());

        // Choosing the third picture switches the main picture and name, plays that word 500 ms
        // later, and a tap on the main picture replays it.
        screen.choiceImage3.performClick();
        assertShows("bn_images/a11.jpg", screen.mainImage);
        assertEquals("تاج", screen.person_name_detail.getText().toString());
        idle(500);
        assertEquals(R.raw.taj, sound(screen.mp));
        idle(500);
        screen.mainImage.performClick();
        assertEquals(R.raw.taj, sound(screen.mediaPlayer));
        idle(500);

        // With sound switched off by the sound button, taps play nothing, so mediaPlayer stays the
        // same object, yet choosing still updates the name.
        MediaPlayer last = screen.mediaPlayer;
        screen.sound.performClick();
        screen.choiceImage1.performClick();
        screen.mainImage.performClick();
        assertSame(last, screen.mediaPlayer);
        assertEquals("تفاحة", screen.person_name_detail.getText().toString());
    }

    @Test
    public void aLetterReleasesThePlayersItReplacesAndAllOnLeaving() {
        org.robolectric.android.controller.ActivityController<Al_Raw> controller =
                Robolectric.buildActivity(Al_Raw.class).setup();
        Al_Raw screen = controller.get();
        // Each new choice releases the letter and word players it replaces; destroying the screen
        // releases the current two.
        screen.choiceImage1.performClick();
        idle(1000);
        MediaPlayer letter = screen.mediaPlayer, object = screen.mp;
        screen.choiceImage2.performClick();
        idle(1000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(letter).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(object).getState());
        screen.mainImage.performClick();
        idle(1000);
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.mediaPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.mp).getState());
    }

    @Test
    public void aSecondThumbnailWaitsUntilTheFirstHasShrunk() throws Exception {
        Al_Raw screen = Robolectric.buildActivity(Al_Raw.class).setup().get();
        LinearLayout strip = screen.findViewById(R.id.horiztonal_outer_layout_id);
        // Sound is off so only the thumbnail timing matters; a second thumbnail tapped while the
        // first is still enlarged is ignored.
        screen.sound.performClick();
        strip.getChildAt(2).performClick();
        idle(100);
        strip.getChildAt(5).performClick();
        idle(100);
        assertShows("alpha/b_3.png", screen.tv_letter);
        idle(500);
        // Real sleeping plus idle covers the shrink finishing; only after that does the sixth
        // thumbnail open letter 6.
        Thread.sleep(1500); // the shrink is scheduled on a timer thread
        idle(1600);
        strip.getChildAt(5).performClick();
        idle(100);
        assertShows("alpha/b_6.png", screen.tv_letter);
    }

    @Test
    public void anUnknownLetterHasNoImageNames() {
        DataAdapter letters = new DataAdapter(RuntimeEnvironment.getApplication()).open();
        // A letter absent from the table gives an empty cursor rather than an error.
        assertEquals(0, letters.getimagename("x").getCount());
        letters.close();
    }

    @Test
    public void everySoundNameInTheDatabaseHasItsSound() {
        DataAdapter letters = new DataAdapter(RuntimeEnvironment.getApplication()).open();
        // Column 0 holds the letter and columns 1 to 4 the raw sound names of its four words;
        // getIdentifier returns 0 for a name with no raw resource.
        for (int id = 1; id <= 28; id++) {
            Cursor names = letters.get_objectNames(id);
            names.moveToFirst();
            assertEquals(String.valueOf(LETTERS.charAt(id - 1)), names.getString(0));
            for (int column = 1; column <= 4; column++) {
                assertTrue(names.getString(column), RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier(names.getString(column), "raw", "com.melvolio.aralphabet") != 0);
            }
            names.close();
        }
        letters.close();
    }

    @Test
    public void writeOpensTheTracingScreenOnTheLetterShown() {
        Al_Raw screen = Robolectric.buildActivity(Al_Raw.class).setup().get();
        LinearLayout strip = screen.findViewById(R.id.horiztonal_outer_layout_id);
        // The tenth thumbnail is letter 'ر'; write passes it as the char extra "draw", and a
        // tracing screen built from that intent starts on it.
        strip.getChildAt(9).performClick();
        idle(1200);
        screen.write.performClick();
        Intent write = shadowOf(screen).getNextStartedActivity();
        assertEquals('ر', write.getCharExtra("draw", ' '));

        AndroidCanvasExample tracing = Robolectric.buildActivity(AndroidCanvasExample.class, write).setup().get();
        assertEquals('ر', canvas(tracing).c);
    }

    static CanvasView canvas(AndroidCanvasExample tracing) {
        return tracing.findViewById(R.id.signature_canvas);
    }

    static int pixel(View view, int x, int y) {
        // Renders the view into an ARGB bitmap of its own size and reads one pixel, so x and y
        // must lie inside the view.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void tracingWalksTheLettersDrawsClearsAndHints() {
        // Static position and flag outlive earlier tracing screens, so both are set to 0 before
        // this screen is built.
        CanvasView.position = 0;
        CanvasView.flag = 0;
        AndroidCanvasExample tracing = Robolectric.buildActivity(AndroidCanvasExample.class).setup().get();
        assertEquals(28, AndroidCanvasExample.word_list.size());
        for (int i = 0; i < 28; i++) {
            assertEquals(String.valueOf(LETTERS.charAt(i)), AndroidCanvasExample.word_list.get(i));
        }
        CanvasView canvas = canvas(tracing);
        assertEquals('أ', canvas.c);
        // back from the first letter wraps to the last, and button1 from the last wraps to the
        // first.
        tracing.findViewById(R.id.back).performClick();
        assertEquals('ي', canvas.c);
        tracing.findViewById(R.id.button1).performClick();
        assertEquals('أ', canvas.c);
        tracing.findViewById(R.id.button1).performClick();
        assertEquals('ب', canvas.c);

        View clear = tracing.findViewById(R.id.button34);
        assertEquals(View.INVISIBLE, clear.getVisibility());
        // A stroke from (10, 10) to (60, 10) paints yellow at (30, 10) and reveals the clear
        // button; clear hides it again and erases the stroke.
        touch(canvas, MotionEvent.ACTION_DOWN, 10, 10);
        touch(canvas, MotionEvent.ACTION_MOVE, 60, 10);
        touch(canvas, MotionEvent.ACTION_UP, 60, 10);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(Color.YELLOW, pixel(canvas, 30, 10));
        clear.performClick();
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertNotEquals(Color.YELLOW, pixel(canvas, 30, 10));

        // With flag 0, hint blanks the letter to ' ' and a second tap brings back the current
        // letter.
        CanvasView.flag = 0;
        View hint = tracing.findViewById(R.id.hint);
        hint.performClick();
        assertEquals(' ', canvas.c);
        hint.performClick();
        assertEquals('ب', canvas.c);
    }

    @Test
    public void numbersShowTheDigitsAndWriteTracesThem() {
        NumberManu numbers = Robolectric.buildActivity(NumberManu.class).setup().get();
        TextView digit = numbers.findViewById(R.id.digit);
        String digits = "٠١٢٣٤٥٦٧٨٩";
        // Eleven checks with a next tap after each cover all ten digits and wrap back to the first
        // through the modulo.
        for (int i = 0; i <= 10; i++) {
            assertEquals(String.valueOf(digits.charAt(i % 10)), digit.getText().toString());
            numbers.findViewById(R.id.next).performClick();
        }
        // write sets flag_for_write to 1; the tracing screen then lists the ten digits, and moving
        // to the next digit sets the flag back to 0.
        numbers.findViewById(R.id.write).performClick();
        assertEquals(1, NumberManu.flag_for_write);
        Intent write = shadowOf(numbers).getNextStartedActivity();
        AndroidCanvasExample tracing = Robolectric.buildActivity(AndroidCanvasExample.class, write).setup().get();
        assertEquals('٠', canvas(tracing).c);
        assertEquals(10, AndroidCanvasExample.word_list.size());
        tracing.findViewById(R.id.button1).performClick();
        assertEquals('١', canvas(tracing).c);
        assertEquals(0, NumberManu.flag_for_write);
    }

    @Test
    public void letterTracingAfterDigitsShowsLetters() {
        NumberManu.flag_for_write = 1;
        // A first tracing screen is built while the digit flag is set; the second, opened without
        // write, must be back on the 28 letters.
        Robolectric.buildActivity(AndroidCanvasExample.class).setup();
        AndroidCanvasExample letters = Robolectric.buildActivity(AndroidCanvasExample.class).setup().get();
        assertEquals(28, AndroidCanvasExample.word_list.size());
        assertEquals('أ', canvas(letters).c);
    }
}
