/*
 * Draws a square bitmap turned by the negated oxx value over a smaller marker bitmap shifted from
 * its centre by ozz across and oyy down, with the marker image picked from the size of that shift.
 * Callers set the values through the setters and request redraws. onSizeChanged loads both bitmaps
 * and has to run before onDraw, which reads their sizes.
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

class compass extends View {	
	
	private Bitmap image3; 
	private Bitmap image1;
	int xx;
	int yy;
	int width;
	int width2;
	int height;
	int height2;

	public compass(Context context) {
		super(context);
		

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
	
	

	public int getMagneticval() {
		return Magneticval;
	}

	public void setMagneticval(int magneticval) {
		Magneticval = magneticval;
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

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {


		Resources r = this.getContext().getResources();
		width = w;
	    height = h;
	    width2 = w / 2;
	    height2 = h / 2;     

	    image1 = 	BitmapFactory.decodeResource(r, R.drawable.nachim1);	
		image3 = 	BitmapFactory.decodeResource(r, R.drawable.ball1);
		// image1 becomes a w by w square, so its centre, used for both the marker offset and the
		// rotation, sits at half the width across and down.
		image1  =  Bitmap.createScaledBitmap (   image1  , w, w, true);
		image3  =  Bitmap.createScaledBitmap (   image3  , (int)(w*0.2), (int)(w*0.2), true);
		
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	 

	public void onDraw(Canvas canvas) {
		Resources r = this.getContext().getResources();
		canvas.drawColor(Color.argb(0, 0, 0, 0));
		canvas.save();
	
	    int icon_x = image1.getWidth();
		int icon_y = image1.getHeight();


	    Paint imgPaint = new Paint();
	    imgPaint.setAntiAlias(true);
	    imgPaint.setLinearText(true);
	    
	    imgPaint.setColor(Color.GRAY);
	    imgPaint.setFakeBoldText(true);
	    imgPaint.setTextAlign(Paint.Align.LEFT);
	    imgPaint.setTextSize(15);
	    
	    

	    // The summed absolute offsets choose the marker: under 10 ball4, 10 to 29 ball1, 30 to 79
	    // ball2, 80 and up ball5; oyy -20 and ozz 15 give 35 and ball2. Each draw decodes and
	    // rescales the choice to a fifth of the view height, while onSizeChanged used a fifth of
	    // the width.
	    xx = Math.abs(getOyy())+Math.abs(getOzz());
	    
	    if(xx <10) {
	    	
	    	image3 = 	BitmapFactory.decodeResource(r, R.drawable.ball4);   
	    	image3  =  Bitmap.createScaledBitmap (   image3  , (int)(height*0.2), (int)(height*0.2), true);
	    	
	    } else if(xx >=10 && xx < 30  ) {
	    	image3 = 	BitmapFactory.decodeResource(r, R.drawable.ball1);
	    	image3  =  Bitmap.createScaledBitmap (   image3  , (int)(height*0.2), (int)(height*0.2), true);
	    	
	    	
	    } else if(xx >= 30 && xx < 80 ) {
	    	image3 = 	BitmapFactory.decodeResource(r, R.drawable.ball2);
	    	image3  =  Bitmap.createScaledBitmap (   image3  , (int)(height*0.2), (int)(height*0.2), true);
	    	
	  		
	    } else if( xx >= 80 && xx < 100   ) {
	    	image3 = 	BitmapFactory.decodeResource(r, R.drawable.ball5);
	    	image3  =  Bitmap.createScaledBitmap (   image3  , (int)(height*0.2), (int)(height*0.2), true);
		    	
	    	
	    } else if( xx >= 100 ) {
	    	image3 = 	BitmapFactory.decodeResource(r, R.drawable.ball5);
	    	image3  =  Bitmap.createScaledBitmap (   image3  , (int)(height*0.2), (int)(height*0.2), true);
	    }


	    // These locals shadow the fields xx and yy; the marker's top-left is set so its centre
	    // lies at image1's centre plus ozz across and oyy down, in pixels.
	    int xx  = icon_x/2 -  image3.getWidth()/2 + getOzz(); 
	     
	    int yy  = icon_y/2 -  image3.getHeight()/2 + getOyy();

	    canvas.drawBitmap(image3, xx, yy, imgPaint);
		canvas.restore();
		canvas.save();

		// Negating oxx turns image1 counterclockwise by oxx degrees about its centre; drawn after
		// the marker, it paints over it.
		canvas.rotate(-getOxx(), icon_x/2, icon_y/2);

		canvas.drawBitmap(image1, 0, 0, imgPaint);
		canvas.restore();

		canvas.save();

		
	} 
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	    image3.recycle();
	    image1.recycle();
	    
	}

	 
 
}
