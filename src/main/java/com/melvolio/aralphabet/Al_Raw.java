/*
 * Runs an alphabet card screen: a strip of letter thumbnails scrolls by itself, and tapping one
 * enlarges it, shows that letter's large image and four picture choices, and plays the letter's
 * sound followed by an object sound. The letter index pos drives everything: show_image(pos) loads
 * asset images a(4*pos+1) to a(4*pos+4) and reads four captions and four sound names from
 * DataAdapter row pos+1 into option and objectNames, which the choice and main-image click
 * handlers then read. Audio goes through setSound and setObjectSound, which disable the five
 * picture views until playback ends so taps cannot overlap clips. Three java.util.Timer fields
 * drive scrolling, the scroll pause after a tap and the shrink-back of a tapped card; their tasks
 * reach the UI thread through runOnUiThread or a Handler, and onDestroy cancels them all.
 */
package com.melvolio.aralphabet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.DataAdapter;
import com.ui.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnTouchListener so it can be registered on the root layout in onCreate; see onTouch
 * for what that registration does.
 */
public class Al_Raw extends Activity implements OnTouchListener {
	ImageView mainImage, choiceImage1, choiceImage2, choiceImage3,
			choiceImage4;
	TextView person_name_detail;
	/**
	 * Index 0 to 3 of the last tapped choice image, written by the choice handlers.
	 */
	int courrent_pos = 0;
	/**
	 * Asset numbers of the four choice images currently shown, set by show_image; static, so
	 * shared by every instance of this activity.
	 */
	static int check_1, check_2, check_3, check_4;
	public static String write_in_board="A";
	ImageView sound, coin, tv_letter , write;

	// screen slide

	private float downX;
	private float downY;
	private float upX;
	private float upY;
	static final int MIN_DISTANCE = 100;

	/**
	 * Each swipe callback only writes a log line with its direction.
	 */
	public final void onRightToLeftSwipe() {
		Log.e("hi", "RightToLeftSwipe!");
	}

	public void onLeftToRightSwipe() {
		Log.e("hi", "LeftToRightSwipe!");
	}

	public void onTopToBottomSwipe() {
		Log.e("hi", "onTopToBottomSwipe!");
	}

	public void onBottomToTopSwipe() {
		Log.e("hi", "onBottomToTopSwipe!");
	}

	// end slide

	public boolean sound_on;

	private LinearLayout horizontalOuterLayout;
	private HorizontalScrollView horizontalScrollview;
	/**
	 * Holds 1 to 28 after onCreate; element pos gives the number in the letter image name b_N.
	 */
	ArrayList<Integer> list_view_content;
	/**
	 * Index of the selected letter, starting at 0; static, and set from a tapped strip image's tag
	 * in scaleFaceUpAnimation.
	 */
	public static  int pos;
	ArrayList<String> image_name;
	/**
	 * Four captions for the current letter, replaced by show_image; choice k shows option.get(k).
	 */
	ArrayList<String>option=new ArrayList<String>();

	DataAdapter mDbHelper;
	/**
	 * For automatic scrolling HorizontalScrollView.
	 */
	private int scrollMax;
	/**
	 * Last horizontal offset written by moveScrollView.
	 */
	private int scrollPos = 0;
	private Timer scrollTimer = null;
	private Timer clickTimer = null;
	private TimerTask scrollerSchedule;
	private TimerTask clickSchedule;
	/**
	 * Strip image most recently tapped; the scale-up listener and faceScaleHandler both read it,
	 * so it must be set before scaleFaceUpAnimation starts.
	 */
	private ImageView clickedButton = null;

