/*
 * Shows a full-screen pager of insect pictures with Arabic titles, built from the word list
 * Util.getJsonData returns for "insects". Each page loads a PNG named after the word's English
 * form from ArabicAlphabet/insects on external storage, or a placeholder when it is missing. The
 * next and previous buttons and their thumbnails wrap between index 0 and index 28, while
 * CircularViewPagerHandler updates title and thumbnails on each page change, plays the word's mp3
 * from insectsMp3 when sound is on, and jumps across the ends when a swipe stops at one. All parts
 * share the words list and the pager's current item.
 */
package com.melvolio.aralphabet.environment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

public class InsectActivity extends AppCompatActivity
{
    TextView titleTV;
    ViewPager animalViewPager;
    Context context;
    ImageView previousImage, nextImage, soundImage;
    /**
     * Shared by the adapter, the listeners and the thumbnail methods; the buttons and thumbnails
     * treat index 28 as the last entry.
     */
    ArrayList<Word> words;
    /**
     * Set to the English word of each newly selected page.
     */
    String wordName = "";
    public final static File ROOT = Environment.getExternalStorageDirectory();
    /**
     * At most one player is held; it is released before a new one replaces it and in onDestroy.
     */
    MediaPlayer mediaPlayer = null;
    public boolean sound_on;
    /**
     * Counts taps on the sound icon; an even count means sound on.
     */
    int sound_flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.annimal_viewpager);
        titleTV = (TextView) findViewById(R.id.titleTV);
        sound_on = true;
        context = this;

        animalViewPager = (ViewPager) findViewById(R.id.animalViewpager);
        previousImage = (ImageView) findViewById(R.id.previousImage);
        nextImage = (ImageView) findViewById(R.id.nextImage);
        soundImage = (ImageView) findViewById(R.id.soundImage);

        try
        {
            words = Util.getJsonData(InsectActivity.this, "insects", 2);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        CustomePageAdapter customPageAdapter = new CustomePageAdapter(InsectActivity.this, words);

        animalViewPager.setAdapter(customPageAdapter);
        customPageAdapter.notifyDataSetChanged();
        synchronized (nextImage)
        {
            nextImage.notifyAll();
        }

        synchronized (previousImage)
        {
            previousImage.notifyAll();
        }
        // Title and thumbnails for page 0 are filled in directly, because the page-change listener
        // is attached only afterwards and does not cover this first page.
        animalViewPager.setCurrentItem(0);

        titleTV.setText("نملة");
        // Both thumbnail methods read the pager's current item, so they must run after
        // setCurrentItem.
        changeNextImage();
        changePreviousImage();

        animalViewPager.setOnPageChangeListener(new CircularViewPagerHandler(animalViewPager));
        animalViewPager.setPageTransformer(true,
                new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.ZOOM));

        soundImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                musicPlay();
            }
        });

        // A View keeps a single click listener, so this toggle replaces the one set just above and
        // is what runs on a tap; playback comes from page changes.
        soundImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // First tap makes the count 1, which is odd, so the off icon shows and sound_on is
                // false; a second tap turns it back on.
                sound_flag++;
                if (sound_flag % 2 == 0)
                {
                    soundImage.setImageResource(R.drawable.sound);
                    sound_on = true;
                } else
                {
                    soundImage.setImageResource(R.drawable.sound_off);
                    sound_on = false;
                }

            }
        });

        nextImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Below 28 it moves one page on, otherwise back to 0; getCurrentItem already
                // returns the new index when the title is read. Buttons switch the transition from
                // ZOOM to DEPTH.
                if (animalViewPager.getCurrentItem() < 28)
                {
                    animalViewPager.setCurrentItem(animalViewPager.getCurrentItem() + 1);
                    titleTV.setText(words.get(animalViewPager.getCurrentItem()).getWordArabic());
                    animalViewPager.setPageTransformer(true,
                            new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH));
                } else
                {
                    animalViewPager.setCurrentItem(0);
                    titleTV.setText(words.get(0).getWordArabic());
                    animalViewPager.setPageTransformer(true,
                            new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH));
                }


            }
        });

        previousImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // At index 0 it wraps to 28, otherwise it steps back one page.
                if (animalViewPager.getCurrentItem() == 0)
                {
                    animalViewPager.setCurrentItem(28);
                    titleTV.setText(words.get(28).getWordArabic());
                    animalViewPager.setPageTransformer(true,
                            new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH));
                } else
                {
                    animalViewPager.setCurrentItem(animalViewPager.getCurrentItem() - 1);
                    titleTV.setText(words.get(animalViewPager.getCurrentItem()).getWordArabic());
                    animalViewPager.setPageTransformer(true,
                            new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH));
                }
            }
        });

    }

    /**
     * Builds one page per word; file is reused by each instantiateItem call.
     */
    public class CustomePageAdapter extends PagerAdapter
    {
        File file;
        ArrayList<Word> words;
        LayoutInflater layoutInflater;
        Context context;


        public CustomePageAdapter(final Context context, ArrayList<Word> wordsArray)
        {

            this.context = context;
            this.words = wordsArray;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {

            Log.e("devuser", "" + words.size());
            return words.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View itemView = layoutInflater.inflate(R.layout.animal_play, container, false);
            ImageView mainImage = (ImageView) itemView.findViewById(R.id.mainImage);

            String fileName;
            // File names are the English word plus ".PNG", so a word "Ant" is looked up as
            // "Ant.PNG" in the insects folder.
            fileName = words.get(position).getWordEnglish() + ".PNG";
            file = getFile(fileName, context, "insects");

            if (!file.exists())
            {
                mainImage.setImageResource(R.drawable.swipe_view);
            } else
            {
                mainImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Expects the root of the animal_play layout to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return arg0 == arg1;
        }
    }

    /**
     * Keeps the last selected position and scroll state so a swipe that stops at either end can
     * jump to the other end.
     */
    public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

        private ViewPager mViewPager;
        private int mCurrentPosition;
        private int mScrollState;


        public CircularViewPagerHandler(final ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Remembered for handleSetNextItem, which decides the wrap from it.
            this.mCurrentPosition = position;
            wordName = words.get(position).getWordEnglish();
            titleTV.setText(words.get(position).getWordArabic());
            changePreviousImage();
            changeNextImage();
            if (sound_on) musicPlay();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // handleScrollState runs before mScrollState is updated, so it sees the previous
            // state. Drag, settle, idle does not wrap; drag straight to idle, as when pulling past
            // an end, does.
            handleScrollState(state);
            this.mScrollState = state;
        }

        private void handleScrollState(final int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                setNextItemIfNeeded();
            }
        }

        private void setNextItemIfNeeded() {
            if (!isScrollStateSettling()) {
                handleSetNextItem();
            }
        }

        private boolean isScrollStateSettling() {
            return mScrollState == ViewPager.SCROLL_STATE_SETTLING;

        }

        // wrap around from the first page to the last and back
        private void handleSetNextItem() {
            // Taken from the adapter count, so with 29 words the last position is 28.
            final int lastPosition = mViewPager.getAdapter().getCount() - 1;
            if (mCurrentPosition == 0) {
                // false jumps without a scroll animation.
                mViewPager.setCurrentItem(lastPosition, false);
            } else if (mCurrentPosition == lastPosition) {
                mViewPager.setCurrentItem(0, false);
            }
        }



    }

    /**
     * Shows the following word's picture, or word 0's at index 28. decodeFile gives null for a
     * missing file, which leaves the thumbnail empty.
     */
    public void changeNextImage(){
        if(animalViewPager.getCurrentItem()<28){


            nextImage.setVisibility(View.VISIBLE);
            File nextfile = getFile(words.get(animalViewPager.getCurrentItem()+1).getWordEnglish()+".PNG", context, "insects");
            if (nextfile.exists()) {}
            Bitmap nextImageBitmap = BitmapFactory.decodeFile(nextfile.getAbsolutePath());
            nextImage.setImageBitmap(nextImageBitmap);

        } else {

            nextImage.setVisibility(View.VISIBLE);
            Bitmap nextImageBitmap = BitmapFactory.decodeFile(getFile(words.get(0).getWordEnglish() + ".PNG", context, "insects").getAbsolutePath());
            nextImage.setImageBitmap(nextImageBitmap);

        }

    }

    /**
     * Shows the preceding word's picture, or word 28's at index 0, decoded the same way as the
     * next thumbnail.
     */
    public void changePreviousImage(){
        if(animalViewPager.getCurrentItem() == 0) {

            previousImage.setVisibility(View.VISIBLE);
            Bitmap previousImageBitmap = BitmapFactory.decodeFile(getFile(words.get(28).getWordEnglish() + ".PNG", context, "insects").getAbsolutePath());
            previousImage.setImageBitmap(previousImageBitmap);

        } else {

            previousImage.setVisibility(View.VISIBLE);
            File previousFile = getFile(words.get(animalViewPager.getCurrentItem()-1).getWordEnglish()+".PNG", context, "insects");
            if (previousFile.exists()) {}
            Bitmap previousImageBitmap = BitmapFactory.decodeFile(previousFile.getAbsolutePath());
            previousImage.setImageBitmap(previousImageBitmap);

        }

    }

    /**
     * Plays the current word's mp3 from the insectsMp3 folder. MediaPlayer.create returns null
     * when the file cannot be opened, and then nothing plays.
     */
    public void musicPlay()
    {
        int position = animalViewPager.getCurrentItem();

        File file = getFile(words.get(position).getWordEnglish() + ".mp3", context, "insectsMp3");
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(file));

        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                }
            });
        }
    }

    /**
     * Returns ROOT/ArabicAlphabet/<catagory>/<filename>, creating the folder if needed; returns
     * null if an exception occurs.
     */
    public final File getFile(String filename, Context context, String catagory)
    {
        // create a new File object for the parent directory
        File file = null;
        try
        {
            File rootDirectory = new File(ROOT, "/" + "ArabicAlphabet" + "/" + catagory + "/");
            if (!rootDirectory.exists())
            {
                rootDirectory.mkdirs();
            }
            file = new File(rootDirectory, filename);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Util.allAddLoad(this, this);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Util.allAddShow();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Frees the native player resources before the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

}
