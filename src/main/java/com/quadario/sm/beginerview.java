/*
 * Draws the beginer screen's overlay: two pin bitmaps tilt in opposite directions by an angle from
 * the magnetic percentage, and a red marker turns and fades with the heading. The activity pushes
 * values through the setters and calls invalidate. onSizeChanged loads and scales the bitmaps, so
 * it has to run before onDraw, which reads them.
 */
package com.quadario.sm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

class beginerview extends View {	
	
	int width;
	int height;
	int width2;
	int height2;	
 	
	private Bitmap pin1;
	private Bitmap pin2;
	private Bitmap red1;
	private Bitmap image ;
	

	public int getMagneticval() {
		return Magneticval;
	}

	public void setMagneticval(int magneticval) {
		Magneticval = magneticval;
	}

	public int getOxx() {
		return oxx;
	}

	public void setOxx(int oxx) {
		
		this.oxx = oxx;
	}

	public int getOyy() {
		return oyy;
	}

	public void setOyy(int oyy) {
		
		this.oyy = oyy;
		 
		
	}

	public int getOzz() {

		return ozz;
	}

	public void setOzz(int ozz) {
		this.ozz = ozz;
	}

	public int getDisplayval() {
		return displayval;
	}

	public void setDisplayval(int displayval) {
		this.displayval = displayval;
	}


	 
	public int oxx=1;
	public int oyy=1;
	public int ozz=1;
	public int Magneticval=1;
	int displayval = 0;
	int icolor;
	int mwidth;
	int mheight;

	public beginerview(Context context  ) {
		super(context);
		
		// Full display size, used for the red marker's size and place, while the pins scale with
		// the view's own size.
		mwidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
		mheight  = this.getContext().getResources().getDisplayMetrics().heightPixels;

	 
	}
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		Resources r = this.getContext().getResources();
		image  = BitmapFactory.decodeResource(r, R.drawable.pc ); 
		width = w;
	    height = h; 
	    width2 = w / 2;
	    height2 = h / 2; 
	    
	    pin1  = BitmapFactory.decodeResource(r, R.drawable.pin ); 
	    pin2  = BitmapFactory.decodeResource(r, R.drawable.pin ); 
	    	    
	
		// Each pin is a nineteenth of the view width wide and the height over 2.3 tall, so a 1080
		// by 1600 view gives 56 by 695 pixels.
		pin1   =  Bitmap.createScaledBitmap (   pin1  , w/19, (int)(h/2.3), true);
		pin2   =  Bitmap.createScaledBitmap (   pin2  , w/19, (int)(h/2.3), true);
		
		red1 = BitmapFactory.decodeResource(r, R.drawable.red1 ); 	
		
		red1   =  Bitmap.createScaledBitmap (  red1  , mwidth/4, (int)(mheight*0.25), true);
 		
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void onDraw(Canvas canvas) {
	
		 
		
		canvas.drawColor(Color.argb(0, 0, 0, 0));
	
		
	    Paint imgPaint = new Paint();
	    imgPaint.setAntiAlias(true);
	    imgPaint.setLinearText(true);
	    
	    imgPaint.setColor(Color.WHITE);
	    imgPaint.setFakeBoldText(true);
	    imgPaint.setTextAlign(Paint.Align.LEFT);
	    imgPaint.setTextSize(32);
	    
	    imgPaint .setAlpha(225);
	    
	    
       
	    
	   // A quarter of the percentage gives the tilt in degrees, capped at 80; mgt 100 tilts each
	   // pin 25 degrees.
	   int Magnetic = (int)(getMagneticval()*0.25);
	    
	   
	    imgPaint .setAlpha(225);	
	   
	    if(Magnetic>80) {
	    	Magnetic = 80;
	    }
	    canvas.save();
	    // Each pin turns about the middle of its bottom edge, the left one clockwise and the right
	    // one counterclockwise by the same angle.
	    canvas.rotate(Magnetic,((int)(width*0.215))+pin1.getWidth()/2,((int)(height*0.234))+pin1.getHeight() );
		canvas.drawBitmap(pin1 , ((int)(width*0.215)),((int)(height*0.234)), imgPaint  );      
		canvas.restore();
		canvas.save();	    
	    	 
	    	
	    	   
	    canvas.rotate(Magnetic*-1, ((int)(width*0.73))+pin1.getWidth()/2 , ((int)(height*0.237))+pin1.getHeight()    );
		canvas.drawBitmap(pin2 ,   ((int)(width*0.73))         , ((int)(height*0.237)) , imgPaint  );      
		canvas.restore();
		canvas.save();
		    
	
		// The heading is folded into a 90-degree cycle: (d+45)%90 runs 0 to 89, so alpha is 225 at
		// multiples of 90 and 0 halfway between, and the marker swings from +45 to -44 degrees.
		// Heading 30 gives 75, alpha 225-150=75 and rotation -30.
		icolor = 225 - Math.abs(((getDisplayval()+45)%90)-45)* 225/45;		
		imgPaint .setAlpha(icolor);
		canvas.rotate(45 + (((getDisplayval()+45)%90)*-1), mwidth/2, (mheight/2)+ red1.getHeight()+red1.getHeight()/8 );			
		canvas.drawBitmap(red1    ,     mwidth/2- red1.getWidth()/2   ,  (mheight/2 )+ red1.getHeight()/8   , imgPaint);
		canvas.restore();
		canvas.save();	 
	} 
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	    pin1.recycle();
	    pin2.recycle(); 
	} 
	
}
