/*
 * Custom view for tracing a letter with a finger. onDraw paints the first character of the current
 * word_list entry, large, gray and centred, then draws the stroke path in yellow over it. Touch
 * events extend one Path. next and back step a static position through word_list with wrap-around
 * and reset the path, while clearHint toggles the letter between shown and hidden. Position and
 * the hint flag are static, so they are shared by every instance and survive the view being
 * recreated.
 */
package com.melvolio.aralphabet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CanvasView extends View {

	public int width;
	public int height;
	private Path mPath;
	private Paint mPaint;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private float mX, mY;
	private static final float TOLERANCE = 5;
	static int position = 0;
	/**
	 * Static initialisers read word_list when the class loads, so the list must be non-empty by
	 * then.
	 */
	static String ch = AndroidCanvasExample.word_list.get(position);
	static int flag = 0;
	/**
	 * c is the character drawn; k keeps it while clearHint hides it, so showing it again restores
	 * the same letter.
	 */
	char c = AndroidCanvasExample.word_list.get(position).charAt(0);
	char k = AndroidCanvasExample.word_list.get(position).charAt(0);
	Context context;

	public CanvasView(Context context, AttributeSet attrs) {    	
		super(context,attrs);
		this.context = context;

		mPath = new Path();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		mPaint.setColor(Color.YELLOW);
		mPaint.setStyle(Paint.Style.STROKE);

		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(24);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w-20, h-20, oldw-20, oldh-20);

		// The view must be over 20 px on each side, since createBitmap rejects a non-positive
		// size.
		mBitmap = Bitmap.createBitmap(w-20, h-20, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	@Override
	protected void onDraw(final Canvas canvas) 
	{
		super.onDraw(canvas);
		Paint textpaint= new Paint();
		textpaint.setColor(Color.GRAY);
		// Three quarters of the height using integer division: a height of 800 gives 400 + 200 =
		// 600.
		textpaint.setTextSize(canvas.getHeight()/2+canvas.getHeight()/4);
		ch=c+"";
		drawCenter(canvas,textpaint,ch);
		canvas.drawPath(mPath, mPaint);
	}

	private void drawCenter(Canvas canvas, Paint paint, String text) 
	{
		int cHeight=canvas.getClipBounds().height();
		int cWidth=canvas.getClipBounds().width();
		Rect r = new Rect();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.getTextBounds(text, 0, text.length(), r);
		// Subtracting the bounds offsets centres the glyph's box: width 1000 and a glyph 300 wide
		// with left 10 give x = 500 - 150 - 10 = 340.
		float x = cWidth / 2f - r.width() / 2f - r.left;
		float y = cHeight / 2f + r.height() / 2f - r.bottom;
		canvas.drawText(text, x, y, paint);
	}

	private void startTouch(float x, float y) 
	{
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void moveTouch(float x, float y)
	{
		AndroidCanvasExample.dust.setVisibility(View.VISIBLE);
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 5 px on both axes are dropped; the curve uses the last point as its control
		// and the midpoint as its end, which smooths the stroke.
		if (dx >= TOLERANCE || dy >= TOLERANCE) 
		{
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
		}
	}

	public void next() 
	{

		AndroidCanvasExample.dust.setVisibility(View.INVISIBLE);
		mPath.reset();
		position++;
		// Wraps around: with 28 entries, next from 27 goes to 0, and back from 0 goes to 27.
		if (position >= AndroidCanvasExample.word_list.size()) 
		{
			position = 0;
			c = AndroidCanvasExample.word_list.get(position).charAt(0);
			 k = 		AndroidCanvasExample.word_list.get(position).charAt(0);
		} else {
			 c= AndroidCanvasExample.word_list.get(position).charAt(0);
			 k=c;
		}
		invalidate();
	}

	public void back() {
		AndroidCanvasExample.dust.setVisibility(View.INVISIBLE);
		mPath.reset();
		position--;
		if (position <0 )
		{
			position = AndroidCanvasExample.word_list.size()-1;
			 c = 		AndroidCanvasExample.word_list.get(AndroidCanvasExample.word_list.size()-1).charAt(0);
			 k=c;
		} 
		else 
		{
			 c= AndroidCanvasExample.word_list.get(position).charAt(0);
			 k= AndroidCanvasExample.word_list.get(position).charAt(0);
			 c= AndroidCanvasExample.word_list.get(position).charAt(0);
		}
		invalidate();
	}

	private void upTouch() {
		// Closes the stroke at the last recorded point; the path keeps every stroke until next,
		// back or clearScreen resets it.
		mPath.lineTo(mX, mY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			startTouch(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			moveTouch(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			upTouch();
			invalidate();
			break;
		}
		// Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
		return true;

	}

	public void clearHint() {
		// flag 0 means the letter is shown: store c in k and draw a space instead; flag 1 restores
		// c from k.
		if (flag == 0) {
			drawCenter(mCanvas, mPaint,"");
			k=c;
			c=' ';
			flag = 1;
			invalidate();
		}
		else if (flag == 1) {
			flag = 0;
			c=k;
			drawCenter(mCanvas, mPaint, ""+c);
			invalidate();
		}
	}

	public void clearScreen() {
		mPath.reset();
		AndroidCanvasExample.dust.setVisibility(View.INVISIBLE);
		// Setting flag to 1 makes the next clearHint take the restore branch.
		flag=1;
		invalidate();
	}
}
