/*
 * Plots three lines derived from sensor readings onto an offscreen bitmap that scrolls left to
 * right and wraps. Sensor callbacks draw each new segment into that bitmap under the view's lock,
 * and onDraw copies it to the screen. onDraw also clears it once the trace reaches the right edge.
 * onSizeChanged must run before anything is drawn, because the bitmap stays null until then and
 * both drawing paths skip their work while it is null.
 */
package com.quadario.sm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.view.View;

class GraphView extends View implements SensorListener 
{
	private Bitmap  mBitmap;
	private Paint   mPaint = new Paint();
	private Canvas  mCanvas = new Canvas();
	private Path    mPath = new Path();
	private RectF   mRect = new RectF();
	private float   mLastX;
	/**
	 * Only index 0 is read in the shown code; it is negative so that larger readings plot higher
	 * on screen.
	 */
	private float   mScale[];
	private float   mYOffset;
	private float   mMaxX;
	private float   mSpeed = 2.0f;
	private float   mWidth;
	private float   mHeight;
	/**
	 * Previous y of each trace, so each new segment joins the last one; only indexes 0 to 2 are
	 * used.
	 */
	private float   mLastValues[];
	private float   mOrientationValues[];
	private int     mColors[];
	private float ww;
	private float hh;
	
	public GraphView(Context context) {
		super(context);
		mColors = new int[6];
		mColors[0] = Color.argb(192, 255, 64, 64);
		mColors[1] = Color.argb(192, 64, 128, 64);
		mColors[2] = Color.argb(192, 64, 64, 255);
		mColors[3] = Color.argb(192, 64, 255, 255);
		mColors[4] = Color.argb(192, 128, 64, 128);
		mColors[5] = Color.argb(192, 255, 255, 64);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
        mPaint.setLinearText(true);
        
        mPaint.setColor(Color.GRAY);
        mPaint.setFakeBoldText(true);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(14);
		
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
		mPaint.setFakeBoldText(true);
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.STROKE);
		mRect.set(-0.5f, -0.5f, 0.5f, 0.5f);
		mPath.arcTo(mRect, 0, 180);
		
		mLastValues = new float[6];
		mOrientationValues = new float[3];
		mScale = new float[2];
		mLastValues[0] = 100;
		mLastValues[1] = 100;
		mLastValues[2] = 100;
        mLastValues[3] = 100;
        mLastValues[4] = 100;
        mLastValues[5] = 100;
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		hh = h;
		ww = w;
		
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444 );
		mCanvas.setBitmap(mBitmap);
		mCanvas.drawColor(Color.TRANSPARENT);
		mYOffset = h * 0.5f+20;
		// For h = 800, the scale is -(400 / (9.80665 * 2)), about -20.4 pixels per m/s².
		mScale[0] = - (h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
		mScale[1] = - (h * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));
		mWidth = w;
		mHeight = h;
		
		// Portrait uses the full width, while landscape leaves 50 pixels at the right.
		if (mWidth < mHeight) 
		{
			mMaxX = w;
		} 
		else 
		{
			mMaxX = w-50;
		}
		mLastX = mMaxX;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// Shares this lock with onSensorChanged, so the bitmap is not wiped while a segment is
		// being drawn into it.
		synchronized (this) 
		{
			if (mBitmap != null) 
			{
				final Canvas cavas = mCanvas;
				final Paint paint = mPaint;
				// Once the trace reaches the edge, it restarts at x = 10 on a cleared bitmap.
				if (mLastX >= mMaxX) 
				{
					mLastX = 10;
					final float yoffset = mYOffset-70;
					final float maxx = mMaxX;
					final float oneg = SensorManager.STANDARD_GRAVITY * mScale[0];
					paint.setStrokeWidth(1);
					paint.setColor(0xffaaaaaa);
					
					cavas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
					
				}
				canvas.drawBitmap(mBitmap, 0, 0, null);
			}
		}
	}
	

	public void onSensorChanged(int sensor, float[] values) 
	{
		float[] mvalue = new float[3];
		
		synchronized (this) {
			if (mBitmap !=	null) {
				final Canvas canvas = mCanvas;
				final Paint	 paint	= mPaint;
				paint.setStrokeWidth(2);
				
				final float deltaX = mSpeed;
				final float newX = mLastX+deltaX;
				
				
				// With values (0, 0, 9.81) and h = 800, mvalue[0] = 7.27, giving v = 420 + 7.27 *
				// -20.4, which is about 272.
				mvalue[0] = (float)(Math.sqrt(values[0]*values[0]+values[1]*values[1]+values[2]*values[2])/3.0) + 4;
				mvalue[1] = (float)Math.sqrt(values[0]*values[0]*10+values[1]*values[1]*10+values[2]*values[2])/5.0f + 4;
				mvalue[2] = (float)Math.sqrt(Math.abs((values[0]*values[0]-values[1]*values[1]))*10+values[2]*values[2])/5.0f + 4;
				for (int i=0 ; i<3 ; i++) {
					float v = mYOffset + mvalue[i] * mScale[0];
					paint.setColor(mColors[i]);
					// Both ends are shifted down by 100 pixels.
					canvas.drawLine(mLastX, mLastValues[i]+100, newX, v+100, paint);
						
					mLastValues[i] = v;
				}
					
				// Only magnetic-field events advance x, so readings from other sensors redraw over
				// the same column.
				if(sensor == SensorManager.SENSOR_MAGNETIC_FIELD)
				{
					mLastX += mSpeed;
				}
				invalidate();

			}
		}
	}

	public void onAccuracyChanged(int sensor, int accuracy) 
	{
		
	}
	   @Override
	    protected void onFinishInflate() {
	        super.onFinishInflate();
	        mBitmap.recycle();
	   }


}
