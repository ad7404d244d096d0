package com.melvolio.aralphabet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The ten Arabic-Indic digits, one at a time; write opens the tracing screen on them.
 */
public class NumberManu extends Activity {

	/**
	 * Set to 1 by write; AndroidCanvasExample then traces the digits instead of the letters and
	 * clears it.
	 */
	public static int flag_for_write = 0;
	static final String[] DIGITS = { "٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩" };
	int position = 0;
	TextView digit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.number_screen);
		digit = (TextView) findViewById(R.id.digit);
		digit.setText(DIGITS[position]);

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position = (position + 1) % DIGITS.length;
				digit.setText(DIGITS[position]);
			}
		});
		findViewById(R.id.write).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag_for_write = 1;
				startActivity(new Intent(NumberManu.this, AndroidCanvasExample.class));
			}
		});
	}
}
