/*
 * Presents the bird words as a full-screen pager that loops at both ends, using a ZOOM page
 * transition. onCreate loads the list with Util.getJsonData, passes it to CustomePageAdapter, and
 * wires the arrow and sound buttons. Page images and the two arrow thumbnails come from PNGs in
 * ArabicAlphabet/birds, and musicPlay plays MP3s from ArabicAlphabet/birdsMp3, with getFile
 * building both paths. CircularViewPagerHandler turns every page selection into a title update, a
 * thumbnail refresh and, while sound_on holds, a sound. The arrow handlers and thumbnails treat
 * index 46 as the last word.
 */
package com.melvolio.aralphabet.environment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvolio.aralphabet.R;
import com.ui.Util;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class BirdsActivity extends AppCompatActivity{
    /**
     * Pager with one page per bird word; its current item drives the title, the thumbnails and the
     * sound.
     */
    ViewPager animalViewPager;
    ImageView previousImage, nextImage, soundImage;
    Context context;
    String wordName = "";
    TextView titleTV;
    MediaPlayer mediaPlayer = null;
    /**
     * Root for getFile lookups; the birds and birdsMp3 folders sit under ArabicAlphabet below it.
     */
    public static final File ROOT = Environment.getExternalStorageDirectory();
    /**
     * Set from the birds data in onCreate and left null if a JSONException is thrown.
     */
    ArrayList<Word> words;
    public boolean sound_on;
    /**
     * Tap counter for soundImage: even means sound on, odd means sound off.
     */
    int sound_flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide notification bar
        setContentView(R.layout.annimal_viewpager);
        titleTV = findViewById(R.id.titleTV);
        sound_on = true;
        context = this;
        animalViewPager = (ViewPager) findViewById(R.id.animalViewpager);
        previousImage = findViewById(R.id.previousImage);
        nextImage = findViewById(R.id.nextImage);
        soundImage = findViewById(R.id.soundImage);

        try {
            words = Util.getJsonData(this, "birds", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The adapter shares this list, so page i displays words.get(i).
        CustomePageAdapter customePageAdapter = new CustomePageAdapter(this, words);
        animalViewPager.setAdapter(customePageAdapter);
        customePageAdapter.notifyDataSetChanged();

        synchronized (nextImage) {
            nextImage.notifyAll();
        }
        synchronized (previousImage) {
            previousImage.notifyAll();
        }
        // No page listener exists yet, so selecting page 0 here plays no sound.
        animalViewPager.setCurrentItem(0);
        // A fixed heading is shown until the first page change sets the title to a word's Arabic
        // text.
        titleTV.setText("\u0627\u0644\u0645\u0639\u0627\u0648\u0646");
        titleTV.setTypeface(Typeface.createFromAsset(getAssets(), "font/NOTMK.TTF"));
        changeNextImage();
        changePreviousImage();


        // Attached after the initial page is set, so only user-driven or arrow-driven changes
        // reach onPageSelected.
        animalViewPager.setOnPageChangeListener(new CircularViewPagerHandler(animalViewPager));

        animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.ZOOM));


        soundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicPlay();
            }
        });

        // Trace: the first tap makes sound_flag 1 (odd), so the icon turns off and sound_on
        // becomes false; the second tap makes it 2 and restores both.
        soundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound_flag = sound_flag + 1;
                if (sound_flag % 2 == 0) {
                    soundImage.setImageResource(R.drawable.sound);
                    sound_on = true;
                } else {
                    soundImage.setImageResource(R.drawable.sound_off);
                    sound_on = false;
                }
            }
        });

        // Next arrow: 0 to 45 step forward and 46 wraps to 0, which implies 47 words.
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPostition = animalViewPager.getCurrentItem();
                if (currentPostition < 46) {
                    // The transformer is set before the move, so this change animates with ZOOM.
                    animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.ZOOM));
                    animalViewPager.setCurrentItem(currentPostition + 1);
                    titleTV.setText(words.get(animalViewPager.getCurrentItem()).getWordArabic());

                } else {
                    animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.ZOOM));
                    animalViewPager.setCurrentItem(0);
                    titleTV.setText(words.get(0).getWordArabic());
                }
            }
        });
        // Previous arrow: 0 wraps to 46, and any other index goes back one, for example 5 to 4.
        previousImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPostition = animalViewPager.getCurrentItem();
                if (currentPostition == 0) {
                    animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.ZOOM));
                    animalViewPager.setCurrentItem(46);
                    titleTV.setText(words.get(46).getWordArabic());
                } else {
                    animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.ZOOM));
                    animalViewPager.setCurrentItem(currentPostition - 1);
                    titleTV.setText(words.get(animalViewPager.getCurrentItem()).getWordArabic());
                }
            }
        });

    }

    /**
     * Loads the thumbnail for the next word, using word 0 when the current page is 46. The result
     * depends on the pager's current item, so call it after the page has changed.
     */
    public void changeNextImage() {
        if (animalViewPager.getCurrentItem() < 46) {
            nextImage.setVisibility(View.VISIBLE);
            String word_name = words.get(animalViewPager.getCurrentItem() + 1).getWordEnglish() + ".PNG";
            // Logs each thumbnail file name at error level under the BirdsActivity tag.
            Log.e("BirdsActivity",word_name);
            File file = getFile(word_name, context, "birds");
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            nextImage.setImageBitmap(bitmap);
        } else {
            nextImage.setVisibility(View.VISIBLE);
            File file = getFile(words.get(0).getWordEnglish() + ".PNG", context, "birds");
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            nextImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Loads the thumbnail for the previous word, wrapping from page 0 to word 46. A missing file
     * gives a null bitmap, which clears the thumbnail.
     */
    public void changePreviousImage() {
        if (animalViewPager.getCurrentItem() == 0) {
            previousImage.setVisibility(View.VISIBLE);
            File file = getFile(words.get(46).getWordEnglish() + ".PNG", context, "birds");
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            previousImage.setImageBitmap(bitmap);
        } else {
            previousImage.setVisibility(View.VISIBLE);
            String word_name = words.get(animalViewPager.getCurrentItem() - 1).getWordEnglish();
            File file = getFile(word_name + ".PNG", context, "birds");
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            previousImage.setImageBitmap(bitmap);
        }
    }


    /**
     * Forwards page selections to the UI and sound, and wraps between the ends when a drag stops
     * there without settling.
     */
    public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

        private ViewPager mViewPager;
        private int mCurrentPosition;
        /**
         * Holds the previous scroll state, because it is updated only after handleScrollState has
         * read it.
         */
        private int mScrollState;

        public CircularViewPagerHandler(final ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            wordName = words.get(position).getWordEnglish();
            titleTV.setText(words.get(position).getWordArabic());
            changePreviousImage();
            changeNextImage();
            // When the sound toggle is off, pages change silently.
            if (sound_on) {
                musicPlay();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // handleScrollState must run first so that it compares against the old state.
            handleScrollState(state);
            mScrollState = state;

        }

        private void handleScrollState(final int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                setNextItemIfNeeded();
            }
        }

        private void setNextItemIfNeeded() {
            // A completed swipe passes through SETTLING, so it never jumps. A drag that stops at
            // an edge goes straight from DRAGGING to IDLE and wraps.
            if (!isScrollStateSettling()) {
                handleSetNextItem();
            }
        }

        private boolean isScrollStateSettling() {
            return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
        }

        private void handleSetNextItem() {
            // With 47 words this is 46, so page 0 jumps to 46 and page 46 jumps to 0 without
            // animation.
            final int lastPosition = mViewPager.getAdapter().getCount() - 1;
            if (mCurrentPosition == 0) {
                mViewPager.setCurrentItem(lastPosition, false);
            } else if (mCurrentPosition == lastPosition) {
                mViewPager.setCurrentItem(0, false);
            }

        }
    }


    /**
     * Creates each bird page from animal_play and shows its PNG or a placeholder.
     */
    public class CustomePageAdapter extends PagerAdapter {

        ArrayList<Word> words;
        LayoutInflater layoutInflater;
        Context context;
        File file;

        public CustomePageAdapter(Context context, ArrayList<Word> words) {
            this.context = context;
            this.words = words;
            layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {

            return words.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity check against the LinearLayout root returned by instantiateItem.
            return view == (LinearLayout) object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {


            // Not attached on inflate; the addView call below adds it to the pager.
            View itemView = layoutInflater.inflate(R.layout.animal_play, container, false);

            ImageView mainImage = (ImageView) itemView.findViewById(R.id.mainImage);

            String filename1 = words.get(position).getWordEnglish() + ".PNG";
            file = getFile(filename1, context, "birds");
            // Without the PNG the page shows swipe_view instead of being empty.
            if (!file.exists()) {
                mainImage.setImageResource(R.drawable.swipe_view);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                mainImage.setImageBitmap(bitmap);
            }

            container.addView(itemView);

            return itemView;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            (container).removeView((LinearLayout) object);
        }
    }


    public void musicPlay() {

        int currentPostition;
        currentPostition = animalViewPager.getCurrentItem();
        // Uses the current pager item, so the sound always matches the visible page.
        File file = getFile(words.get(currentPostition).getWordEnglish() + ".mp3", context, "birdsMp3");
        // Only one player is kept: the old one is released before a new one is created.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(file));
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        }
    }
    /* image file loader */

    public final File getFile(String filename, Context context, String foldername) {
        // Builds ROOT/ArabicAlphabet/<foldername>/<filename> and creates the folders if needed,
        // but does not check the file itself. It returns null only when an exception is caught.
        File file = null;
        try {
            File savefile = new File(ROOT, "/ArabicAlphabet/" + foldername + "/");
            if (!savefile.exists()) {
                savefile.mkdirs();
            }

            file = new File(savefile, filename);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, including each return to this screen.
        Util.allAddLoad(this, BirdsActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Util.allAddShow is called when the screen is left with the back button.
        Util.allAddShow();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Releases the last player so playback ends when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
