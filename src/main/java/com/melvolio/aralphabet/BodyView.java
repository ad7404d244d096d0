/*
 * Shows one of three sets of body pictures, picked by the static Bodyfull.flag that the launching
 * screen sets: 0 starts on the head drawable, 1 on body and 2 on legsdown. Six cards become
 * sound-and-picture buttons for that set. onCreate binds the views through set_id, labels them
 * through set_content, then sets the base picture and the click listeners, so the fields are
 * filled before anything uses them. Each tap reads the flag, plays a clip, swaps in a highlight
 * picture and posts a restore of the base picture 300 ms later.
 */
package com.melvolio.aralphabet;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.Util;

public class BodyView extends Activity
{
/**
 * Single picture area; it holds the base picture for the current mode and is swapped to a
 * highlight picture for 300 ms on each card tap.
 */
ImageView main;
/**
 * The clip and picture each card plays depend on the mode: the eye card plays eye in mode 0, arm
 * in mode 1 and leg in mode 2.
 */
CardView eye,tounge,nose,ears,hairs,teeth;
/**
 * Holds only the most recently created player; each tap overwrites it, and earlier players keep
 * playing and release themselves through their own completion listener.
 */
MediaPlayer body_sound;
/**
 * Card labels, written by set_content for modes 1 and 2; in mode 0 they keep whatever text the
 * layout gives them.
 */
TextView tv1,tv2,tv3,tv4,tv5,tv6;
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.bodylayout);
	  // Must run before set_content and the listeners below, because they dereference these
	  // fields.
	  set_id();
	  set_content();
	  // The three checks are exclusive; a flag outside 0 to 2 leaves the layout's own image in
	  // place.
	  if(Bodyfull.flag==1)
	  {
		 main.setImageResource(R.drawable.body); 
	  }
	 if(Bodyfull.flag==2)
	  {
		 main.setImageResource(R.drawable.legsdown);
	  }
	  if(Bodyfull.flag==0)
	  {
		  main.setImageResource(R.drawable.head);
	  }
	  // Handlers read the static flag at tap time rather than a copy taken in onCreate.
	  eye.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					if(Bodyfull.flag==0)
					{					
						// A new player is made per tap, so taps overlap: two quick taps play two
						// copies of the clip at once.
						body_sound=MediaPlayer.create(getApplicationContext(), R.raw.eye);
						body_sound.start();
						// arg0 is the player that finished, so each player frees itself even after
						// body_sound points to a newer one.
						body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer arg0) 
							{
								arg0.release();
							}
						});
						main.setImageResource(R.drawable.eyes);
						// Handler() binds to the main thread's looper, so the restore runs on the
						// UI thread; with rapid taps the first restore fires 300 ms after the
						// first tap and can cut a later highlight short.
						new Handler().postDelayed(new Runnable()
						{
				            // restore the base picture after a short highlight
				            public void run() 
				            {
				            	main.setImageResource(R.drawable.head);
				            }
				        }, 300);
						
					}
					if(Bodyfull.flag==1)
					{
						body_sound=MediaPlayer.create(getApplicationContext(), R.raw.arm);
						body_sound.start();
						body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer arg0) 
							{
								arg0.release();
							}
						});
						main.setImageResource(R.drawable.arms); 
						new Handler().postDelayed(new Runnable()
						{
				            public void run() 
				            {
				            	main.setImageResource(R.drawable.body);
				            }
				        }, 300);
					}
					if(Bodyfull.flag==2)
					{
						body_sound=MediaPlayer.create(getApplicationContext(), R.raw.leg);
						body_sound.start();
						body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer arg0) 
							{
								arg0.release();
							}
						});
						 main.setImageResource(R.drawable.foot);
						 new Handler().postDelayed(new Runnable()
							{
					            public void run() 
					            {
					            	main.setImageResource(R.drawable.legs);
					            }
					        }, 300);
					}
				}
			});
	  // Same pattern as the eye card: the tongue, hand or toe clip with the tongue, hands or nail
	  // highlight.
	  tounge.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(Bodyfull.flag==0)
				{
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.tongue);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
				
					main.setImageResource(R.drawable.tongue);
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.head);
						}
				      }, 300);
				}
				if(Bodyfull.flag==1)
				{
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.hand);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
					main.setImageResource(R.drawable.hands);
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.body);
						}
				     }, 300);
				}
				if(Bodyfull.flag==2)
				{
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.toe);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
					main.setImageResource(R.drawable.nail);
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.legs);
						}
				     }, 300);
				}
			}
		});
	  // Plays nose, chest or knee by mode, each followed by a restore to that mode's base picture.
	  nose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(Bodyfull.flag==0)
				{
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.nose);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
					main.setImageResource(R.drawable.nose);
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.head);
						}
				     }, 300);
				}
				if(Bodyfull.flag==1)
				{
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.chest);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
					main.setImageResource(R.drawable.cheast);
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.body);
						}
				     }, 300);
				}
				if(Bodyfull.flag==2)
				{
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.knee);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
					main.setImageResource(R.drawable.knee);
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.legs);
						}
				     }, 300);
				}
			}
		});
	  // In mode 1 the picture is switched before the clip starts, the reverse of the other
	  // handlers; the visible result is the same.
	  hairs.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(Bodyfull.flag==0)
				{
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.hair);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
					main.setImageResource(R.drawable.hair);
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.head);
						}
				     }, 300);
				}
				if(Bodyfull.flag==1)
				{
					main.setImageResource(R.drawable.neval);	
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.neval);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.body);
						}
				     }, 300);
					
				}
				// set_content hides the hairs, ears and teeth cards in mode 2, and a view set to
				// GONE cannot be tapped, so this branch does nothing.
				if(Bodyfull.flag==2)
				{
				
				}
			}
		});
	  ears.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(Bodyfull.flag==0)
				{
										
						body_sound=MediaPlayer.create(getApplicationContext(), R.raw.ear);
						body_sound.start();
						body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer arg0) 
							{
								arg0.release();
							}
						});
						main.setImageResource(R.drawable.ears);
						new Handler().postDelayed(new Runnable()
						{
							public void run() 
							{
							   main.setImageResource(R.drawable.head);
							}
					     }, 300);
				}
				if(Bodyfull.flag==1)
				{
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.belly);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
					main.setImageResource(R.drawable.belly);
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.body);
						}
				     }, 300);
				}
				if(Bodyfull.flag==2)
				{
					
				}
			}
		});
	  // There is no mode 2 branch because this card is hidden in that mode.
	  teeth.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(Bodyfull.flag==0)
				{					
						body_sound=MediaPlayer.create(getApplicationContext(), R.raw.teeth);
						body_sound.start();
						body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer arg0) 
							{
								arg0.release();
							}
						});
						main.setImageResource(R.drawable.teeth);
						new Handler().postDelayed(new Runnable()
						{
							public void run() 
							{
							   main.setImageResource(R.drawable.head);
							}
					     }, 300);
				}
				if(Bodyfull.flag==1)
				{
					body_sound=MediaPlayer.create(getApplicationContext(), R.raw.throat);
					body_sound.start();
					body_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							arg0.release();
						}
					});
					main.setImageResource(R.drawable.neck);
					new Handler().postDelayed(new Runnable()
					{
						public void run() 
						{
						   main.setImageResource(R.drawable.body);
						}
				     }, 300);
				}
			}
		});
	}
  /**
   * Looks up every view by id in the layout set in onCreate; an id missing from bodylayout leaves
   * its field null and the first use throws.
   */
  void set_id()
  {
	  tv1=(TextView)findViewById(R.id.text1);
	  tv2=(TextView)findViewById(R.id.text2);
	  tv3=(TextView)findViewById(R.id.text3);
	  tv4=(TextView)findViewById(R.id.text4);
	  tv5=(TextView)findViewById(R.id.text5);
	  tv6=(TextView)findViewById(R.id.text6);
	  eye=(CardView)findViewById(R.id.eye);
	  main=(ImageView)findViewById(R.id.main);
	  tounge=(CardView)findViewById(R.id.tongue);
	  nose=(CardView)findViewById(R.id.nose);
	  ears=(CardView)findViewById(R.id.ear);
	  hairs=(CardView)findViewById(R.id.hair);
	  teeth=(CardView)findViewById(R.id.teeth);
		
  }
  @Override
  protected void onDestroy() 
  {
	  super.onDestroy();
  }
 /**
  * Writes Arabic labels for modes 1 and 2 only; mode 2 sets three labels and hides the three cards
  * that have no mode 2 sound.
  */
 void set_content()
 {
	 if(Bodyfull.flag==1)
	 {
		 tv1.setText("ذراع");
		 tv2.setText("صدر");
		 tv3.setText(" يد");
		 tv4.setText("حنجرة");
		 tv5.setText("سرة");
		 tv6.setText("بطن");
	 }
	 if(Bodyfull.flag==2)
	 {
		 tv1.setText(" ساق");
		 tv2.setText("ركبة");
		 tv3.setText("أصبع القدم");
		 
		 teeth.setVisibility(View.GONE);
		 hairs.setVisibility(View.GONE);
		 ears.setVisibility(View.GONE);
		
	 }
 }
 /**
  * Runs on every return to the foreground, not only the first start, so the Util call repeats each
  * time.
  */
 @Override
 protected void onResume() 
 {
  super.onResume();
  Util.allAddLoad(this, BodyView.this);
 }
 /**
  * super finishes the activity first, and only then does Util.allAddShow run.
  */
 @Override
 public void onBackPressed() 
 {
	    super.onBackPressed();
	    Util.allAddShow();
 }
}
