/*
 * Runs the app's home menu, a fullscreen layout whose button images are decoded from the assets
 * folder. Each menu button plays a zoom animation and passes an intent for its own screen to
 * check_time, which disables the buttons and starts that screen 700 ms later. Each create also
 * prepares the database and starts a self-restarting 150-second timer that sets Util.ad_flag. It
 * may also schedule a once-a-day prompt when any package in a fixed list is missing. That pending
 * prompt lives in handler1 and runnable1 so a back press can cancel it.
 */
package com.melvolio.aralphabet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.database.DataAdapter;
import com.melvolio.aralphabet.environment.LearnAnimals;
import com.ui.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainManu extends Activity{
    /**
     * iv1 to iv4, human and learnAnimals are disabled together by check_time and re-enabled on
     * start or resume; love is not disabled and opens the other-apps dialog instead.
     */
    ImageView iv1, iv2, iv3, iv4, human, learnAnimals,love;
    RelativeLayout rv1;
    Context c;
    CountDownTimer myCountdownTimer;
    /**
     * Kept as fields so onBackPressed can remove the delayed prompt posted by showMoreApps; both
     * stay null when no prompt was scheduled.
     */
    private Handler handler1;
    private Runnable runnable1;

    /**
     * Static so other classes can read them: both become true in onCreate; in this class
     * isHomeAlive is cleared in onPause, onStop and onDestroy, and is_active just in onDestroy.
     */
    public static boolean is_active = false,isHomeAlive = false;

    public static SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isHomeAlive = true;
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Util.ad_flag = true;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.mainscreen);
        is_active = true;
        // The helper is created, opened and closed on every onCreate, before any menu screen can
        // be launched; no connection is kept afterwards.
        DataAdapter myDbHelper = new DataAdapter(this);
        myDbHelper.createDatabase();
        myDbHelper.open();
        myDbHelper.close();

        c = this;

        // Re-arms the ad flag every 150 seconds
        myCountdownTimer = new CountDownTimer(150000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // Restarting from onFinish makes the countdown loop for as long as the activity lives;
            // onDestroy cancels it, and onTick stays empty because only the finish matters.
            public void onFinish() {
                Util.ad_flag = true;
                myCountdownTimer.start();
            }
        };
        myCountdownTimer.start();

        rv1 = (RelativeLayout) findViewById(R.id.rv1);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.number);
        learnAnimals = (ImageView) findViewById(R.id.learnAnimals);
        love = (ImageView) findViewById(R.id.love);
        human = (ImageView) findViewById(R.id.human);

        final Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        final Animation zoomOutAnimation = AnimationUtils.loadAnimation(this,R.anim.zoom_out);

        love.setAnimation(zoomInAnimation);
        love.setAnimation(zoomOutAnimation);
        love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOtherApps();
            }
        });

        // One try covers all five images, so if one asset cannot be opened, the ones after it stay
        // unset while the earlier ones keep their images.
        try {
            rv1.setBackgroundDrawable(getAssetImage(this,"mainbackground.jpg"));
            iv1.setImageDrawable(getAssetImage(this,"play_bttn.png"));
            iv2.setImageDrawable(getAssetImage(this,"try_bttn.png"));
            iv3.setImageDrawable(getAssetImage(this,"learn_bttn.png"));
            iv4.setImageDrawable(getAssetImage(this,"number.png"));
            human.setImageDrawable(getAssetImage(this,"hbody.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        showMoreApps(this);

        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation a = AnimationUtils.loadAnimation(MainManu.this,
                        R.anim.zooming);
                a.setInterpolator(new LinearInterpolator());
                v.startAnimation(a);
                // Every button hands its intent to check_time instead of calling startActivity, so
                // the zoom can play and repeated taps cannot launch twice.
                Intent intent =new Intent(MainManu.this,Al_Raw.class);
                check_time(intent);
            }
        });

        human.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MainManu.this, R.anim.zooming));
                Intent intent = new Intent(MainManu.this, Bodyfull.class);
                check_time(intent);
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MainManu.this,
                        R.anim.zooming));
                Intent intent =new Intent(MainManu.this,AndroidCanvasExample.class);
                check_time(intent);
            }
        });
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MainManu.this, R.anim.zooming));
                Intent intent =new Intent(MainManu.this,GameScreen.class);
                check_time(intent);
            }
        });

        learnAnimals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MainManu.this,
                        R.anim.zooming));
                Intent intent =new Intent(MainManu.this, LearnAnimals.class);
                check_time(intent);

            }
        });
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MainManu.this, R.anim.zooming));
                Intent intent =new Intent(MainManu.this,NumberManu.class);
                check_time(intent);
            }
        });
    }
    /**
     * Shows the more-apps prompt at most once per day number, and only when a listed package is
     * missing. The day is saved inside the delayed task, so leaving within four seconds leaves it
     * unsaved and the check repeats on the next create.
     */
    private void showMoreApps(final Context context){

        try {
            final String[] packages = {"com.melvolio.tasbih","com.dua.android","com.melvolio.contact",
                    "com.melvolio.quran.audio","com.melvolio.hafeziquran"};

            Calendar c = Calendar.getInstance();
            // Pattern dd gives just the two-digit day of month, e.g. "07" on the seventh, compared
            // as a string with the value stored under the key formattedDate.
            SimpleDateFormat df = new SimpleDateFormat("dd");
            final String formattedDate = df.format(c.getTime());

            // At most once per day of the month
            if (!Util.getString(context, "formattedDate").equals(formattedDate)){

                /*check whether all applications in packages are installed on the device or not;
                 * if any one is missing, the dialog is shown*/
                boolean isNotInstalled = false;
                // Stops at the first package that is not installed; e.g. if the second entry is
                // missing, index 1 is logged and the rest are not checked.
                for (int i = 0; i < packages.length ; i++){
                    if (!Util.isAppInstalled(context, packages[i])){
                        Log.d("DREG isNotInstalled", "" + i);
                        isNotInstalled = true;
                        break;
                    }
                    Log.d("DREG i", ""+i);
                }

                if (isNotInstalled){
                    handler1 = new Handler();
                    runnable1 = new Runnable() {
                        @Override
                        public void run() {
                            Util.putString(context, "formattedDate", formattedDate);
                            MoreApps.dialogShowRandomApps(context, packages);
                        }
                    };
                    // The Handler posts to the main looper, so the dialog is built on the UI
                    // thread after 4000 ms.
                    handler1.postDelayed(runnable1, 4000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed(){

        // Removes a prompt that has not fired yet so no dialog opens on the closing menu; the day
        // then stays unsaved.
        if(handler1 != null && runnable1 != null){
            handler1.removeCallbacks(runnable1);
        }
        super.onBackPressed();
    }

    /**
     * Shows a coin-reward alert: x equal to 3 or 15 picks one of two fixed non-English titles, any
     * other value an English title with the number, e.g. x = 5 gives "You Have Earned 5  coins".
     */
    public void createbtnteam_adelaide(int x) {
        AlertDialog ad = new AlertDialog.Builder(MainManu.this).create();
        ad.setIcon(R.drawable.coin);
        if (x == 3) {
            ad.setTitle("\u09a4\u09c1\u09ae\u09bf \u09e9 \u099f\u09bf \u0995\u09df\u09c7\u09a8 \u0985\u09b0\u09cd\u099c\u09a8 \u0995\u09b0\u09c7\u099b");
        } else if (x == 15) {
            ad.setTitle("\u09a4\u09c1\u09ae\u09bf \u09e7\u09eb \u099f\u09bf \u0995\u09df\u09c7\u09a8 \u09ab\u09cd\u09b0\u09bf \u09aa\u09c7\u09df\u09c7\u099b");
        } else {
            ad.setTitle("You Have Earned " + x + "  coins");
        }
        ad.show();
    }

    /**
     * Built anew on each tap of love; each of the four rows opens a store page through an
     * ACTION_VIEW intent and then dismisses the dialog.
     */
    private void showDialogOtherApps(){
        final Dialog dialog = new Dialog(MainManu.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_other_apps);

        LinearLayout layout_1 = (LinearLayout) dialog.findViewById(R.id.layout_1);
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dua.bangla"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        LinearLayout layout_2 = (LinearLayout) dialog.findViewById(R.id.layout_2);
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melvolio.peekaboo"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        LinearLayout layout_3 = (LinearLayout) dialog.findViewById(R.id.layout_3);
        layout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melvolio.wordmaster.bangla"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        LinearLayout layout_4 = (LinearLayout) dialog.findViewById(R.id.layout_4);
        layout_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melvolio.bugsaver"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables all six buttons that check_time disabled, including human and learnAnimals,
        // which onStart and onRestart leave alone.
        if (iv1 != null) {
            iv1.setEnabled(true);
            iv2.setEnabled(true);
            iv3.setEnabled(true);
            iv4.setEnabled(true);
            human.setEnabled(true);
            learnAnimals.setEnabled(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        iv1.setEnabled(true);
        iv2.setEnabled(true);
        iv3.setEnabled(true);
        iv4.setEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        iv1.setEnabled(true);
        iv2.setEnabled(true);
        iv3.setEnabled(true);
        iv4.setEnabled(true);
    }

    // Disables the menu buttons and opens the screen after the click animation
    void check_time(final Intent myintent){
        iv1.setEnabled(false);
        iv2.setEnabled(false);
        iv3.setEnabled(false);
        iv4.setEnabled(false);
        human.setEnabled(false);
        learnAnimals.setEnabled(false);

        // The 700 ms delay lets the click's zoom animation run before the new screen covers the
        // menu; until onStart or onResume here re-enable the buttons, taps cannot queue a second
        // launch.
        Handler watchdog = new Handler();
        watchdog.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(myintent);
            }
        }, 700);
    }

    /**
     * Reads assets/drawable/<filename>, decodes it into a Bitmap and wraps it with the context's
     * resources; a missing file throws IOException to the caller.
     */
    public static Drawable getAssetImage(Context context, String filename) throws IOException {

        AssetManager assets = context.getResources().getAssets();
        InputStream buffer = new BufferedInputStream((assets.open("drawable/" + filename)));
        Bitmap bitmap = BitmapFactory.decodeStream(buffer);
        buffer.close();

        return new BitmapDrawable(context.getResources(), bitmap);
    }
    @Override
    protected void onDestroy() {
        is_active = false;
        isHomeAlive = false;
        super.onDestroy();
        // Cancelling stops the onFinish restart loop, which would otherwise keep setting
        // Util.ad_flag after the menu is gone.
        myCountdownTimer.cancel();
    }

    @Override
    protected void onPause() {
        isHomeAlive = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isHomeAlive = false;
    }
}
