/*
 * Runs a letter quiz. onCreate draws ten distinct letter numbers into in, and for the current
 * index pos builds option from that letter plus three other distinct ones. set_image_question
 * shuffles option and fills question and tv1..tv4 with images looked up through DataAdapter:
 * option.get(0) goes in tv1, and so on through option.get(3) in tv4. A correct tap plays confetti
 * and a sound, then set_option advances pos and rebuilds option, and check_time redraws 700 ms
 * later. A wrong tap plays a sound and hint shakes the view that holds the answer. Once pos
 * reaches 9, set_image_question shows the end-of-game dialog instead of a question.
 */
package com.melvolio.aralphabet;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.database.DataAdapter;
import com.ui.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class FindLetter extends Activity{
/**
 * Index into in of the letter being asked. Only set_option advances it, and both the tap handlers
 * and the delayed redraw in check_time read it.
 */
int pos=0;
Random rn;
MediaPlayer right,wrong;
 /**
  * These lists are static, so every FindLetter instance shares them, and onCreate replaces both
  * each time the activity is created. in holds the ten letter numbers in asking order. option
  * holds the four numbers on screen, in tv1 to tv4 order once set_image_question has shuffled it.
  */
 static ArrayList<Integer> in,option;
 ImageView tv1, tv2, tv3, tv4;
 /**
  * t1 holds the last view passed to check_time or check_time_for_stop, and their delayed runnables
  * read it later.
  */
 ImageView question,t1;
 String question_text;
 String ans ;
int ans_flag,sound_flag=0;
int wrong_ans=0;	
    @Override	
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);	

		setContentView(R.layout.find_letter);
		in = new ArrayList<Integer>();
		option = new ArrayList<Integer>();
		
		tv1 = (ImageView) findViewById(R.id.iv1);
		tv2 = (ImageView) findViewById(R.id.iv2);
		tv3 = (ImageView) findViewById(R.id.iv3);
		tv4 = (ImageView) findViewById(R.id.iv4);
		question = (ImageView) findViewById(R.id.question);
		 // Both players are created once and reused by every tap, and onDestroy releases them.
		 right=MediaPlayer.create(getApplicationContext(), R.raw.currect);
		 wrong=MediaPlayer.create(getApplicationContext(), R.raw.wrong);

		rn = new Random();
		// pick 10 distinct letters in 1..27
		while (in.size() < 10) {
			// nextInt() can be negative, so the remainder ranges from -27 to 27 and n from -26 to
			// 28, and the range test keeps only 1..27. For example, nextInt() = -30 gives -2 + 1 =
			// -1, which is rejected, and 55 gives 27 + 1 = 28, which is also rejected.
			int n = (rn.nextInt() % 28) + 1;
			if (!in.contains(n) && n > 0 && n < 28) {

				in.add(n);
			}

		}
		option.clear();

		// The correct letter goes in at index 0, and set_image_question later shuffles it into a
		// random slot.
		option.add(in.get(pos));
		// Draws until there are three distractors in 1..27. The answer is already in option, so
		// contains rejects repeats of it as well as of each other.
		while (option.size() < 4) {
			int n = (rn.nextInt() % 28) + 1;
			if (!option.contains(n) && n > 0 && n < 28) {

				if (n != in.get(pos)) {

					option.add(n);
				}
			}
		}
		ans_flag=in.get(pos);
	// Shows the first question, with pos 0, and enables the four views.
	set_image_question(pos,option);
		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each handler acts only while sound_flag is even, and with its starting value of
				// 0 this check passes.
				if(sound_flag%2==0){
				// Both sides are boxed Integers, so equals compares the letter numbers by value.
				if (option.get(0).equals(in.get(pos))) 
					
				{
					
					// Clearing the image lets the confetti frame animation, set as the background,
					// show in the tapped view.
					tv1.setImageResource(android.R.color.transparent);
					tv1.setBackgroundResource(R.drawable.confetti_animation);
					AnimationDrawable frameAnimation = (AnimationDrawable) tv1.getBackground();		                	
					frameAnimation.start();
					right.start();
					// set_option has to run before check_time, because it advances pos and
					// rebuilds option at once, and the redraw that check_time posts then shows the
					// next letter.
					set_option();
					
					check_time(tv1);
					

				} else {
					wrong.start();
					wrong_ans++;
					// On a wrong tap, hint() shakes the view that holds the correct letter as a
					// hint.
					hint();
				}
				}
			}
		});
		// tv2, tv3 and tv4 repeat tv1's handling for option indexes 1, 2 and 3.
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(sound_flag%2==0){
				if (option.get(1).equals(in.get(pos)))
				{
					tv2.setImageResource(android.R.color.transparent);
					tv2.setBackgroundResource(R.drawable.confetti_animation);
					AnimationDrawable frameAnimation = (AnimationDrawable) tv2.getBackground();		                	
					frameAnimation.start();
					right.start();
					set_option();
					
					check_time(tv2);
					
				} else {
					wrong.start();
					hint();
				}
				}
			}
		});
		tv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(sound_flag%2==0){
				if (option.get(2).equals(in.get(pos))) 
				{
					tv3.setImageResource(android.R.color.transparent);
					tv3.setBackgroundResource(R.drawable.confetti_animation);
					AnimationDrawable frameAnimation = (AnimationDrawable) tv3.getBackground();		                	
					frameAnimation.start();
					right.start();
					set_option();
					
					check_time(tv3);
				} else {
					wrong.start();
					
					hint();
				}
				}
			}
		});
		tv4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(sound_flag%2==0){
				if (option.get(3).equals(in.get(pos))) 
				{
					tv4.setImageResource(android.R.color.transparent);
					tv4.setBackgroundResource(R.drawable.confetti_animation);
					AnimationDrawable frameAnimation = (AnimationDrawable) tv4.getBackground();		                	
					frameAnimation.start();
					right.start();
					set_option();
					
					check_time(tv4);

				} else {
					wrong.start();
					
					hint();
				}
				}
			}
		});

	}

	/**
	 * Moves to the next letter: pos goes up by one, then option is rebuilt with in.get(pos) first
	 * and three distinct distractors from 1..27, left unshuffled until set_image_question runs. A
	 * correct answer at pos 8 moves pos to 9, which is still inside the ten entries of in, and
	 * set_image_question then ends the game instead of asking that letter.
	 */
	void set_option() {
		pos++;
		option.clear();
		option.add(in.get(pos));
		while (option.size() < 4) {
			int n = (rn.nextInt() % 28) + 1;
			if (!option.contains(n) && n > 0 && n < 28) {
				if (n != in.get(pos)) {

					option.add(n);
				}
			}
		}
	}
	/**
	 * option holds distinct numbers and includes the current letter, so exactly one of the four
	 * tests matches and only that view shakes.
	 */
	private void hint() {
		if (option.get(0).equals(in.get(pos))) {
			final Animation myAnim = AnimationUtils.loadAnimation(FindLetter.this, R.anim.shake);
			tv1.startAnimation(myAnim);
			check_time_for_stop(tv1);
		}
		if (option.get(1).equals(in.get(pos))) {
			final Animation myAnim = AnimationUtils.loadAnimation(FindLetter.this, R.anim.shake);
			tv2.startAnimation(myAnim);
			check_time_for_stop(tv2);
		}
		if (option.get(2).equals(in.get(pos))) {
			final Animation myAnim = AnimationUtils.loadAnimation(FindLetter.this, R.anim.shake);
			tv3.startAnimation(myAnim);
			check_time_for_stop(tv3);
		}
		if (option.get(3).equals(in.get(pos))) {
			final Animation myAnim = AnimationUtils.loadAnimation(FindLetter.this, R.anim.shake);
			tv4.startAnimation(myAnim);
			check_time_for_stop(tv4);
		}
	}
	
	/**
	 * Stops the shake after 300 ms. The runnable reads the t1 field when it fires, so if another
	 * call stores a different view in the meantime, that view is the one cleared.
	 */
	void check_time_for_stop(ImageView t1) {
		this.t1=t1;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				
			    // when the time elapsed
				FindLetter.this.t1.clearAnimation();
			}

		}, 300); // time is in miliseconds

	}
	/**
	 * Disables all four views so no tap is scored while the confetti plays. After 700 ms it
	 * redraws through set_image_question, which re-enables the views unless the game is over, and
	 * then stops the tapped view's frame animation.
	 */
	void check_time(ImageView t1) {
		tv1.setEnabled(false);
		tv2.setEnabled(false);
		tv3.setEnabled(false);
		tv4.setEnabled(false);
		this.t1=t1;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				
				// pos here is read from the field when the runnable runs, so it is the value
				// set_option has already advanced.
				set_image_question(pos, option);
			    // when the time elapsed
				((AnimationDrawable) FindLetter.this.t1.getBackground()).stop();
					
			}

		}, 700); // time is in miliseconds

	}
	
	void set_image_question(int pos, ArrayList<Integer> option) {
		// Questions are shown for pos 0 to 8. At 9 the else branch shows the dialog, and the views
		// stay disabled from check_time.
		if(pos<9){
			tv1.setEnabled(true);
			tv2.setEnabled(true);
			tv3.setEnabled(true);
			tv4.setEnabled(true);
		DataAdapter mDbHelper_dis;

		mDbHelper_dis = new DataAdapter(this);
		
		// createDatabase runs before any query in this method. The first cursor is closed at once
		// without being read.
		mDbHelper_dis.createDatabase();
		mDbHelper_dis.open();
		mDbHelper_dis.getTestquestion(in.get(pos)).close();
		mDbHelper_dis.close();
		
		for(int i=0;i<option.size();i++){
			Log.e("Main", ""+option.get(i));
		}
		// The answer, added at index 0, lands in a random slot. The shuffle must come before
		// tv1..tv4 are filled so that each view matches the index its tap handler checks.
		Collections.shuffle(option);

		for(int i=0;i<option.size();i++){
			Log.e("Question", ""+option.get(i));
		}
		ans_flag=in.get(pos);
		Log.e("Ans",""+ans_flag);
		
		
		
		/* Ans Question portion start */
		
		
		
		DataAdapter mDbHelper_ans = new DataAdapter(this);
		mDbHelper_ans.open();
		// Column 1 is read as text and column 0 as an int id, and the id picks the asset image.
		Cursor c1 = mDbHelper_ans.getTestquestion(in.get(pos));

		if (c1 != null) {
			c1.moveToFirst();
			question_text=c1.getString(1);

				// Turns the column 1 text into a drawable resource name: for example, "X-Y z"
				// becomes "xyz".
				int imageResId = getResources()
						.getIdentifier(
								c1.getString(1).toLowerCase()
										.replace("-", "")
										.replace(" ", "").trim(),
								"drawable", getPackageName());

				question.setImageResource(imageResId);
				try {
					int id=c1.getInt(0);
					// When the asset loads, this drawable replaces the resource image set just
					// above. On IOException the resource image stays.
					question.setImageDrawable(questionImage(id));
				} catch (IOException e) {

					e.printStackTrace();
					Log.v("nomi", "exception paay");
				}
				Log.e("Try", "" + c1.getString(1));
			c1.close();
			mDbHelper_ans.close();
		}

		/* Ans Question portion end */
		DataAdapter mDbHelper_optionfirst = new DataAdapter(this);
		mDbHelper_optionfirst.open();
		// Each option row gives an id in column 0, and optionImage loads that id's picture into
		// the matching view, with option index 0 going into tv1.
		Cursor c2 = mDbHelper_optionfirst.getTestquestion(option.get(0));
		
		if (c2 != null) {
			c2.moveToFirst();
			int id=c2.getInt(0);
			
			

			try {
				  tv1.setImageDrawable(optionImage(id)); }
			catch (IOException e)
			{
				e.printStackTrace();
			}

			Log.e("Try", "" + c2.getString(1).toString());
			c2.close();
			mDbHelper_optionfirst.close();
		}

		DataAdapter mDbHelper_optionsec = new DataAdapter(this);
		mDbHelper_optionsec.open();
				// One adapter serves option indexes 1 to 3 and is closed only after the last of
				// them.
				Cursor c3 = mDbHelper_optionsec.getTestquestion(option.get(1));
		if (c3 != null) {
			c3.moveToFirst();

			int id=c3.getInt(0);
			try {
				tv2.setImageDrawable(optionImage(id));
			} catch (IOException e) {
				e.printStackTrace();
				Log.v("nomi", "exception paay: "+e.getMessage().toString());
			}
			Log.e("Try", "" + c3.getString(1).toString());

			c3.close();
		}
		Cursor c4 = mDbHelper_optionsec.getTestquestion(option.get(2));
		if (c4 != null) {
			c4.moveToFirst();
int id=c4.getInt(0);
			try {

				tv3.setImageDrawable(optionImage(id));
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.e("Try", "" + c4.getString(1).toString());

			c4.close();
		}
		Cursor c5 = mDbHelper_optionsec.getTestquestion(option.get(3));
		if (c5 != null) {
			c5.moveToFirst();
			
			int id=c5.getInt(0);
			try {

				tv4.setImageDrawable(optionImage(id));
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.e("Try", "" + c5.getString(1).toString());

			c5.close();
		}
		mDbHelper_optionsec.close();
		}else
		{
			
			// Reached when pos is 9, after nine correct answers.
			Util.gameDialog(this, "انتهت  اللعبة");
		
		}

	}

	/** The asked letter's first picture, a(4*id-3): id 1 gives a1, id 2 gives a5. */
	Drawable questionImage(int id) throws IOException {
		return getAssetImage_bn_images(this, "a" + (id + ((id - 1) * 3)));
	}

	/** An offered letter, alpha/b_<id>.png. */
	Drawable optionImage(int id) throws IOException {
		return getAssetImage(this, "b_" + id);
	}

	/**
	 * Decodes alpha/<filename>.png from the app assets into a drawable. An IOException from open
	 * goes to the caller.
	 */
	public static Drawable getAssetImage(Context context, String filename)
			throws IOException {
		AssetManager assets = context.getResources().getAssets();
		
		InputStream buffer = new BufferedInputStream(assets.open("alpha/" + filename+ ".png"));
		Bitmap bitmap = BitmapFactory.decodeStream(buffer);
		buffer.close();
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Works the same way as getAssetImage, but reads drawable/<filename>.jpg.
	 */
	public static Drawable getAssetImage_draw(Context context, String filename)
			throws IOException {
		AssetManager assets = context.getResources().getAssets();

		InputStream buffer = new BufferedInputStream(assets.open("drawable/"
						+ filename  + ".jpg"));
		Bitmap bitmap = BitmapFactory.decodeStream(buffer);
		buffer.close();

		return new BitmapDrawable(context.getResources(), bitmap);
		
	}
/**
 * Same pattern for bn_images/<filename>.jpg, which questionImage uses.
 */
public static Drawable getAssetImage_bn_images(Context context, String filename)
		throws IOException {
	AssetManager assets = context.getResources().getAssets();
	InputStream buffer = new BufferedInputStream(assets.open("bn_images/" + filename+ ".jpg"));
	Bitmap bitmap = BitmapFactory.decodeStream(buffer);
	buffer.close();
	return new BitmapDrawable(context.getResources(), bitmap);
}
   @Override
   protected void onResume() {
	   super.onResume();
	   // Calls Util.allAddLoad each time the activity resumes, passing this activity as both
	   // arguments.
	   Util.allAddLoad(this, this);	
   }
   @Override
   protected void onDestroy() {
	   // Frees both players created in onCreate before the activity is destroyed.
	   right.release();
	   wrong.release();
	   super.onDestroy();
   }
   @Override
   public void onBackPressed() {	
	   super.onBackPressed();
	   // Util.allAddShow runs after super.onBackPressed has begun finishing the activity.
	   Util.allAddShow();	
}
}
