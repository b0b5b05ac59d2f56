/*
 * Draws a needle gauge from values pushed in through its setters: a text reading in mG, a needle
 * bitmap rotated by that reading, and a hub bitmap fixed at the centre. Both bitmaps are decoded
 * and scaled in onSizeChanged, so onDraw depends on the view having been sized first. onDraw reads
 * mMgnetic and mMgneticloc, which setmMgnetic(float, float) stores multiplied by 10.
 */
package com.quadario.sm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

class expertmainview extends View {

    public int oxx = 1;
    public int oyy = 1;
    public int ozz = 1;
    public int Magneticval = 1;

    public int[] gp1 = new int[300];
    public int[] gp2 = new int[300];
    public int[] gp3 = new int[300];

    public int displayval = 0;

    public float pitch = 10;
    public float roll = 45;
    public float bearing;
    public float mMgnetic = 20;
    private Bitmap pin1;
    private Bitmap pin2;
    private Bitmap image;
    private String[] CompassDirection = {"N", "NNE", "NE", "ENE", "E", "ESE",
            "SE", "SSE", "N", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    public float mMgneticloc = 20;
    int width, height;
    int width2, height2;
    int displayvalv;

    private int viewint = 170;
    private int scrint = 170;
    public Typeface mFace;

    public expertmainview(Context context) {
        super(context);

        mFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/samplefont.ttf");

        mwidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mheight = getContext().getResources().getDisplayMetrics().heightPixels;

    }

    int mwidth, mheight;
    /**
     * Stores both readings ×10, so 45 becomes 450, and onDraw scales them back down.
     */
    public void setmMgnetic(float vMgnetic,float vMgneticloc) {
        int casev;
        casev=Math.abs((int)vMgnetic);

        if(casev==0)
            casev=1;

        mMgnetic = vMgnetic * 10;

        int a=Color.rgb(casev * 5, 255 - casev * 5, casev * 4 / 30);
        int b=Color.rgb(casev * 4, 255 - casev * 4, casev * 5 / 29);

        casev=Math.abs((int)vMgneticloc);

        if(casev==0)
            casev=1;
        mMgneticloc = vMgneticloc * 10;

        a=Color.rgb(casev * 5, 255 - casev * 5, casev * 4 / 50);
        b=Color.rgb(casev * 4, 255 - casev * 4, casev * 5 / 49);



    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getRoll() {
        return roll;
    }

    /**
     * For example, 270 folds to -180 + 90 = -90 and -200 folds to 180 - 20 = 160. The loop repeats
     * for values more than a full turn out.
     */
    public void setRoll(float roll) {

        float rollDegree = roll;

        // Fold the angle back into the range -180..180
        while (rollDegree > 180 || rollDegree < -180) {
            if (rollDegree > 180)
                rollDegree = -180 + (rollDegree - 180);
            if (rollDegree < -180)
                rollDegree = 180 + (rollDegree + 180);
        }

        this.roll = rollDegree;

    }

    public int getmMgnetic() {
        return (int) mMgnetic;
    }

    public void setmMgnetic(float mMgnetic) {

        this.mMgnetic = mMgnetic;
    }

    public int getmMgneticloc() {
        return (int) mMgneticloc;
    }

    public void setmMgneticloc(float mMgneticloc) {

        this.mMgneticloc = mMgneticloc;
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        Resources r = this.getContext().getResources();

        width = w;
        height = h;
        width2 = width / 2;
        height2 = height / 2;

        pin1 = BitmapFactory.decodeResource(r, R.drawable.chim);
        pin1 = Bitmap.createScaledBitmap(pin1, width / 48, height / 2, true);
        pin2 = BitmapFactory.decodeResource(r, R.drawable.pan_ddu);
        pin2 = Bitmap.createScaledBitmap(pin2, width / 8, height / 6, true);
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public void onDraw(Canvas canvas) {



        canvas.drawColor(Color.argb(0, 0, 0, 0));
        canvas.save();

        Paint imgPaint = new Paint();
        imgPaint.setTypeface(mFace);
        imgPaint.setAntiAlias(true);
        imgPaint.setLinearText(true);
        imgPaint.setColor(Color.GRAY);
        imgPaint.setFakeBoldText(true);
        imgPaint.setTextAlign(Paint.Align.LEFT);
        imgPaint.setTextSize(20.0f);
        imgPaint.setAlpha(225);


        // With horizontal 450 and vertical 120 the reading is 450, and with both at 450 it is 225.
        // A horizontal value of 200 shows 200 / 5 = 40.
        if (getmMgneticloc() > 300) {
            if (getmMgnetic() < 300) {
                viewint = getmMgneticloc();
            } else {
                viewint = getmMgnetic() / 2;
            }

        } else {
            viewint = getmMgneticloc() / 5;
        }

        canvas.drawText(String.format("%dmG", viewint),
                (int) (width2 * 0.77), (int) (height2 * 1.4), imgPaint);
        canvas.restore();

        canvas.save();

        // The needle angle follows the shown value: 40 gives 4 + 14 = 18, then 18 * 1.8 = 32, so
        // the rotation is -58 degrees. Once viewint / 10 + 14 reaches 100, the base is fixed at
        // 220.
        if ((viewint / 10) + 14 >= 100) {
            scrint = 220;
        } else {
            scrint = (viewint / 10) + 14;
        }

        scrint = (int) (scrint * 1.8);

        // The pivot is the needle's bottom-left corner, since the needle is drawn from (width2, 0)
        // and is pin1.getHeight() tall.
        canvas.rotate(scrint - 90, width2, pin1.getHeight());

        canvas.drawBitmap(pin1, width2, 0, imgPaint);
        canvas.restore();

        canvas.save();


        // Offsetting by half the hub's size centres it on the view.
        canvas.drawBitmap(pin2, width2 - (pin2.getWidth() / 2), height2
                        - (pin2.getHeight() / 2), imgPaint);
        canvas.restore();
        canvas.save();

    }

    protected void onFinishInflate() {

        super.onFinishInflate();

        pin1.recycle();
    }
}
