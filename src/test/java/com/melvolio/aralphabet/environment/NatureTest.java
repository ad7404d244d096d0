/*
 * Tests the nature category screens against real files. A local HTTP server answers from
 * stubs/cdn. The launcher downloads and extracts a missing category on AsyncTask's serial
 * executor, and each category screen then pages through its words, showing pictures and playing
 * sounds from external storage. Before each test, external storage points at one temp directory
 * kept for the whole run, the app's storage folder is emptied and every MediaPlayer gets a fixed
 * length; after each test the server is stopped. finishTasks waits out each background stage, and
 * pageThrough and leave hold the checks the three category screens share.
 */
package com.melvolio.aralphabet.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.melvolio.aralphabet.LettersTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvolio.aralphabet.R;
import com.sun.net.httpserver.HttpServer;
import com.ui.Constant;
import com.ui.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * LEGACY graphics mode lets shadow bitmaps and drawables report the path or resource they were
 * created from, and assertPicture and the placeholder check read that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class NatureTest {

    /** One storage root for the whole run: the app keeps it in static fields. */
    static Path storage;
    /**
     * Set only by serve; JUnit builds a new instance for each test, so it is null in tests that
     * make no requests.
     */
    HttpServer server;

    @Before
    public void mountStorage() throws IOException {
        // Only the first test creates the directory; later tests reuse it and rely on the delete
        // below to empty the app's folder.
        if (storage == null) {
            storage = Files.createTempDirectory("storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Emptying the app's storage folder makes each test start with no category unpacked and no
        // zip left over.
        delete(new File(Constant.EXTERNAL_STORAGE_DIRECTORY));
        // Every media source reports a 400 ms duration with no preparation delay, so players can
        // be prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Deletes depth first because File.delete fails on a non-empty directory; for a plain or
     * missing file, listFiles gives null and the loop is skipped.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** Serves stubs/cdn, the download server's stand-in; a cut answer when the zip is unknown. */
    void serve() throws IOException {
        serve(true);
    }

    void serve(boolean sayLength) throws IOException {
        // Port 0 binds a free port on the loopback address, and the real port is read back after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path maps onto stubs/cdn, so a request for /birds.zip reads
            // stubs/cdn/birds.zip.
            File zip = new File("stubs/cdn" + exchange.getRequestURI().getPath());
            byte[] data = zip.isFile() ? Files.readAllBytes(zip.toPath()) : new byte[10];
            // An unknown path gets 10 bytes after a header promising 1000, which makes a cut
            // answer. With sayLength false the length is 0, which the JDK server sends chunked
            // with no Content-Length.
            exchange.sendResponseHeaders(200, !sayLength ? 0 : zip.isFile() ? data.length : 1000);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        server.start();
        // The trailing slash lets the zip name be appended directly; a test may first add further
        // path parts, as the failed-download test does.
        Constant.DOWNLOAD_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Waits for the background tasks queued so far, then runs what they post. */
    static void finishTasks() throws Exception {
        // A no-op task on the serial executor runs only after everything queued before it, so its
        // completion marks that point. The 20 s limit throws TimeoutException if work hangs, and
        // idle(0) then runs the results posted to the main thread.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(20, TimeUnit.SECONDS);
        idle(0);
    }

    static List<Word> words(String category, int index) throws Exception {
        // The index is the category's position as the tests pass it: 0 for animals, 1 for birds, 2
        // for insects.
        return Util.getJsonData(RuntimeEnvironment.getApplication(), category, index);
    }

    @Test
    public void aMissingCategoryIsDownloadedUnpackedAndOpened() throws Exception {
        serve();
        LearnAnimals menu = Robolectric.buildActivity(LearnAnimals.class).setup().get();
        menu.findViewById(R.id.insects).performClick();
        // Finding insects missing, the click shows a progress dialog at once, before any
        // background work runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two waits are needed, one for the download and one for the work queued when it
        // completes.
        finishTasks();
        finishTasks();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(InsectActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        for (Word word : words("insects", 2)) {
            // Every word needs a non-empty picture in insects and a sound in insectsMp3, each
            // named by the word's English form.
            assertTrue(new File(Constant.EXTERNAL_STORAGE_DIRECTORY + "insects/" + word.getWordEnglish() + ".PNG").length() > 0);
            assertTrue(new File(Constant.EXTERNAL_STORAGE_DIRECTORY + "insectsMp3/" + word.getWordEnglish() + ".mp3").length() > 0);
        }
        assertFalse(new File(Constant.EXTERNAL_STORAGE_DIRECTORY + "insects.zip").exists());

        // With the server stopped, a second click must open the screen straight from the unpacked
        // files, without downloading again.
        server.stop(0);
        menu.findViewById(R.id.insects).performClick();
        assertEquals(InsectActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadWithoutItsLengthIsUnpackedAndOpened() throws Exception {
        // The reply carries no Content-Length, so the download cannot know the size ahead and must
        // read until the stream ends.
        serve(false);
        LearnAnimals menu = Robolectric.buildActivity(LearnAnimals.class).setup().get();
        menu.findViewById(R.id.birds).performClick();
        finishTasks();
        finishTasks();
        assertEquals(BirdsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(Constant.EXTERNAL_STORAGE_DIRECTORY + "birdsMp3").list().length > 0);
    }

    @Test
    public void aDamagedArchiveIsDroppedWithoutCountingALevel() throws Exception {
        LearnAnimals menu = Robolectric.buildActivity(LearnAnimals.class).setup().get();
        File zip = new File(Constant.EXTERNAL_STORAGE_DIRECTORY + "birds.zip");
        zip.getParentFile().mkdirs();
        // 1000 zero bytes do not form a valid archive, so extraction must fail on this file.
        Files.write(zip.toPath(), new byte[1000]);
        // The arguments are the archive path and the folder to extract into.
        new ExtractTask(menu).execute(zip.getPath(), Constant.EXTERNAL_STORAGE_DIRECTORY);
        finishTasks();
        assertFalse(zip.exists());
        // The failed extraction must delete the zip and leave KEY_LEVEL_TO_DOWNLOAD unset.
        assertFalse(ExtractTask.sharedPreferences.contains(Keys.KEY_LEVEL_TO_DOWNLOAD));
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndLeavesNoZip() throws Exception {
        serve();
        // The extra path part is absent from stubs/cdn, so the server sends 10 bytes after
        // promising 1000, and the download must report that short read as an error.
        Constant.DOWNLOAD_BASE_URL += "missing/";
        LearnAnimals menu = Robolectric.buildActivity(LearnAnimals.class).setup().get();
        menu.findViewById(R.id.birds).performClick();
        // Only the download stage is awaited, because the test expects an error dialog instead of
        // an unpacked category.
        finishTasks();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(menu.getString(R.string.error), shadowOf(error).getTitle().toString());
        assertEquals(menu.getString(R.string.please_try_again_in_awhile_or_check_your_network_connection),
                shadowOf(error).getMessage().toString());
        // The partial zip must be gone and no screen started.
        assertFalse(new File(Constant.EXTERNAL_STORAGE_DIRECTORY + "birds.zip").exists());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    static void assertPicture(String category, Word word, ImageView view) {
        // Comparing the path the bitmap was decoded from makes the check fail for a picture loaded
        // from a resource or from another word.
        assertEquals(Constant.EXTERNAL_STORAGE_DIRECTORY + category + "/" + word.getWordEnglish() + ".PNG",
                shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    /** Pages forward, wraps at both ends, and plays each page's word unless the sound is off. */
    static void pageThrough(Activity screen, String category, List<Word> words, Supplier<MediaPlayer> player) {
        TextView title = screen.findViewById(R.id.titleTV);
        ViewPager pager = screen.findViewById(R.id.animalViewpager);
        View next = screen.findViewById(R.id.nextImage), previous = screen.findViewById(R.id.previousImage);
        // The pager wraps at both ends: previous from 0 goes to last and next from last goes to 0.
        // With 56 animals, last is 55.
        int last = words.size() - 1;
        assertEquals(words.get(0).getWordArabic(), title.getText().toString());
        assertPicture(category, words.get(0), (ImageView) pager.getChildAt(0).findViewById(R.id.mainImage));
        // At the start the side buttons preview the neighbouring pictures, words[1] and
        // words[last].
        assertPicture(category, words.get(1), (ImageView) next);
        assertPicture(category, words.get(last), (ImageView) previous);

        next.performClick();
        // The click must create a player for words[1]'s mp3 and start it; first keeps that player
        // so its release can be checked later.
        MediaPlayer first = player.get();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(words.get(1).getWordArabic(), title.getText().toString());
        assertPicture(category, words.get(0), (ImageView) previous);
        assertEquals(Uri.fromFile(new File(Constant.EXTERNAL_STORAGE_DIRECTORY + category + "Mp3/" + words.get(1).getWordEnglish() + ".mp3")),
                shadowOf(player.get()).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.get()).getState());

        previous.performClick();
        // Moving back must release the earlier player, which shows as state END, before the next
        // word plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // From page 0 a second previous wraps to last, and next then wraps back to 0.
        previous.performClick();
        assertEquals(last, pager.getCurrentItem());
        assertEquals(words.get(last).getWordArabic(), title.getText().toString());
        assertPicture(category, words.get(0), (ImageView) next);
        next.performClick();
        assertEquals(0, pager.getCurrentItem());

        MediaPlayer played = player.get();
        // With the sound turned off, paging must make no new player, so the supplier still returns
        // the same object.
        screen.findViewById(R.id.soundImage).performClick();
        next.performClick();
        assertEquals(words.get(1).getWordArabic(), title.getText().toString());
        assertSame(played, player.get());
    }

    /** Leaving the screen releases the last word's player. */
    static void leave(ActivityController<? extends Activity> controller, Supplier<MediaPlayer> player) {
        // Destroying after pause and stop must end the player the screen still holds.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.get()).getState());
    }

    static void unpack(String category) throws IOException {
        // Unpacks the stub archive straight into the app's folder, so the screen can open without
        // a download.
        new UnzipUtil("stubs/cdn/" + category + ".zip", Constant.EXTERNAL_STORAGE_DIRECTORY).unzip();
    }

    @Test
    public void animalsPageThrough() throws Exception {
        unpack("animals");
        ActivityController<AnimalActivity> controller = Robolectric.buildActivity(AnimalActivity.class).setup();
        AnimalActivity screen = controller.get();
        assertEquals(56, words("animals", 0).size());
        pageThrough(screen, "animals", words("animals", 0), () -> screen.mediaPlayer);

        // Word 3's picture is deleted. pageThrough ends on page 1, so one more next shows page 2
        // and loads page 3 beside it.
        new File(Constant.EXTERNAL_STORAGE_DIRECTORY + "animals/" + words("animals", 0).get(3).getWordEnglish() + ".PNG").delete();
        screen.nextImage.performClick();
        boolean placeholder = false;
        // Every child page is scanned because the pager's child order need not match the word
        // index.
        for (int i = 0; i < screen.animalViewPager.getChildCount(); i++) {
            ImageView picture = screen.animalViewPager.getChildAt(i).findViewById(R.id.mainImage);
            // A page whose file is missing must fall back to the swipe_view drawable.
            placeholder |= shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.swipe_view;
        }
        assertTrue(placeholder);
        leave(controller, () -> screen.mediaPlayer);
    }

    @Test
    public void birdsPageThrough() throws Exception {
        unpack("birds");
        ActivityController<BirdsActivity> controller = Robolectric.buildActivity(BirdsActivity.class).setup();
        BirdsActivity screen = controller.get();
        assertEquals(47, words("birds", 1).size());
        pageThrough(screen, "birds", words("birds", 1), () -> screen.mediaPlayer);
        leave(controller, () -> screen.mediaPlayer);
    }

    @Test
    public void insectsPageThrough() throws Exception {
        unpack("insects");
        ActivityController<InsectActivity> controller = Robolectric.buildActivity(InsectActivity.class).setup();
        InsectActivity screen = controller.get();
        assertEquals(29, words("insects", 2).size());
        pageThrough(screen, "insects", words("insects", 2), () -> screen.mediaPlayer);
        leave(controller, () -> screen.mediaPlayer);
    }

    @Test
    public void pageTransitionsScaleAndFadeTheSidePages() {
        View page = new View(RuntimeEnvironment.getApplication());
        Util.ReaderViewPagerTransformer depth = new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH);
        // DEPTH changes only pages on the right: at 0.5 the scale is 0.875 and alpha 0.5.
        depth.transformPage(page, 0.5f);
        assertEquals(0.875f, page.getScaleX(), 0.001f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        // The same View is reused, so the left-side call must reset the 0.875 scale and 0.5 alpha
        // back to 1.
        depth.transformPage(page, -0.5f);
        assertEquals(1f, page.getScaleX(), 0.001f);
        assertEquals(1f, page.getAlpha(), 0.001f);

        Util.ReaderViewPagerTransformer zoom = new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.ZOOM);
        // ZOOM changes a page at -0.5 to scaleY 0.85 and alpha 0.5; at position 0 it must restore
        // both to 1.
        zoom.transformPage(page, -0.5f);
        assertEquals(0.85f, page.getScaleY(), 0.001f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        zoom.transformPage(page, 0f);
        assertEquals(1f, page.getScaleY(), 0.001f);
        assertEquals(1f, page.getAlpha(), 0.001f);
    }
}