	/**
	 * Posted to the UI thread by the scroll TimerTask, because views may only be changed there.
	 */
	final Runnable Timer_Tick = new Runnable() {
		public void run() {
			moveScrollView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title must happen before setContentView, otherwise requestWindowFeature
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.card_letter_screen);
		sound_on = true;

		list_view_content = new ArrayList<Integer>();
		// Letter numbers 1 through 28: the loop stops before 29.
		for (int i = 1; i < 29; i++) {
			list_view_content.add(i);
		}
		
		image_name=new ArrayList<String>();

		tv_letter = (ImageView) findViewById(R.id.person_name);
		person_name_detail = (TextView) findViewById(R.id.person_name_detail);
		mainImage = (ImageView) findViewById(R.id.person_photo);
		choiceImage1 = (ImageView) findViewById(R.id.iv1);
		choiceImage2 = (ImageView) findViewById(R.id.iv2);
		choiceImage3 = (ImageView) findViewById(R.id.iv3);
		choiceImage4 = (ImageView) findViewById(R.id.iv4);
		coin = (ImageView) findViewById(R.id.coin_icon);
		sound = (ImageView) findViewById(R.id.sound);
		write=(ImageView) findViewById(R.id.write);

		pos = 0;

		coin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		write.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the first character of the trimmed, upper-cased caption as a char extra
				// named draw; for the caption apple it would be A.
				Intent intent=new Intent(Al_Raw.this, AndroidCanvasExample.class);
				intent.putExtra("draw", person_name_detail.getText().toString().trim().toUpperCase().charAt(0));
				Log.e("Text", person_name_detail.getText().toString().trim().toUpperCase().charAt(0)+"");
				startActivity(intent);
			}
		});

		try {
			// Loads letter 0: choice images a1 to a4 and the captions and sound names of database
			// row 1.
			show_image(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		sound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// sound_flag starts at 0, so the first tap makes it 1 (odd) and turns sound off,
				// the second makes it 2 and turns it back on. Only later calls to setSound and
				// setObjectSound see the change; a clip already playing keeps playing.
				sound_flag++;
				if (sound_flag % 2 == 0) {
					sound.setImageResource(R.drawable.sound);
					sound_on = true;
				} else {
					sound.setImageResource(R.drawable.sound_off);
					sound_on = false;
				}
			}
		});
		LinearLayout rlLayout = (LinearLayout) findViewById(R.id.lion);
		// The listener returns false, so this registration does not consume touches.
		rlLayout.setOnTouchListener(this);
	
		person_name_detail = (TextView) findViewById(R.id.person_name_detail);
		// One animation object is shared by all four choices, so they shake together.
		Animation shakeAnimation = AnimationUtils.loadAnimation(
				Al_Raw.this, R.anim.shake);
		choiceImage1.startAnimation(shakeAnimation);
		choiceImage2.startAnimation(shakeAnimation);
		choiceImage3.startAnimation(shakeAnimation);
		choiceImage4.startAnimation(shakeAnimation);
		button_action();
		
		try {
			// Shows alpha/b_1.png, since pos is 0 and list_view_content.get(0) is 1.
			tv_letter.setImageDrawable(getAssetImage_al(
					Al_Raw.this,
					"b_"
							+ String.valueOf(list_view_content.get(pos))));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		try {
			tv_letter
					.setImageDrawable(getAssetImage_al(
							Al_Raw.this,
							"b_"
									+ String.valueOf(list_view_content
											.get(pos))));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		horizontalScrollview = (HorizontalScrollView) findViewById(R.id.horiztonal_scrollview_id);
		horizontalOuterLayout = (LinearLayout) findViewById(R.id.horiztonal_outer_layout_id);
		horizontalScrollview.setHorizontalScrollBarEnabled(false);
		addImagesToView();
		// Widths are only known after layout, so scrollMax is computed in the first global-layout
		// pass; the listener removes itself so this runs only once.
		horizontalOuterLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						horizontalOuterLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						getScrollMaxAmount();
						startAutoScrolling();
					}
				});

	}
	
	/**
	 * Calculate the scrollMax variable for automatic scrolling
	 */
	public void getScrollMaxAmount() {
		// Scrolling wraps back to 0 once the offset reaches this value; for a measured width of
		// 2800 pixels it is 2288. When it is zero or negative, moveScrollView resets to 0 on every
		// tick.
		scrollMax = horizontalOuterLayout.getMeasuredWidth() - 512;
	}
	
	/**
	 * Does nothing while scrollTimer exists, so repeated calls from onGlobalLayout and from
	 * clickSchedule after each tap never stack timers. Synchronized because clickSchedule calls it
	 * from a timer thread while stopAutoScrolling runs on the UI thread.
	 */
	public synchronized void startAutoScrolling() {
		if (scrollTimer == null) {
			scrollTimer = new Timer();
			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}
			scrollerSchedule = new TimerTask() {	
				@Override
				public void run() {
					runOnUiThread(Timer_Tick);
				}
			};
			// First tick after 60 ms, then every 60 ms; each tick moves the strip one pixel, about
			// 16 pixels per second.
			scrollTimer.schedule(scrollerSchedule, 60, 60);
		}
	}
	
	public void moveScrollView() {
		// Reads the live offset rather than scrollPos, so scrolling continues from wherever a
		// manual drag left the strip.
		scrollPos = horizontalScrollview.getScrollX() + 1;
		if (scrollPos >= scrollMax) {
			scrollPos = 0;
		}
		horizontalScrollview.scrollTo(scrollPos, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Util.allAddLoad(this, this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.allAddShow();
		finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on every pause means this screen is not resumed after leaving it; onDestroy
		// then frees its timers, players and adapter.
		finish();
	}

	@Override
	public void onDestroy() {
		// Tasks are cancelled before their timers and every field is nulled, so no further runs
		// stay scheduled once destruction begins.
		clearTimerTasks(clickSchedule);
		clearTimerTasks(scrollerSchedule);
		clearTimerTasks(faceAnimationSchedule);
		clearTimers(scrollTimer);
		clearTimers(clickTimer);
		clearTimers(faceTimer);
		clickSchedule = null;
		scrollerSchedule = null;
		faceAnimationSchedule = null;
		scrollTimer = null;
		clickTimer = null;
		faceTimer = null;
		// Both players are released here; while the activity is alive, setSound and setObjectSound
		// release and replace them instead.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (mp != null) {
			mp.release();
		}
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		super.onDestroy();
	}

	/**
	 * Wires the four choice images and the main image. Each choice handler shows its picture in
	 * the main view, sets the matching caption and replays the current letter sound followed by
	 * that choice's object sound.
	 */
	private void button_action() {
		choiceImage1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				courrent_pos = 0;
				try {
					mainImage.setImageDrawable(getAssetImage_sub(
							Al_Raw.this,
							"a"
									+ check_1));
					person_name_detail.setText(option.get(0));

					// soundPosition is the letter last passed to setSound, so the letter clip
					// stays the same while the second argument picks objectNames.get(0).
					setSound(Al_Raw.this.soundPosition, 0);
					// Set after the call because setSound uses its own parameter; this field is
					// read later when the main image is tapped.
					objectPosition=0;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		choiceImage2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				courrent_pos = 1;
				try {
					mainImage.setImageDrawable(getAssetImage_sub(
							Al_Raw.this,
							"a"
									+ check_2));
					person_name_detail.setText(option.get(1));

					setSound(Al_Raw.this.soundPosition, 1);
					objectPosition=1;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		choiceImage3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				courrent_pos = 2;
				try {
					mainImage.setImageDrawable(getAssetImage_sub(
							Al_Raw.this,
							"a"
									+ check_3));
					person_name_detail.setText(option.get(2));
					setSound(Al_Raw.this.soundPosition, 2);
					objectPosition=2;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});
		choiceImage4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				courrent_pos = 3;
				try {
					mainImage.setImageDrawable(getAssetImage_sub(
							Al_Raw.this,
							"a"
									+ check_4));
					person_name_detail.setText(option.get(3));
					setSound(Al_Raw.this.soundPosition, 3);
					objectPosition=3;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	
		
		mainImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("jdoe", "arraySize: "+objectNames.size()+" objectPosition: "+objectPosition);
				// Replays only the object sound at objectPosition, using the names loaded by the
				// latest show_image.
				setObjectSound(objectNames.get(objectPosition));
			}
		});
	}

	/**
	 * Fills the four choice views and the captions for letter position. Asset numbers start at 4 *
	 * position + 1; for position 2 the choices are a9, a10, a11 and a12 and the database row is 3.
	 * The main image is set to the first choice, and caption 0 is shown.
	 */
	void show_image(int position) throws IOException {
		int startPosition = 0;
		// Adds 4 per letter, so startPosition ends as 4 * position.
		for (int i = 0; i < position; i++) {
			startPosition = startPosition + 4;
		}
		int check = startPosition + 1;
		check_1 = check;
		Drawable d1 = getAssetImage_sub(Al_Raw.this, "a"
				+ String.valueOf(check));
		choiceImage1.setImageDrawable(d1);
		mainImage.setImageDrawable(d1);

		DataAdapter adapter = new DataAdapter(this);
		option=new ArrayList<String>();
		objectNames=new ArrayList<String>();
		adapter.open();
		Cursor cursor = adapter.get_name(position + 1);
		option.clear();
		    if (cursor != null) {
		        // Only the first row is read; columns 1 to 4 hold the four captions, and column 0
		        // is skipped.
		        cursor.moveToFirst();
		        option.add(cursor.getString(1));
		        option.add(cursor.getString(2));
		        option.add(cursor.getString(3));
		        option.add(cursor.getString(4));

		    }
		cursor.close();
		// Same layout for the sound names: columns 1 to 4 become objectNames 0 to 3, matched by
		// index to the choice images.
		cursor =adapter.get_objectNames(position + 1);
		objectNames.clear();
		if (cursor != null) {
		    cursor.moveToFirst();
		    objectNames.add(cursor.getString(1));
		    objectNames.add(cursor.getString(2));
		    objectNames.add(cursor.getString(3));
		    objectNames.add(cursor.getString(4));

		}
		cursor.close();
		adapter.close();
		person_name_detail.setText(option.get(0));

		
		// check now runs from 4 * position + 2 to 4 * position + 4 for the remaining three
		// choices.
		check++;
		check_2 = check;
		d1 =getAssetImage_sub(Al_Raw.this, "a"
				+ String.valueOf(check));
		choiceImage2.setImageDrawable(d1);

		
		check++;
		check_3 = check;
		d1 =getAssetImage_sub(Al_Raw.this, "a"
				+ String.valueOf(check));

		choiceImage3.setImageDrawable(d1);

		
		check++;
		check_4 = check;
		d1 =getAssetImage_sub(Al_Raw.this, "a"
				+ String.valueOf(check));

		choiceImage4.setImageDrawable(d1);

	}

	int sound_flag = 0;

	public static Drawable getAssetImage(Context context, String filename)
			throws IOException {

		AssetManager assets = context.getResources().getAssets();

		InputStream buffer = new BufferedInputStream(assets.open("drawable/"
				+ filename + ".jpg"));
		Bitmap bitmap = BitmapFactory.decodeStream(buffer);
		buffer.close();
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Loads bn_images/<filename>.jpg; show_image and the choice handlers pass names such as a1 and
	 * a2.
	 */
	public static Drawable getAssetImage_sub(Context context, String filename)
			throws IOException {

		AssetManager assets = context.getResources().getAssets();

		InputStream buffer = new BufferedInputStream(assets.open("bn_images/"
				+ filename + ".jpg"));
		Bitmap bitmap = BitmapFactory.decodeStream(buffer);
		buffer.close();
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	
	/**
	 * Loads alpha/<filename>.png, the large letter image, which its callers name b_ plus a 1-based
	 * letter number.
	 */
	public static Drawable getAssetImage_al(Context context, String filename)
			throws IOException {

		AssetManager assets = context.getResources().getAssets();

		InputStream buffer = new BufferedInputStream(assets.open("alpha/"
				+ filename + ".png"));
		Bitmap bitmap = BitmapFactory.decodeStream(buffer);
		buffer.close();
		return new BitmapDrawable(context.getResources(), bitmap);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may start animations. It shrinks the tapped card back only while that card is still
	 * marked selected.
	 */
	private Handler faceScaleHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (clickedButton.isSelected()) {
				clickedButton.startAnimation(scaleFaceDownAnimation(1500));
			}
		};
	};
	
	/**
	 * Together with faceTimer, delays the shrink-back by 750 ms after the enlarge animation ends.
	 */
	private TimerTask faceAnimationSchedule;
	private Timer faceTimer = null;
	/**
	 * True when no strip card is enlarged; cleared on a tap and set again when the shrink
	 * animation ends, so strip taps during an enlarge and shrink cycle are ignored.
	 */
	private Boolean isFaceDown = true;
	/**
	 * Letter index of the last setSound call made with sound on; choice taps reuse it for the
	 * letter clip.
	 */
	public int soundPosition;
	/**
	 * Index into objectNames for main-image taps; the strip handler leaves it at 0, and each
	 * choice handler sets it to its own index.
	 */
	public int objectPosition;
	ArrayList<String> objectNames =new ArrayList<String>();
	
	/**
	 * Add Image to Touchable HorizontalScrollview scrollers.
	 */
	public void addImagesToView() {

		// Builds one strip thumbnail per entry of Alphabt.image_all, filling that list first when
		// it is empty; each thumbnail's tag is its index, which becomes the letter position on
		// tap.
		Log.d("AlphabetList",
				"Alphabet image list size : " + Alphabt.image_all.size());

		if (Alphabt.image_all.size() == 0) {
			Alphabt.populate();
		}

		for (int i = 0; i < Alphabt.image_all.size(); i++) {
			ImageView image = new ImageView(this);
			final int imageResource = Alphabt.image_all.get(i);
			// These fill-parent params are replaced by the fixed 100 by 100 params set just before
			// the view is added.
			LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			vp.leftMargin = 10;
			vp.rightMargin = 10;
			vp.weight = 1;

			image.setLayoutParams(vp);
			image.setImageDrawable(getResources().getDrawable(imageResource));
			final int imageIndex = i;
			image.setTag(Integer.valueOf(imageIndex));
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before acting, re-enables the picture views if the player that disabled them
					// has stopped; mediaPlayer is checked first, and mp only when mediaPlayer is
					// null.
					if (mediaPlayer != null) {
						if(!mediaPlayer.isPlaying()){
							mainImage.setEnabled(true);
							choiceImage1.setEnabled(true);
							choiceImage2.setEnabled(true);
							choiceImage3.setEnabled(true);
							choiceImage4.setEnabled(true);
						}
					} else if (mp != null && !mp.isPlaying()) {
						mainImage.setEnabled(true);
						choiceImage1.setEnabled(true);
						choiceImage2.setEnabled(true);
						choiceImage3.setEnabled(true);
						choiceImage4.setEnabled(true);
					}
					// A tap acts only when the views are enabled, meaning no clip is holding them,
					// and no other card is enlarged.
					if(mainImage.isEnabled()){
						if (isFaceDown) {
							isFaceDown = false;
							if (clickTimer != null) {
								clickTimer.cancel();
								clickTimer = null;
							}
							clickedButton = (ImageView) v;
							// Scrolling pauses and clickSchedule restarts it 2500 ms later; a new
							// tap first cancels any restart still pending.
							stopAutoScrolling();
							clickedButton
									.startAnimation(scaleFaceUpAnimation());
							clickedButton.setSelected(true);
							clickTimer = new Timer();
							if (clickSchedule != null) {
								clickSchedule.cancel();
								clickSchedule = null;
							}
							clickSchedule = new TimerTask() {

								@Override
								public void run() {
									startAutoScrolling();
								}
							};
							clickTimer.schedule(clickSchedule, 2500);
							// The strip index becomes the letter for setSound and object name 0
							// plays after it; objectPosition is then reset to 0, so a main-image
							// tap replays name 0.
							objectPosition=imageIndex;
							setSound(imageIndex, 0);
							objectPosition=0;
						}
					}
				}
			});

			LinearLayout.LayoutParams vp1 = new LinearLayout.LayoutParams(100,
					100);
			vp1.setMargins(0, 25, 0, 25);
			image.setLayoutParams(vp1);
			// Mirrors each thumbnail horizontally around its vertical axis.
			image.setRotationY(180);
			horizontalOuterLayout.addView(image);
		}
	}
	
	/**
	 * Plays raw resource "b_" + (position + 1), then the object clip objectNames[objectPosition].
	 * For example, position 0 and objectPosition 2 play b_1 and then the third name. The five
	 * image views stay disabled from the start until the second clip completes, has no raw
	 * resource, or either player reports an error. When sound is off, nothing is disabled.
	 */
	public void setSound(int position,int objectPosition) {
		
		// With sound off, nothing is disabled and soundPosition is not updated.
		if(sound_on){
			mainImage.setEnabled(false);
			choiceImage1.setEnabled(false);
			choiceImage2.setEnabled(false);
			choiceImage3.setEnabled(false);
			choiceImage4.setEnabled(false);
			soundPosition=position;
			int index = position + 1;
			System.out.println("json position " + String.valueOf(index));
				// getIdentifier returns 0 when no raw resource b_<index> exists; the views are
				// then re-enabled at once.
				int id = getResources().getIdentifier("b_" + index,
						"raw", getApplicationInfo().packageName);
				if(id==0){
					mainImage.setEnabled(true);
					choiceImage1.setEnabled(true);
					choiceImage2.setEnabled(true);
					choiceImage3.setEnabled(true);
					choiceImage4.setEnabled(true);
				}
				else{
					// Releasing first keeps at most one letter player alive.
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					// MediaPlayer.create returns null when the resource cannot be prepared, which
					// is handled like a missing resource.
					mediaPlayer = MediaPlayer
							.create(getApplicationContext(),
									id);
					if(mediaPlayer==null){
						mainImage.setEnabled(true);
						choiceImage1.setEnabled(true);
						choiceImage2.setEnabled(true);
						choiceImage3.setEnabled(true);
						choiceImage4.setEnabled(true);
					}
					else {
						mediaPlayer.setVolume(1, 1);
						mediaPlayer.start();
						// Returning false from onError makes MediaPlayer also call the completion
						// listener, so an error still leads to the object clip being tried.
						mediaPlayer.setOnErrorListener(new OnErrorListener() {
							
							@Override
							public boolean onError(MediaPlayer mp, int what, int extra) {
								mainImage.setEnabled(true);
								choiceImage1.setEnabled(true);
								choiceImage2.setEnabled(true);
								choiceImage3.setEnabled(true);
								choiceImage4.setEnabled(true);
								return false;
							}
						});
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									public void onCompletion(
											MediaPlayer mp) {
										// objectPosition here is the method parameter, not the
										// field, and objectNames is read at completion time, so it
										// sees any list that show_image loaded while the letter
										// clip played.
										int id = getResources().getIdentifier(objectNames.get(objectPosition),
												"raw", getApplicationInfo().packageName);
										if (Al_Raw.this.mp != null) {
											Al_Raw.this.mp.release();
										}
										// A missing name (id 0) skips create, and the null check
										// below re-enables the views.
										Al_Raw.this.mp = id == 0 ? null : MediaPlayer
												.create(Al_Raw.this
														.getApplicationContext(),
														id);
										if (Al_Raw.this.mp == null) {
											mainImage.setEnabled(true);
											choiceImage1.setEnabled(true);
											choiceImage2.setEnabled(true);
											choiceImage3.setEnabled(true);
											choiceImage4.setEnabled(true);
											return;
										}
										Al_Raw.this.mp.setVolume(1, 1);
										Al_Raw.this.mp.start();
										Al_Raw.this.mp.setOnErrorListener(new OnErrorListener() {
											
											@Override
											public boolean onError(MediaPlayer mp, int what, int extra) {
												mainImage.setEnabled(true);
												choiceImage1.setEnabled(true);
												choiceImage2.setEnabled(true);
												choiceImage3.setEnabled(true);
												choiceImage4.setEnabled(true);

												return false;
											}
										});
										Al_Raw.this.mp.setOnCompletionListener(new OnCompletionListener() {
											
											@Override
											public void onCompletion(MediaPlayer mp) {
												mainImage.setEnabled(true);
												choiceImage1.setEnabled(true);
												choiceImage2.setEnabled(true);
												choiceImage3.setEnabled(true);
												choiceImage4.setEnabled(true);
											}
										});
									}
								});
					}
				}
			}
		
	}
	
	/**
	 * Plays one raw clip by resource name through mediaPlayer, stopping any letter clip held
	 * there; the views stay disabled until it completes, fails or cannot be created.
	 */
	public void setObjectSound(String objectDetailsName) {
		
		if(sound_on){
			mainImage.setEnabled(false);
			choiceImage1.setEnabled(false);
			choiceImage2.setEnabled(false);
			choiceImage3.setEnabled(false);
			choiceImage4.setEnabled(false);
				int id = getResources().getIdentifier(objectDetailsName,
						"raw", getApplicationInfo().packageName);
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = id == 0 ? null : MediaPlayer
						.create(getApplicationContext(),
								id);
				if(mediaPlayer==null){
					mainImage.setEnabled(true);
					choiceImage1.setEnabled(true);
					choiceImage2.setEnabled(true);
					choiceImage3.setEnabled(true);
					choiceImage4.setEnabled(true);
				}
				else {
					mediaPlayer.setVolume(1, 1);
					mediaPlayer.start();
					mediaPlayer.setOnErrorListener(new OnErrorListener() {
						
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							mainImage.setEnabled(true);
							choiceImage1.setEnabled(true);
							choiceImage2.setEnabled(true);
							choiceImage3.setEnabled(true);
							choiceImage4.setEnabled(true);
							return false;
						}
					});
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								
								@Override
								public void onCompletion(MediaPlayer mp) {
									mainImage.setEnabled(true);
									choiceImage1.setEnabled(true);
									choiceImage2.setEnabled(true);
									choiceImage3.setEnabled(true);
									choiceImage4.setEnabled(true);
								}
							});
				}
			
		}
			
	}

	
	/**
	 * Enlarges a strip card to 1.2 times its size around its centre in 500 ms and keeps it
	 * enlarged. Its start loads the tapped letter; its end schedules the shrink.
	 */
	public Animation scaleFaceUpAnimation() {
		Animation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				AnimationSet.RELATIVE_TO_SELF, 0.5f,
				AnimationSet.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				// The tag holds the strip index, which becomes pos, and the letter number is pos +
				// 1; index 4 shows alpha/b_5.png and choices a17 to a20.
				pos = (Integer) clickedButton.getTag();
				int index = pos + 1;
				try {
					tv_letter.setImageDrawable(getAssetImage_al(
							Al_Raw.this,
							"b_" + index));
					show_image(pos);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (mDbHelper != null) {
					mDbHelper.close();
				}
				// A fresh adapter is opened on each tap and the previous one closed, so at most
				// one stays open; onDestroy closes the last.
				mDbHelper = new DataAdapter(Al_Raw.this);
				mDbHelper.open();
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(faceTimer!=null){
					faceTimer.cancel();
					faceTimer = null;
				}
				faceTimer = new Timer();
				if(faceAnimationSchedule!=null){
					faceAnimationSchedule.cancel();
					faceAnimationSchedule = null;
				}
				faceAnimationSchedule = new TimerTask() {

					@Override
					public void run() {
						faceScaleHandler.sendEmptyMessage(0);
					}
				};
				// 750 ms after enlarging, faceScaleHandler is signalled from the timer thread, and
				// the Handler runs the shrink on the UI thread.
				faceTimer.schedule(faceAnimationSchedule, 1000 - 250);
			}
		});
		return animation;
	}

	/**
	 * Shrinks from 1.2 back to 1.0 over delay milliseconds; faceScaleHandler passes 1500. Its end
	 * sets isFaceDown, which lets the strip accept the next tap.
	 */
	public Animation scaleFaceDownAnimation(int delay) {
		Animation animation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
				AnimationSet.RELATIVE_TO_SELF, 0.5f,
				AnimationSet.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(delay);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				isFaceDown = true;
			}
		});
		return animation;
	}

	/**
	 * Both helpers ignore null, so onDestroy can call them for timers and tasks that were never
	 * started.
	 */
	private void clearTimers(Timer timer) {
		if(timer!=null){
			timer.cancel();
		}
	}
	
	private void clearTimerTasks(TimerTask timerTask) {
		if(timerTask!=null){
			timerTask.cancel();
		}
	}

	/**
	 * Stop Automatic scrolling
	 */
	public synchronized void stopAutoScrolling() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Decodes alpha/<filename>.png scaled down by a power of two so the larger side ends near 100
	 * pixels. The first pass reads only the size; the asset is reopened because that stream has
	 * been consumed.
	 */
	private Bitmap decodeFile(Context ctx, String filename) throws IOException {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		AssetManager am = ctx.getResources().getAssets();
		InputStream buffer = new BufferedInputStream(am.open("alpha/"
				+ filename + ".png"));
		BitmapFactory.decodeStream(buffer, null, o);
		buffer.close();
		// Find the correct scale value. It should be the power of 2.
		final int REQUIRED_SIZE = 100;

		int scale = 1;
		if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
			// Finds the smallest power of two that brings the larger side to 100 or below: for 400
			// pixels, log(100/400)/log(0.5) is 2 and scale is 4, giving 100; for 250 the quotient
			// is about 1.32, rounds up to 2, and scale is 4, giving about 62.
			scale = (int) Math.pow(
					2,
					(int) Math.ceil(Math.log(REQUIRED_SIZE
							/ (double) Math.max(o.outHeight, o.outWidth))
							/ Math.log(0.5)));
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		buffer = new BufferedInputStream(am.open("alpha/" + filename + ".png"));
		Bitmap bitmap = BitmapFactory.decodeStream(buffer, null, o2);
		buffer.close();
		return bitmap;
	}

	/**
	 * Player for the object clip chained after a letter clip; released and replaced each time a
	 * letter clip completes.
	 */
	public MediaPlayer mp;
	public static ArrayList<Integer>image_id=new ArrayList<Integer>();
	/**
	 * Player for letter clips and for setObjectSound; each new clip releases the previous one.
	 */
	public MediaPlayer mediaPlayer;

}
