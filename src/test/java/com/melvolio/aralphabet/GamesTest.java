/*
 * Plays the three picture games and their menu on Robolectric with native graphics, so bitmaps can
 * be compared pixel by pixel. FindLetter and FindImage share playNineRounds, which reads the
 * static FindLetter.in (the letter asked in each round) and FindLetter.option (the four letters
 * offered) to find the right answer. MatchingShape is driven with built drag events.
 */
package com.melvolio.aralphabet;

import static com.melvolio.aralphabet.LettersTest.assertShows;
import static com.melvolio.aralphabet.LettersTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import com.database.DataAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {

    @Before
    public void homeMadeTheDatabase() {
        new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().close();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    static boolean playing(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void gamesMenuShowsCoinsAndOpensEachGameAfterTheZoom() {
        // The menu shows 10 coins; each game button disables the buttons at once, starts its game
        // 700 ms later, and all buttons are enabled again when the menu returns to the front,
        // which the pause-stop-restart cycle imitates.
        ActivityController<GameScreen> controller = Robolectric.buildActivity(GameScreen.class).setup();
        GameScreen menu = controller.get();
        assertEquals("10", menu.coin.getText().toString());
        assertTrue(menu.rv1.getBackground() instanceof BitmapDrawable);
        ImageView[] buttons = {menu.iv1, menu.iv2, menu.iv3};
        Class<?>[] games = {FindImage.class, FindLetter.class, MatchingShape.class};
        for (int i = 0; i < 3; i++) {
            assertNotNull(((BitmapDrawable) buttons[i].getDrawable()).getBitmap());
            buttons[i].performClick();
            assertFalse(menu.iv1.isEnabled());
            idle(700);
            assertEquals(games[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            controller.pause().stop().restart().start().resume();
            assertTrue(menu.iv1.isEnabled() && menu.iv2.isEnabled() && menu.iv3.isEnabled());
        }
    }

    static ImageView[] options(FindLetter game) {
        return new ImageView[] {game.tv1, game.tv2, game.tv3, game.tv4};
    }

    /** Answers wrong, then right, for nine rounds; checks the pictures each round; OK ends it. */
    static void playNineRounds(FindLetter game, String questionAsset, String optionAsset) throws Exception {
        for (int round = 0; round < 9; round++) {
            assertEquals(round, game.pos);
            // Each round asks in.get(round); only nine of the ten distinct letters in in are asked
            // before the game ends.
            int asked = FindLetter.in.get(round);
            // Format argument 1 is the letter number and argument 2 its first picture number 4n-3,
            // so letter 3 with "bn_images/a%2$d.jpg" expects a9.jpg and with "alpha/b_%1$d.png"
            // expects b_3.png.
            assertShows(String.format(questionAsset, asked, 4 * asked - 3), game.question);
            ImageView right = null, wrong = null;
            for (int i = 0; i < 4; i++) {
                int offered = FindLetter.option.get(i);
                assertShows(String.format(optionAsset, offered, 4 * offered - 3), options(game)[i]);
                // Exactly one option equals the asked letter; wrong keeps the last option that
                // does not.
                if (offered == asked) right = options(game)[i]; else wrong = options(game)[i];
            }
            // A wrong tap plays the wrong sound and animates the right option as a hint for under
            // 300 ms, without moving to the next round.
            wrong.performClick();
            assertTrue(playing(game.wrong));
            assertNotNull(right.getAnimation());
            idle(300);
            assertNull(right.getAnimation());
            assertEquals(round, game.pos);

            // A right tap plays the right sound and gives the option an animated background, and
            // the next round is set up within 700 ms.
            right.performClick();
            assertTrue(playing(game.right));
            assertTrue(right.getBackground() instanceof AnimationDrawable);
            idle(700);
        }
        AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(over.isShowing());
        // After the ninth round the game-over dialog is up, but the game only finishes once OK is
        // pressed and the queued work has run.
        assertFalse(game.isFinishing());
        over.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void findTheLetterAsksAPictureAndOffersLetters() throws Exception {
        FindLetter game = Robolectric.buildActivity(FindLetter.class).setup().get();
        assertEquals(10, FindLetter.in.stream().distinct().count());
        playNineRounds(game, "bn_images/a%2$d.jpg", "alpha/b_%1$d.png");
    }

    @Test
    public void findThePictureAsksALetterAndOffersPictures() throws Exception {
        FindImage game = Robolectric.buildActivity(FindImage.class).setup().get();
        // The same rounds with the two formats swapped, since FindImage asks with the letter
        // picture and offers the first pictures.
        playNineRounds(game, "alpha/b_%1$d.png", "bn_images/a%2$d.jpg");
    }

    @Test
    public void leavingAGameReleasesItsSounds() {
        ActivityController<FindLetter> find = Robolectric.buildActivity(FindLetter.class).setup();
        ActivityController<MatchingShape> matching = Robolectric.buildActivity(MatchingShape.class).setup();
        find.pause().stop().destroy();
        matching.pause().stop().destroy();
        for (MediaPlayer player : new MediaPlayer[] {find.get().right, find.get().wrong,
                matching.get().play, matching.get().play2}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    /**
     * Sends a drop onto shadow whose local state is the dragged picture, and returns whether
     * shadow accepted it.
     */
    static boolean drop(View picture, View shadow) {
        return shadow.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, picture,
                null, null, null, null, false));
    }

    @Test
    public void matchingTakesEachPictureOnItsOwnShadowOnly() {
        MatchingShape game = Robolectric.buildActivity(MatchingShape.class).setup().get();
        // Six distinct picture indexes are set up; each of the four pairs shows the same bitmap on
        // the picture and, tinted, on its shadow.
        assertEquals(6, game.image_track.stream().distinct().count());
        ImageView[][] pairs = {{game.tv1, game.tv7}, {game.tv2, game.tv6}, {game.tv9, game.tv4}, {game.tv10, game.tv5}};
        for (ImageView[] pair : pairs) {
            assertTrue(((BitmapDrawable) pair[0].getDrawable()).getBitmap()
                    .sameAs(((BitmapDrawable) pair[1].getDrawable()).getBitmap()));
            assertNotNull(pair[1].getImageTintList());
        }

        // A picture dropped on another pair's shadow, or a view that is in no pair, is refused and
        // changes nothing.
        assertFalse(drop(game.tv2, game.tv7));
        assertFalse(drop(game.tv3, game.tv4));
        assertNotNull(game.tv2.getParent());
        assertNotNull(game.tv7.getImageTintList());

        for (ImageView[] pair : pairs) {
            // A right drop removes the picture from its parent, puts that very drawable on the
            // shadow's background, clears the tint and plays play2.
            assertTrue(drop(pair[0], pair[1]));
            assertNull(pair[0].getParent());
            assertSame(pair[0].getDrawable(), pair[1].getBackground());
            assertNull(pair[1].getImageTintList());
            assertTrue(playing(game.play2));
        }
        // Once a successful drag ends with all four placed, play starts and the game finishes 3000
        // ms later, not before.
        game.tv7.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, 0, 0, 0, 0, 0, null,
                null, null, null, null, true));
        assertTrue(playing(game.play));
        idle(2900);
        assertFalse(game.isFinishing());
        idle(100);
        assertTrue(game.isFinishing());
    }
}
