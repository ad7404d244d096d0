/*
 * Runs a drag-and-match game. Six distinct animal pictures are picked at random from a fixed name
 * list and loaded from the bn_images assets. Four of them appear on both a draggable picture and a
 * drop target, and two only on draggable extras. Touching a picture starts a drag that carries the
 * view itself. Dropping it on its paired target removes it, copies its image onto the target and
 * plays a sound. After four correct drops the next drag event plays a second sound and closes the
 * screen three seconds later.
 */
package com.melvolio.aralphabet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ui.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MatchingShape extends AppCompatActivity implements View.OnTouchListener, View.OnDragListener {
    /**
     * Each tvN holds view ivN; iv1, iv2, iv3, iv8, iv9 and iv10 are draggable, iv4 to iv7 are drop
     * targets.
     */
    ImageView tv1, tv2, tv3, tv4, tv5, tv6, tv7,tv8,tv9,tv10;
    /**
     * Indices into image_name from set_random_data; entry k selects the picture shown by
     * show_image(k).
     */
    ArrayList<Integer> image_track = new ArrayList<>();
    ArrayList<Integer> image_track_other = new ArrayList<>();
    static ArrayList<Integer> position_track = new ArrayList<>();
    ArrayList<String> image_name = new ArrayList<>();
    /**
     * Counts correct drops; there are four source-target pairs, so 4 means every target is filled.
     */
    int match =0;

    MediaPlayer play ;
    MediaPlayer play2;
    public static final File ROOT = Environment.getExternalStorageDirectory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_shape);
        init();
        set_random_data();
        // Each index has its own try so one missing asset does not stop the rest; set_random_data
        // must run first because show_image reads image_track.
        try {
            show_image(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            show_image(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            show_image(2);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            show_image(3);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            show_image(4);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            show_image(5);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Draggable pictures
        findViewById(R.id.iv1).setOnTouchListener(this);
        findViewById(R.id.iv2).setOnTouchListener(this);
        findViewById(R.id.iv3).setOnTouchListener(this);
        findViewById(R.id.iv8).setOnTouchListener(this);
        findViewById(R.id.iv9).setOnTouchListener(this);
        findViewById(R.id.iv10).setOnTouchListener(this);

        // Drop targets
        findViewById(R.id.iv4).setOnDragListener(this);
        findViewById(R.id.iv5).setOnDragListener(this);
        findViewById(R.id.iv6).setOnDragListener(this);
        findViewById(R.id.iv7).setOnDragListener(this);
        // play2 sounds on each correct drop and play once all four match; both are released in
        // onDestroy.
        play = MediaPlayer.create(getApplicationContext(),R.raw.correct);
        play2 = MediaPlayer.create(getApplicationContext(),R.raw.correct2);


    }

    private void init() {
        tv1 = (ImageView) findViewById(R.id.iv1);
        tv2 = (ImageView) findViewById(R.id.iv2);
        tv3 = (ImageView) findViewById(R.id.iv3);
        tv4 = (ImageView) findViewById(R.id.iv4);
        tv5 = (ImageView) findViewById(R.id.iv5);
        tv6= (ImageView) findViewById(R.id.iv6);
        tv7 = (ImageView) findViewById(R.id.iv7);
        tv10 = (ImageView) findViewById(R.id.iv10);
        tv9 = (ImageView) findViewById(R.id.iv9);
        tv8= (ImageView) findViewById(R.id.iv8);

        // Each name must exist as bn_images/<name>.png, since getAssetImage builds the path from
        // it; set_random_data picks positions in this list.
        image_name.add("ant");
        image_name.add("anteater");
        image_name.add("bat");
        image_name.add("bear");
        image_name.add("buffalo");
        image_name.add("butterfly");

        image_name.add("camel");
        image_name.add("cat");
        image_name.add("caterpillar");
        image_name.add("dog");
        image_name.add("dragon_fly");
        image_name.add("duck");

        image_name.add("eagle");
        image_name.add("elephant");
        image_name.add("flamingo");
        image_name.add("fox");
        image_name.add("frog");
        image_name.add("giraffe");

        image_name.add("hen");
        image_name.add("koala");
        image_name.add("ladybug");
        image_name.add("lion");
        image_name.add("macaw");
        image_name.add("mantis");

        image_name.add("mayna");
        image_name.add("monkey");
        image_name.add("panda");
        image_name.add("parrot");

        image_name.add("pelican");
        image_name.add("penguin");
        image_name.add("rat");
        image_name.add("rinoceros");

        image_name.add("sheep");
        image_name.add("snail");
        image_name.add("tiger");
        image_name.add("zebra");


    }

    /**
     * Indices 0, 1, 4 and 5 also fill targets iv7, iv6, iv4 and iv5, the same pairs onDrag
     * accepts, while 2 and 3 fill iv3 and iv8, which have no target; other values do nothing.
     */
    private void show_image(int index) throws IOException {
        if (index ==0){
            tv1.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            tv7.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            Log.e("test-3", "ImageShowed");
        }
        if (index ==1){
            tv2.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            tv6.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            Log.e("test-4", "ImageShowed");
        }
        if (index ==2){
            tv3.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            Log.e("test-5", "ImageShowed");
        }
        if (index ==3){
            tv8.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            Log.e("test-6", "ImageShowed");
        }
        if (index ==4){
            tv9.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            tv4.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            Log.e("test-7", "ImageShowed");
        }
        if (index ==5){
            tv10.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            tv5.setImageDrawable(getAssetImage(this, image_name.get(image_track.get(index)) ));
            Log.e("test-8", "ImageShowed");
        }
    }

    // Picks six distinct picture indices
    private void set_random_data() {
        Random rn = new Random();
        image_track.clear();
        position_track.clear();


        while (image_track.size() <6){
            // nextInt() may be negative, so x falls between -(size-2) and size, and only 1 to
            // size-1 pass the check; with 36 names, 73 gives 73 % 36 + 1 = 2 and is kept, -40
            // gives -4 + 1 = -3 and is rejected.
            int x= rn.nextInt()%(image_name.size())+1;
            if (!image_track.contains(x) && x>0 && x<image_name.size()){
                image_track.add(x);
                // Shuffling after each addition reorders the picks so far; entries stay distinct
                // because duplicates were refused above.
                Collections.shuffle(image_track);
                Log.e("Random", x+"");
            }
        }

        Log.e("test-1", "ImageShowed");
        Log.e("test-2","ImageShowed");
    }
    /**
     * Reads assets/bn_images/<filename>.png, decodes it and wraps it in a BitmapDrawable; a
     * missing file throws IOException back through show_image.
     */
    public static Drawable getAssetImage(Context context, String filename) throws IOException {

        AssetManager assets = context.getResources().getAssets();
        InputStream buffer = new BufferedInputStream((assets.open("bn_images/" + filename + ".png")));
        Bitmap bitmap = BitmapFactory.decodeStream(buffer);
        buffer.close();

        return new BitmapDrawable(context.getResources(), bitmap);
    }


    @SuppressLint("RestrictedApi")
    @Override
    public boolean onDrag(View v, DragEvent event) {


        // The dragged view is the local state set in onTouch; only the four pairs filled by
        // show_image count, and any other drop returns false so the picture stays where it was.
        if (event.getAction() == DragEvent.ACTION_DROP) {
            View view = (View) event.getLocalState();
            if (view.getId() == R.id.iv1 && v.getId() == R.id.iv7) {
                match++;
                // Detaching the source takes it off the board; the target then shows the same
                // picture as its background, its image tint is cleared and the short success sound
                // plays.
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
                AppCompatImageView target = (AppCompatImageView) v;
                target.setBackground(tv1.getDrawable());
                target.setImageTintList(null);
                play2.start();

                return true;
            } else if(view.getId()==R.id.iv2 && v.getId() == R.id.iv6){
                match++;
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
                AppCompatImageView target = (AppCompatImageView) v;
                target.setBackground(tv2.getDrawable());
                target.setImageTintList(null);
                play2.start();

                return true;
            }else if(view.getId()==R.id.iv9 && v.getId() == R.id.iv4){
                match++;
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
                AppCompatImageView target = (AppCompatImageView) v;
                target.setBackground(tv9.getDrawable());
                target.setImageTintList(null);
                play2.start();

                return true;
            }else if(view.getId()==R.id.iv10 && v.getId() == R.id.iv5){
                match++;
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
                AppCompatImageView target = (AppCompatImageView) v;
                target.setBackground(tv10.getDrawable());
                target.setImageTintList(null);
                play2.start();

                Log.e("error","found" );

                return true;
            }
            return false;
        } else {

            // All four targets matched: play the sound and close the screen
            if(match == 4){
                play.start();
                Handler h = new Handler();
                // finish is delayed three seconds so the completion sound is heard first.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },3000);


            }
            // Returning true for non-drop events, including ACTION_DRAG_STARTED, keeps these
            // targets receiving later drag events and drops, so the match check above runs on many
            // events.
            return true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN starts a drag; the view goes in as local state for onDrag, with no clip
        // data attached.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(null, shadowBuilder, v, 0);
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Util.allAddShow runs after the default back handling has begun finishing this activity.
        Util.allAddShow();
    }
    @Override
    protected void onDestroy() {
        play.release();
        play2.release();
        super.onDestroy();
    }
}
