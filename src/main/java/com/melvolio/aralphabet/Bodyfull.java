/*
 * Entry screen for the body lesson. Each of three label cards stores a mode in the static flag (0,
 * 1 or 2) and then starts BodyView, which reads that flag to choose its pictures, sounds and
 * labels. The flag must be set before startActivity, because BodyView reads it when it is created.
 * Tapping one of the three images only marks the matching card red and the other two white.
 */
package com.melvolio.aralphabet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Bodyfull extends Activity
{
	CardView body_text, head_text, leg_text;
	ImageView body, head, leg;
	/**
	 * Shared with BodyView across activities; being static, it keeps the last choice for the life
	 * of the process and starts at 0.
	 */
	static int flag = 0;
	Animation an, RightSwipe;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.body_full_view);
		context = this;
		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	void init() {

		an = AnimationUtils.loadAnimation(this, R.anim.shake);
		// One Animation instance is attached to all three cards, so they slide in together on the
		// same timing.
		RightSwipe = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
		head_text = (CardView) findViewById(R.id.head_text);
		head_text.setAnimation(RightSwipe);

		body_text = (CardView) findViewById(R.id.body_text);
		leg_text = (CardView) findViewById(R.id.leg_text);

		body_text.setAnimation(RightSwipe);//for animation body
		leg_text.setAnimation(RightSwipe);//for leg
		head = (ImageView) findViewById(R.id.head_f);
		body = (ImageView) findViewById(R.id.body_f);
		leg = (ImageView) findViewById(R.id.leg_f);

		head_text.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				flag = 0;

				startActivity(new Intent(Bodyfull.this, BodyView.class));


			}
		});
		body_text.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				flag = 1;

				startActivity(new Intent(Bodyfull.this, BodyView.class));


			}
		});
		leg_text.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{

				flag = 2;
				startActivity(new Intent(Bodyfull.this, BodyView.class));
			}
		});

		head.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{

				// Each image handler sets all three cards, so exactly one card is red after any
				// tap and the highlight moves rather than piling up.
				body_text.setCardBackgroundColor(Color.WHITE);
				head_text.setCardBackgroundColor(Color.RED);
				leg_text.setCardBackgroundColor(Color.WHITE);

			}
		});
		body.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				body_text.setCardBackgroundColor(Color.RED);
				head_text.setCardBackgroundColor(Color.WHITE);
				leg_text.setCardBackgroundColor(Color.WHITE);


			}
		});
		leg.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{

				body_text.setCardBackgroundColor(Color.WHITE);
				head_text.setCardBackgroundColor(Color.WHITE);
				leg_text.setCardBackgroundColor(Color.RED);

			}
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();


	}

}
