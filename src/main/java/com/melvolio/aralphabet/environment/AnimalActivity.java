/*
 * Shows the animal words as full-screen pages that the user can swipe through in a loop. onCreate
 * loads the word list with Util.getJsonData, gives it to CustomePageAdapter, and wires the arrow
 * and sound buttons. Each page and both arrow thumbnails are decoded from PNG files under
 * ArabicAlphabet/animals. musicPlay plays the matching MP3 from ArabicAlphabet/animalsMp3, and
 * getFile builds both paths. When a page is selected, CircularViewPagerHandler updates the title
 * and thumbnails and plays the word if sound_on is set. The activity, the adapter and the handler
 * all share the words list, so it must be loaded before the adapter is built.
 */
package com.melvolio.aralphabet.environment;

import android.content.Context;
import android.content.Intent;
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

public class AnimalActivity extends AppCompatActivity
{
    /**
     * One page per word; its current item drives the title, the thumbnails and the sound.
     */
    ViewPager animalViewPager;
    /**
     * previousImage and nextImage show the neighbouring words and act as arrow buttons; soundImage
     * toggles sound_on.
     */
    ImageView previousImage,nextImage,soundImage;
    Context context;
    String wordName="";
    TextView titleTV;
    MediaPlayer mediaPlayer = null;
    /**
     * Base directory for getFile; every image and MP3 is looked up under ArabicAlphabet/<folder>
     * below it.
     */
    public static final File ROOT = Environment.getExternalStorageDirectory();
    /**
     * Filled by Util.getJsonData in onCreate and left null if a JSONException is thrown.
     */
    ArrayList<Word> words;
    /**
     * While true, every page selection plays that page's MP3.
     */
    public boolean sound_on;
    /**
     * Counts taps on soundImage: an even count means sound on, an odd count means sound off.
     */
    int sound_flag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide notification bar
        setContentView(R.layout.annimal_viewpager);
        titleTV=findViewById(R.id.titleTV);
        sound_on=true;
        context=this;
        animalViewPager=(ViewPager)findViewById(R.id.animalViewpager);
        previousImage=findViewById(R.id.previousImage);
        nextImage=findViewById(R.id.nextImage);
        soundImage=findViewById(R.id.soundImage);
        try {
            words = Util.getJsonData(this,"animals",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the external storage root, where the ArabicAlphabet
        // folders live.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+ Environment.getExternalStorageDirectory())));

        // The adapter gets the same list, so page i always shows words.get(i).
        CustomePageAdapter customePageAdapter=new CustomePageAdapter(this,words);
        animalViewPager.setAdapter(customePageAdapter);
        animalViewPager.removeAllViews();


        customePageAdapter.notifyDataSetChanged();
        animalViewPager.setCurrentItem(0);
        synchronized (nextImage){
            nextImage.notifyAll();
        }
        synchronized (previousImage){
            previousImage.notifyAll();
        }
        // A fixed heading is shown at start instead of the first word's Arabic text; later page
        // changes replace it.
        titleTV.setText("\u0622\u0643\u0644 \u0627\u0644\u0646\u0645\u0644");
        titleTV.setTypeface(Typeface.createFromAsset(getAssets(),"font/space.ttf"));
        // For page 0, next shows word 1 and previous wraps to word 55.
        changeNextImage();
        changePreviousImage();

        // The listener is attached after setCurrentItem(0), so the start page does not trigger
        // onPageSelected and no sound plays on launch.
        animalViewPager.setOnPageChangeListener(new CircularViewPagerHandler(animalViewPager));

        animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH));

        soundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                musicPlay();
            }
        });

        // Trace: tap 1 makes sound_flag 1 (odd), so the sound_off icon shows and sound_on is
        // false; tap 2 makes it 2 (even) and restores sound.
        soundImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sound_flag=sound_flag+1;
                if(sound_flag%2==0)
                {
                    soundImage.setImageResource(R.drawable.sound);
                    sound_on=true;
                }
                else {
                    soundImage.setImageResource(R.drawable.sound_off);
                    sound_on=false;
                }
            }
        });



        // Next arrow: indices 0 to 54 advance by one and 55 wraps to 0, which assumes the list
        // holds 56 words.
        nextImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int currentPostition = animalViewPager.getCurrentItem();
                if (currentPostition < 55)
                {
                    // setCurrentItem fires onPageSelected, which also refreshes the thumbnails and
                    // plays the sound.
                    animalViewPager.setCurrentItem(currentPostition +  1);
                    titleTV.setText(words.get(animalViewPager.getCurrentItem()).getWordArabic());
                    animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH));
                }
                else
                {
                    animalViewPager.setCurrentItem(0);
                    titleTV.setText(words.get(0).getWordArabic());
                    animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH));
                }
            }
        });
        // Previous arrow: 0 wraps to 55; any other index steps back by one, for example 3 to 2.
        previousImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int currentPostition = animalViewPager.getCurrentItem();
                if (currentPostition == 0)
                {
                    animalViewPager.setCurrentItem(55);

                    titleTV.setText(words.get(55).getWordArabic());
                    animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH));
                }
                else {
                    animalViewPager.setCurrentItem(currentPostition - 1);
                    titleTV.setText(words.get(animalViewPager.getCurrentItem()).getWordArabic());
                    animalViewPager.setPageTransformer(true, new Util.ReaderViewPagerTransformer(Util.ReaderViewPagerTransformer.TransformType.DEPTH));
                }
            }
        });
    }
    /**
     * Shows the word after the current page, wrapping from 55 to 0, so call it only after the
     * pager's current item has changed. If the PNG is missing, decodeFile returns null and the
     * thumbnail is cleared.
     */
    public void changeNextImage(){
        if (animalViewPager.getCurrentItem() < 55)
        {
            nextImage.setVisibility(View.VISIBLE);
            String word_name = words.get(animalViewPager.getCurrentItem() + 1).getWordEnglish()+".PNG";

            File file = getFile(word_name, context, "animals");
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            nextImage.setImageBitmap(bitmap);
        }else {
            nextImage.setVisibility(View.VISIBLE);
            File file = getFile(words.get(0).getWordEnglish() + ".PNG", context, "animals");
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            nextImage.setImageBitmap(bitmap);
        }
    }
    /**
     * Mirror of changeNextImage: shows the word before the current page, wrapping from 0 to 55.
     */
    public void changePreviousImage(){
        if (animalViewPager.getCurrentItem() == 0)
        {
            previousImage.setVisibility(View.VISIBLE);
            File file = getFile(words.get(55).getWordEnglish()+".PNG", context, "animals");
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            previousImage.setImageBitmap(bitmap);
        }
        else
        {
            previousImage.setVisibility(View.VISIBLE);
            String word_name=words.get(animalViewPager.getCurrentItem()-1).getWordEnglish();
            File file = getFile(word_name+".PNG", context, "animals");
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            previousImage.setImageBitmap(bitmap);
        }
    }


    /**
     * Routes each page selection to the title, thumbnails and sound. When a drag ends on the first
     * or last page without settling, it jumps to the other end.
     */
    public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

        private ViewPager mViewPager;
        /**
         * Last index passed to onPageSelected; handleSetNextItem uses it.
         */
        private int mCurrentPosition;
        /**
         * Holds the previous scroll state, because it is overwritten only after handleScrollState
         * has read it.
         */
        private int mScrollState;

        public CircularViewPagerHandler(final ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position)
        {
            mCurrentPosition = position;
            // wordName records the English name of the selected word.
            wordName = words.get(position).getWordEnglish();
            titleTV.setText(words.get(position).getWordArabic());
            changePreviousImage();
            changeNextImage();
            if (sound_on) {
                musicPlay();
            }

        }




        @Override
        public void onPageScrollStateChanged(int state) {
            // Order matters: handleScrollState must see the old mScrollState before this state
            // replaces it.
            handleScrollState(state);
            mScrollState = state;

        }

        private void handleScrollState(final int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                setNextItemIfNeeded();
            }
        }

        private void setNextItemIfNeeded() {
            // A normal swipe goes DRAGGING, SETTLING, IDLE, so no jump happens. Dragging against
            // an end goes DRAGGING, IDLE and triggers the wrap.
            if (!isScrollStateSettling()) {
                handleSetNextItem();
            }
        }

        private boolean isScrollStateSettling() {
            return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
        }

        private void handleSetNextItem() {
            // With 56 words lastPosition is 55, so page 0 jumps to 55 and page 55 jumps to 0
            // without animation; both jumps fire onPageSelected again.
            final int lastPosition = mViewPager.getAdapter().getCount() - 1;
            if (mCurrentPosition == 0) {
                mViewPager.setCurrentItem(lastPosition, false);
            } else if (mCurrentPosition == lastPosition) {
                mViewPager.setCurrentItem(0, false);
            }

        }
    }


    /**
     * Builds one page per word from the animal_play layout, showing the word's PNG or a
     * placeholder.
     */
    public class CustomePageAdapter extends PagerAdapter {

        ArrayList<Word> words;
        LayoutInflater layoutInflater;
        Context context;
        /**
         * Holds only the file of the most recently built page.
         */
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
            // The cast requires animal_play's root to be a LinearLayout; pages are matched by
            // identity with the view returned from instantiateItem.
            return view == (LinearLayout) object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {


            // attachToRoot is false because the view is added to the container explicitly below.
            View itemView = layoutInflater.inflate(R.layout.animal_play, container, false);

            ImageView mainImage = (ImageView) itemView.findViewById(R.id.mainImage);

            String filename1 = words.get(position).getWordEnglish()+".PNG";
            file = getFile(filename1, context, "animals");
            // A missing image falls back to the swipe_view drawable, so the page is not blank.
            if (!file.exists())
            {
                mainImage.setImageResource(R.drawable.swipe_view);
            }
            else
            {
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

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
            // existing views.
            return POSITION_NONE;
        }
    }



    /**
     * Plays <word>.mp3 from the animalsMp3 folder for the current page. MediaPlayer.create returns
     * null when the file is missing or cannot be prepared, and then nothing plays. Each call
     * releases the previous player and replaces the mediaPlayer reference with a new one.
     */
    public void musicPlay() {

        int currentPostition;
        currentPostition=animalViewPager.getCurrentItem();
        // The sound follows the pager's current item, so it matches whatever page is showing when
        // this is called.
        File file = getFile(words.get(currentPostition).getWordEnglish() + ".mp3", context, "animalsMp3");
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
        // Resolves ROOT/ArabicAlphabet/<foldername>/<filename> and creates the folder chain if
        // needed. The file itself is neither created nor checked, so callers use exists() or the
        // null returned by decodeFile and MediaPlayer.create. It returns null only if an exception
        // is caught.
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
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, so it repeats each time the user comes back to this screen.
        Util.allAddLoad(this,AnimalActivity.this);
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Calls Util.allAddShow when the user leaves with the back button.
        Util.allAddShow();
        finish();

    }
    @Override
    protected void onDestroy()
    {
        // Releasing the last player created by musicPlay stops its audio along with the screen.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }


}
