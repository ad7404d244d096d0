/*
 * Menu screen that loads a background and three button images from the drawable/ assets folder,
 * and opens FindImage, FindLetter or MatchingShape when one is tapped. Each tap zooms the view,
 * disables the three buttons and starts the chosen activity 700 ms later through check_time, and
 * onRestart turns the buttons back on when the user comes back. The coin text is refreshed from
 * Coin.getCoin on each resume and restart. onCreate also calls DataAdapter.createDatabase, opening
 * and closing the adapter once.
 */
package com.melvolio.aralphabet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.Coin;
import com.database.DataAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GameScreen extends Activity{
	ImageView iv1, iv2, iv3,iv4;
	int currentapiVersion;
	TextView coin;
	LinearLayout rv1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_screen);

		currentapiVersion = Build.VERSION.SDK_INT;
		rv1 = (LinearLayout) findViewById(R.id.rv1);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		coin = (TextView) findViewById(R.id.main_coin);
		// The cco view shakes once on creation, and its click listener does nothing.
		final Animation myAnim = AnimationUtils.loadAnimation(this,R.anim.shake);
		findViewById(R.id.cco).startAnimation(myAnim);
		DataAdapter mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		mDbHelper.close();
		findViewById(R.id.cco).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

		// A single catch covers all four loads, so if one asset fails, the images after it in the
		// block are not set.
		try {
			 rv1.setBackgroundDrawable(getAssetImage(this,
					"mainbackground.jpg"));
			iv1.setImageDrawable(getAssetImage(this, "find_pictur.png"));
			iv2.setImageDrawable(getAssetImage(this, "find_letter.png"));
			iv3.setImageDrawable(getAssetImage(this, "memory_game.png"));
		} catch (IOException e) {
			e.printStackTrace();

		}
		// Each button plays the zooming animation, then check_time delays the launch so the
		// animation can be seen.
		iv3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Animation a = AnimationUtils.loadAnimation(GameScreen.this,R.anim.zooming);
				v.startAnimation(a);
				Intent i = new Intent(GameScreen.this, MatchingShape.class);
				check_time(i);
			}
		});
		iv2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Animation a = AnimationUtils.loadAnimation(GameScreen.this,R.anim.zooming);
				v.startAnimation(a);
				Intent i = new Intent(GameScreen.this, FindLetter.class);
				check_time(i);

			}
		});

		iv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Animation a = AnimationUtils.loadAnimation(GameScreen.this,R.anim.zooming);
				v.startAnimation(a);
				Intent i = new Intent(GameScreen.this, FindImage.class);
				check_time(i);

			}
		});
	}

	/**
	 * Disables iv1 to iv3 at once so repeated taps during the 700 ms wait cannot queue more
	 * launches. They stay disabled until onRestart.
	 */
	void check_time(final Intent i) {
		iv1.setEnabled(false);
		iv2.setEnabled(false);
		iv3.setEnabled(false);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
			   // when the time elapsed
				startActivity(i);
			}
		}, 700); // time is in miliseconds

	}
	@Override
	protected void onRestart() {

		super.onRestart();
		
		// Returning from a game goes through onRestart, which refreshes the coin text and
		// re-enables the three buttons that check_time disabled.
		coin.setText("" + Coin.getCoin());
		iv1.setEnabled(true);
		iv2.setEnabled(true);
		iv3.setEnabled(true);

	}
	@Override
	protected void onResume() {

		super.onResume();
		// Runs after onCreate and after onRestart, so the coin text is updated each time the menu
		// comes to the front.
		coin.setText("" + Coin.getCoin());
	}
	
	/**
	 * Unlike FindLetter's loaders, filename must include its extension. The file is read from
	 * drawable/ in assets, and the stream is closed after decoding.
	 */
	public static Drawable getAssetImage(Context context, String filename) throws IOException {

		AssetManager assets = context.getResources().getAssets();

		InputStream buffer = new BufferedInputStream((assets.open("drawable/" + filename)));
		Bitmap bitmap = BitmapFactory.decodeStream(buffer);
		buffer.close();
		return new BitmapDrawable(context.getResources(), bitmap);

	}
}
