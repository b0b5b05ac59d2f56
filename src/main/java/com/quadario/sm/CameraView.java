package com.quadario.sm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CameraView extends View {
        private static final String LOG_TAG = "android";

        /** Defines painting styles for drawings */
        private Paint imgPaint;

        /** Defines painting styles for drawings */
        private Paint markerPaint;

        /** Defines painting styles for drawings */
        private Paint circlePaint;

        /** Defines painting styles for drawings */
        private Paint textPaint;

        /**
         * Static, so each new view replaces the bitmap shared by all instances.
         */
        public static Bitmap image3;
        /** Current bearing in degrees */
        private float bearing;

        private int textHeight;
        
        private int comx = 0,comy = 0,comz = 0;
        int comzv;
        public int ori = 180;
        private int bu = 2;
        public String str = "";
        
        int maxw;
        //get height (px) of window view.
        public int height;

        //get width (px) of window view.
        public int width;
        public int pph = 120;
        
        float points = 0;
        float Bearing = 0;
        private float pointWidth;
        
        int display = 0;
        
        public CameraView(Context context) {
                super(context);
                init();
        }
        
        /**
         * Initializes the view
         */
        private void init() {
                // gain focus so it can receive keystrokes
                setFocusable(true);
                //Load image
                image3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.camera);

                imgPaint = new Paint();
              
                imgPaint.setAntiAlias(true);
                imgPaint.setLinearText(true);
                imgPaint.setColor(Color.BLACK);
                imgPaint.setFakeBoldText(true);
                imgPaint.setTextAlign(Paint.Align.LEFT);
                imgPaint.setTextSize(24);
                
        }
        
        public int getBearing() {
            // Adding 360 before the modulo keeps bearings down to -360 in the range 0..359.
            // Fractions are truncated.
            return ((int) (bearing + 360)) % 360;
          }

          public void setBearing(float _bearing) {
            bearing = _bearing;
          }
          
          public void setcomx(int val) {
                comx = val;
              }
          public void setcomy(int val) {
                comy = val;
              }
          public void setcomz(int val) {
                comz = val;
              }
          
        /**
         * 특정 사이즈에서 사용하기위해
         */
        @Override
        protected void onSizeChanged (int w, int h, int oldw, int oldh){
                
                super.onSizeChanged(w, h, oldw, oldh);
                this.getContext().getResources();

                //get width (px) of window view.
                width = w;

                //get height (px) of window view.
                height = h;

              };

         /**
          * Draws the panel to the given canvas
          * 화면에 뿌려준다
          */
        @Override
        protected void onDraw(Canvas canvas) {
         // Any exception during drawing is discarded, so that frame simply stays partly drawn.
         try{       
              // Half the raw tilt is used. Any magnitude below 16, including negative values,
              // becomes +16, so the offset never falls under 16 units.
              comzv =    comz / 2;
              // keep the tilt offset at least 16
              if(Math.abs(comzv) >= 16){
            	  
              }else{
            	  comzv = 16;
              }
              // Space left below the tilt offset: each unit of comzv takes width/90 pixels, and
              // the bitmap height is subtracted as well. With width 720, comzv 20 and a 100 px
              // image this is 720 - 8*20 - 100 = 460.
              maxw =  (  width - ((width/90) * Math.abs(comzv)  ) - image3.getHeight() );
               imgPaint.setColor(Color.YELLOW);
                // Text is drawn in a frame turned -90 degrees about the view centre, so the x and
                // y passed below run along the screen's height and width.
                canvas.save();
                canvas.rotate(-90, width/2,height/2);
                
                //display int field
                
                display = getBearing();
                															//가로길이	,세로길이
                canvas.drawText("기울기:" + Math.abs(comz) , width/2+10,maxw-image3.getHeight() -100, imgPaint);
                // The distance uses the absolute tilt and pph as the base length.
                canvas.drawText("거리:" + getlen( Math.abs(comz),pph)  + "cm" , width/2+10,maxw-image3.getHeight() -70, imgPaint);
                canvas.drawText("방위:" + display , width/2+10,maxw-image3.getHeight() -40, imgPaint);
                
                // Back to the upright frame for the strip and the guide lines.
                canvas.restore();
                canvas.save();
                
            	// Sums the normalized bearing, ori and a 320 shift, kept in 0..359. With bearing
            	// 10 and ori 180: (10+180+320)%360 = 150.
            	Bearing =  (  ( getBearing() +  ori + 320 ) % 360);  //320 이미지의 끝부분을 보여준다
                
                // Scrolls the strip left by one 360th of its width per degree. A 720 px image at
                // Bearing 150 gives -300.
                pointWidth = (float) ((-1 * (  ( (double)image3.getWidth() / 360 ) )) * Bearing);//베어링 값
               //point 는 baring 을 계산해준다 넓이
                points = image3.getWidth() + pointWidth;
               
               // The strip is drawn twice, side by side, so that scrolling by up to one full width
               // still leaves a continuous band across the view.
               canvas.drawBitmap(image3, points, height-image3.getHeight(), imgPaint); // 방위각을 표시한다
               points = image3.getWidth() + points;
               canvas.drawBitmap(image3, points, height-image3.getHeight(), imgPaint);
                 
                canvas.restore();
                canvas.save();
                
                //x축 표시
                imgPaint.setStrokeWidth(2);
                imgPaint.setStrokeCap(Paint.Cap.SQUARE);
                imgPaint.setColor(Color.BLUE);
                imgPaint.setFakeBoldText(true); 
                canvas.drawLine( maxw, 0,maxw , height, imgPaint);
                
                
                imgPaint.setStrokeWidth(3);
                imgPaint.setColor(Color.LTGRAY);
                imgPaint.setFakeBoldText(true);
                
             canvas.drawLine(0, height/2, width, height/2, imgPaint);
                
                canvas.restore();
                canvas.save();
         } catch (Exception x){
        	 
         };
                
        }
        //각도에따른 길이
        public int getlen(int args,int argsv){
        	// The result is argsv times the tangent of args degrees. With argsv 120 and args 45 it
        	// is about 120. A negative result is shown as 0. Near 90 degrees the tangent becomes
        	// very large, and the int cast clamps it.
        	double len = (argsv * (Math.tan( Math.toRadians( args))));
          if (len < 0)
      		return 0;// 0cm 라고 표시
          
      	return (int)len;
        }
}
