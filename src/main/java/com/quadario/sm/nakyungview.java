/*
 * Draws a compass dial whose bitmap turns against the heading in displayval, so the current
 * heading sits under a fixed yellow centre line. It also draws the heading number with its
 * direction label and, when vflag is 1, a pointer turned by the heading plus vorgg times 30
 * degrees. The bitmaps are static, so every instance shares them. They are loaded only by the
 * first onSizeChanged that finds image null, and onDraw needs that load to have happened first.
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

///////////////////////////////////////////////////////////////////////////////
class nakyungview extends View {
	/**
	 * Step count for the pointer: onDraw multiplies it by 30, so each step turns the pointer
	 * another 30 degrees.
	 */
	int vorgg = 1;
	/**
	 * The pointer is drawn only when this is 1, so the default of 2 leaves it hidden.
	 */
	int vflag = 2;
	int height;
	int width;
	int width2, height2;
	/**
	 * Once loaded, these keep the scale of the first view size, because onSizeChanged reloads them
	 * only while image is null.
	 */
	public static Bitmap image = null, image1 = null, image2 = null;
	/**
	 * North appears at both ends so that headings from 337.5 up round to index 8 and still read as
	 * north.
	 */
	String[] directions = { "북 [N]", "동북", "동[E]", "동남", "남[S]", "서남",
			"서[W]", "서북", "북[N]" };
	/**
	 * Heading in degrees that sets the label, the dial rotation and the base of the pointer
	 * rotation.
	 */
	int displayval = 0;

	///////////////////////////////////////////////////////////////////////////////
	public nakyungview(Context context) {
		super(context);
	}
	
	public int getVorgg() {
		return vorgg;
	}

	public void setVorgg(int vorgg) {

		this.vorgg = vorgg;
	}
	
	public int getVflag() {
		return vflag;
	}

	public void setVflag(int vflag) {
		this.vflag = vflag;
	}
	public int getDisplayval() {
		return displayval;
	}

	public void setDisplayval(int displayval) {
		this.displayval = displayval;
	}
	@Override
	///////////////////////////////////////////////////////////////////////////////
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		Resources r = this.getContext().getResources();

		width = w;
		height = h;
		width2 = width / 2;
		height2 = height / 2;
		
	   // The dial is a square 1.4 times the view width, and the pointer is width2/1.5 wide and
	   // half the view high. For example, width 480 gives a 672x672 dial and a pointer 160 pixels
	   // wide.
	   if (image == null){
		   image = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(r,
					R.drawable.pc),
					(int) (width*1.4),
					(int) (width*1.4), true);
			image2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(r,
					R.drawable.ppint),
					(int) (width2/1.5),
					height2, true);
			
		}
		
	}

	@Override
	///////////////////////////////////////////////////////////////////////////////
	public void onDraw(Canvas canvas) {

		Paint imgPaint = new Paint();
		canvas.drawColor(Color.argb(0, 0, 0, 0));

		int ww = image.getWidth();
		int h = image.getHeight();
		
		imgPaint.setTextSize(20);
		Paint textPaint1 = new Paint();
		textPaint1.setAntiAlias(true);
		textPaint1.setLinearText(true);
		textPaint1.setColor(Color.WHITE);
		textPaint1.setFakeBoldText(true); 
		textPaint1.setTextAlign(Paint.Align.LEFT);
		textPaint1.setTextSize(24);
		
		// Picks the compass label in 45 degree sectors centred on each direction. For example, 350
		// gives (350 + 22.5) / 45 = 8.28, so index 8 and the second "북[N]" entry. Values 0 to 359
		// map to indexes 0 to 8 of directions.
		int xx = (int) ((displayval + 22.5) / 45);
		
		// The label starts 40 pixels left of the centre line, at height minus height/2.3 from the
		// top.
		canvas.drawText(displayval + "· " + directions[xx], width2 - 40,
				height - (int) (height / 2.3), textPaint1);
		canvas.save();
		// Turning by the negative heading moves the dial counterclockwise. The pivot is the view's
		// centre x and the middle of the dial bitmap, which is drawn from y 0.
		canvas.rotate((displayval % 360) * -1, width2, h / 2);
		// The x offset centres the wider dial on the view, for example -336 + 240 = -96 for width
		// 480.
		canvas.drawBitmap(image, -image.getWidth() / 2 + width / 2, 0, textPaint1);
		
		canvas.restore();
		canvas.save();
		
		// Color.TRANSPARENT has zero RGB, so alpha 50 gives a faint black band 26 pixels wide
		// behind the centre line.
		textPaint1.setColor(Color.TRANSPARENT);
		textPaint1.setAlpha(50); 		
		canvas.drawRect(width2-13, 0, width2 + 13, height, textPaint1);	
		textPaint1.setColor(Color.YELLOW); 
		textPaint1.setFakeBoldText(true);
		canvas.drawLine(width2, 0, width2, height, textPaint1);
		canvas.restore();
		canvas.save();
		// 내경에 포인터 가운데
		if (vflag == 1) {
			int w = image2.getWidth();
			int h2 = image2.getHeight();
			int rotatev = getVorgg() * 30;
			// The pivot is the pointer's top centre, where it is drawn. For example, heading 90
			// with vorgg 2 gives (90 + 60) % 360 = 150, so it turns by -150.
			canvas.rotate(((displayval +rotatev) % 360) * -1,width2, (int) (height2 * 1.35));
			canvas.drawBitmap(image2, width2 - w / 2, (int) (height2 * 1.35),textPaint1);
			canvas.restore();
			
			canvas.save();
		}
		
	}

	@Override
	///////////////////////////////////////////////////////////////////////////////
	protected void onFinishInflate() {
		this.destroyDrawingCache();
		super.onFinishInflate();
	}
	

}
