/*
 * Full-screen tracing activity that loads column 0 of every bn_word row into the static word_list.
 * It picks the starting index in CanvasView.position and wires the buttons to the CanvasView's
 * next, back and clearScreen. Data flows from DataAdapter (create, open, getTestData) into
 * word_list, which the canvas then reads. When NumberManu.flag_for_write is 1, the letters are
 * replaced by the ten Arabic-Indic digits and the start index goes back to 0. Ads are loaded on
 * each resume and shown on back press through Util.
 */
package com.melvolio.aralphabet;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.database.DataAdapter;
import com.ui.Util;

import java.util.ArrayList;

public class AndroidCanvasExample extends Activity {

    Cursor c;
    /**
     * Static, so CanvasView reads the entries of the latest launch; onCreate refills it with the
     * letters, or the digit branch replaces them with the digits.
     */
    public static ArrayList<String> word_list = new ArrayList<String>();
    static ImageView dust;
    /**
     * Holds the char extra "draw" from the launching intent; Bundle.getChar gives char 0 when that
     * key is missing.
     */
    public static char draw_char;
    private CanvasView customCanvas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle expand = this.getIntent().getExtras();

        DataAdapter mDbHelper = new DataAdapter(this);
        // The order matters: createDatabase, then open, then the query, since getTestData uses the
        // handle that open sets.
        mDbHelper.createDatabase();
        mDbHelper.open();

        Cursor c = mDbHelper.getTestData();

        Log.e("Total", "" + c.getCount());

        word_list.clear();
        // moveToFirst rewinds the cursor that getTestData had already advanced, so the first row
        // is not skipped.
        if (c.moveToFirst() && c != null) {
            do {
                word_list.add(c.getString(0).toString());

            } while (c.moveToNext());

            Log.v("shaon", "wordlist length: " + word_list.size());
        }

        // Once the strings are copied into word_list, the cursor and helper are no longer needed.
        c.close();
        mDbHelper.close();
        // With more than 55 rows, the first 10 are dropped; for example, 60 rows leave 50 entries,
        // while exactly 55 rows are kept whole.
        if(word_list.size()>55)
        {
            for(int i=0;i<10;i++)
                word_list.remove(0);

        }
        if (expand != null) {

            draw_char = expand.getChar("draw");
            // The canvas starts on the sent letter when the list holds it.
            if (word_list.contains(String.valueOf(draw_char))) {
                // The index is taken after the trim, so it points into the list the canvas uses.
                // If the letter is absent, position keeps its earlier value.
                CanvasView.position = word_list.indexOf(String.valueOf(draw_char));
            }

            Log.e("Now", "" + draw_char);
        }
        // This runs after the letter setup, so it overrides both the list and the start position.
        // Resetting the flag means later launches show letters unless it is set again.
        if(NumberManu.flag_for_write==1){
        	NumberManu.flag_for_write=0;
       	 CanvasView.position=0;
       	

            word_list.clear();
            word_list.add("٠");
            word_list.add("١");
            word_list.add("٢");
            word_list.add("٣");
            word_list.add("٤");
            word_list.add("٥");
            word_list.add("٦");
            word_list.add("٧");
            word_list.add("٨");
            word_list.add("٩");
        }

        // The findViewById lookups below depend on this layout being inflated first.
        setContentView(R.layout.drawing_screen);
        dust = (ImageView) findViewById(R.id.button34);
        // The clear button starts hidden.
        dust.setVisibility(View.INVISIBLE);

        customCanvas = (CanvasView) findViewById(R.id.signature_canvas);

        /*
         * next button for skipping to next canvas window
         */

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(AndroidCanvasExample.this, R.anim.zooming));
                customCanvas.next();

            }
        });

        /*
         * this portion is for clear button
         */

        dust.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(AndroidCanvasExample.this, R.anim.zooming));
                customCanvas.clearScreen();

            }
        });

        /*
         * this portion is for the back button
         */
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(AndroidCanvasExample.this, R.anim.zooming));
                customCanvas.back();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad loading is repeated on every resume, not only on first creation.
        Util.allAddLoad(this, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is requested after the default back handling has begun finishing the activity.
        Util.allAddShow();
    }

    /**
     * This method and the two that follow take a View, the signature an android:onClick layout
     * attribute requires.
     */
    public void next(View v) {

        customCanvas.next();
    }

    public void clearHint(View v) {
        customCanvas.clearHint();
    }

    public void clearScreen(View v) {
        customCanvas.clearScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop destroys the activity whenever it leaves the screen, so returning to
        // it runs onCreate again and reloads word_list.
        finish();

    }
}
