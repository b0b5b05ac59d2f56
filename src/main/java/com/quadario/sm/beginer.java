/*
 * Shows a magnetic-field reading screen. Two sensor listeners feed the heading and the field
 * strength into a beginerview overlay and two text views, and the field strength, taken as a
 * percentage of stored reference levels, picks one of three hand images and starts or stops
 * vibration. The reference levels start from shared preferences in filereadx, can be replaced by
 * values fetched from a web service in setval, and are saved by filewrite. onCreate looks up the
 * views and vibrator both listeners use; onStop unregisters the listeners and onResume registers
 * them again. Two buttons leave for other activities through goview.
 */
package com.quadario.sm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

public class beginer extends Activity {

	 
	/**
	 * Container that holds the drawn beginerview overlay, added in onCreate.
	 */
	public FrameLayout Linear11;
	private SensorManager sensorManager;
	public ImageButton setupbtn;
	/**
	 * Last heading in whole degrees; static, so it is shared by every instance of this activity.
	 */
	private static int ivalue=0;
	private static int oldivalue=0;
	private beginerview mbeginerview = null;	
	
	public TextView bigener1;
	public TextView bigener2;
	
	public  ImageView img_page1;
	Vibrator vibe ;
	
	int vmgx;
	int vmgy;
	int vmgz;
	
	
	/**
	 * Latest field components, each the absolute sensor value times ten and truncated, so -23.7
	 * gives 237; setval also sends them to the server.
	 */
	int mgx=10;
	int mgy=10;
	int mgz=10;
	/**
	 * Per-axis reference levels that count as 100 percent; filereadx and filewrite both set x and
	 * y to their average after loading or saving.
	 */
	int mmgx=250;
	int mmgy=250;
	int mmgz=290;
	/**
	 * Total field as a percentage of the summed references; selects the band and the overlay's pin
	 * tilt.
	 */
	int mgt=10;
	int mgtt=10;
	 
	int flag=1;	
	int style=0;
	/**
	 * Server text shown in setval's dialog, or "__" when the reply has fewer than three fields.
	 */
	String msg = "";
	
	int maxvalue = 250;

	/**
	 * oldstate is the last band acted on, so images and vibration change only on a transition;
	 * both start at 1, matching the hand3 image set in onCreate.
	 */
	int oldstate=1;	
	int state=1;		
	 
	
	public Button tapmenu2	;
	public Button tapmenu3  ;
	
	int setting=0;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		setContentView(R.layout.beginer);   
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
		
		img_page1	= (ImageView) findViewById(R.id.img_page1);
		bigener1 = (TextView) findViewById(R.id.bigener1);
		bigener2 = (TextView) findViewById(R.id.bigener2);		
		Linear11 	= (FrameLayout    ) findViewById(R.id.Linear11);
		setupbtn 	= (ImageButton    ) findViewById(R.id.setupbtn);
		

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Both listeners run at the fastest rate; onResume registers them again and onStop removes
		// them.
		sensorManager.registerListener(sensorListener , sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
		sensorManager.registerListener(sensorListener2, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_FASTEST);
		// The overlay is built in code with wrap-content size; its onSizeChanged loads the bitmaps
		// its onDraw needs.
		mbeginerview = new beginerview(this);	
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.Linear11.addView(mbeginerview, params);
		
		setupbtn.setOnClickListener(  new View.OnClickListener() {
			public void onClick(View v) {		
				setval();
			}
		});
		
		// Loads the saved reference levels that the magnetic listener divides by.
		filereadx();
		
		
		img_page1.setImageResource(R.drawable.hand3);
		vibe = ( Vibrator) getSystemService( VIBRATOR_SERVICE );
		
		
		tapmenu2   = (Button   ) findViewById(R.id.tapmenu12);	
		tapmenu3   = (Button   ) findViewById(R.id.tapmenu13); 
		tapmenu2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				goview(expertmain.class);
				
			} 
		});  
		tapmenu3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goview(nakyung.class);
			}
		});    
		
		
	}
	
	/**
	 * Starts the target activity and finishes this one; calling onStop directly unregisters the
	 * sensors and stops vibration at once.
	 */
	public void goview(Class<?> cls ) {
		 
 		   Intent intent = new Intent(this, cls);
		   startActivity(intent);
		   this.onStop();
		   this.finish();	
	}
	
	
	 
	/**
	 * Returns 1 when Wi-Fi is connected or connecting and 0 otherwise, including when the device
	 * reports no Wi-Fi entry; getNetworkInfo returns null for a type the device lacks, hence the
	 * null checks.
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo_3G = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo networkInfo_WIFI = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		 
		if (networkInfo_WIFI == null
				|| !networkInfo_WIFI.isConnectedOrConnecting()) {
			if (networkInfo_3G != null
					&& networkInfo_3G.isConnectedOrConnecting())
				netType = 0;
			else
				netType = 0;
		} else {
			netType =  1; 
		}
		return netType;

	}


	/**
	 * Sends the device model and current field components to a web service and reads one euc-kr
	 * line whose colon-separated fields give new x, y and z levels and an optional message; these
	 * are saved and shown in a dialog. On any failure a toast appears and the current reading
	 * becomes the reference instead, without being saved.
	 */
	public void setval() {
		String DownloadURL = "http://www.sample-host.example/sumaek_an/getvalue.php?model="+Build.MODEL+"&tel=1111&x="+mgx+"&y="+mgy+"&z="+mgz+"&etc1=test";
		
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader( new URL(DownloadURL).openStream(), "euc-kr"));		 
				
				// pad with separators so a reply without a message still yields four fields
				String[] fields = (br.readLine()+"::::").split(":", -1);
				br.close();
				
				// Three fields are enough to replace the reference levels; fields[3] always
				// exists because of the padding, so a three-field reply leaves msg empty.
				if(fields.length>2) {
					// A non-numeric field, as in an error page, throws NumberFormatException,
					// which is handled below like an unreachable server.
					mmgx = Integer.parseInt(fields[0]);
					mmgy = Integer.parseInt(fields[1]);
					mmgz = Integer.parseInt(fields[2]);
					// For a reply of 240:260:300:hello the levels become 240, 260 and 300 and msg
					// becomes hello; a colon inside the message cuts it at that colon.
					msg = fields[3];					
				}else {
					msg = "__";
				}
				
				
				// Saves the raw levels, then averages x and y in memory, so 240 and 260 both
				// become 250.
				filewrite();	
				 
				
				int icon;

				if (getNetworkType(getApplicationContext()) == 1) {
					icon = R.drawable.haha;
				} else {
					icon = R.drawable.haha;
				}	
				AlertDialog.Builder bu= new AlertDialog.Builder(this); 
				
				bu.setIcon(icon);
		    	bu.setTitle(R.string.seticonname);
		    	// The fixed intro text is prepended, and msg keeps the combined text until the
		    	// next call.
		    	msg = getResources().getString(R.string.seticontext)+"\n\n"+msg;
		    	
		    	bu.setMessage(msg );
		    	bu.setNegativeButton(R.string.seticonok,new DialogInterface.OnClickListener() {

		    		@Override
		    		public void onClick( DialogInterface dialog, int which) {
		    			
		    		}
		    	});

		    	bu.show();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
				Toast.makeText(getApplicationContext(), R.string.seticonok2, Toast.LENGTH_LONG).show();
				// With the current reading as reference, the next magnetic event computes 100
				// percent if the reading is unchanged; a later filereadx restores the stored
				// levels.
				mmgx = mgx;
				mmgy = mgy;
				mmgz = mgz;
			} catch (MalformedURLException e2) {
				e2.printStackTrace();
				Toast.makeText(getApplicationContext(), R.string.seticonok2, Toast.LENGTH_LONG).show();
				mmgx = mgx;
				mmgy = mgy;
				mmgz = mgz;
			} catch (IOException | NumberFormatException e2) {
				e2.printStackTrace();
				Toast.makeText(getApplicationContext(), R.string.seticonok2, Toast.LENGTH_LONG).show();
				mmgx = mgx;
				mmgy = mgy;
				mmgz = mgz;
			}
		 
	}
	 

	/**
	 * Takes the absolute first orientation value as whole degrees; the overlay uses it to turn and
	 * fade its red marker, and bigener2 shows it as text. Any exception is printed and that event
	 * dropped.
	 */
	private final SensorEventListener sensorListener = new SensorEventListener() { 
		public void onAccuracyChanged(Sensor sensor   , int accuracy) {
		}
		public void onSensorChanged(SensorEvent event  ) {
			try  { 
				ivalue =(int)Math.abs(event.values[0]); 
				mbeginerview.setDisplayval(ivalue);
				bigener2.setText(ivalue+"\u00ba");
				mbeginerview.invalidate();
			} catch (Exception e) { 
				System.out.println("e.toString() :" + e.toString());
				System.out.println("e.getMessage() :" + e.getMessage());
				e.printStackTrace();
			}
		}
	};
	/**
	 * Turns each field event into per-axis percentages for the overlay, a total percentage mgt,
	 * and a band that picks the hand image and vibration.
	 */
	private final SensorEventListener sensorListener2 = new SensorEventListener() {  // magnetic field
		public void onAccuracyChanged(Sensor sensor   , int accuracy) {
		}
		public void onSensorChanged(SensorEvent event   ) {
	
			mgx = (int)Math.abs((event.values[0])*10);
			mgy = (int)Math.abs((event.values[1])*10);
			mgz = (int)Math.abs((event.values[2])*10);
			
			
			try  {				
				// Readings of 250, 250 and 290 against the default references give 790 over 790,
				// so 100, which is band 2. The double division means a zero reference sum throws
				// nothing; the cast turns the infinite quotient into Integer.MAX_VALUE.
				mgt =   (int)(((mgx+mgy+mgz)*1.0 /((mmgx+mmgy+mmgz)*1.0))*100);
				
				// Each axis as a percentage of its own reference, so 100 against 250 gives 40.
				mbeginerview.setOxx( (int)(mgx/(mmgx*1.0)*100));
				mbeginerview.setOyy( (int)(mgy/(mmgy*1.0)*100));
				mbeginerview.setOzz( (int)(mgz/(mmgz*1.0)*100));
				
				// Shows mgt divided by 5.9, truncated, inside HTML font tags; mgt 100 shows 16.
				bigener1.setText(Html.fromHtml("<font size=3   color=#DBDBDB>"+(int)(mgt/5.9)+"</font><font size=1 color=#BA6130>\u03bcT</font>")  ); 
				mbeginerview.setMagneticval(mgt);
				mbeginerview.invalidate();
				
				// Bands: below 100 is state 1, 100 to 129 is state 2, 130 and above is state 3.
				if( mgt <  100  ) 		{ 
					state = 1; 				
				}   else if ( mgt >= 100  && mgt < 130) {
					state = 2; 
				} else if ( 130  <= mgt   ) {	
					state = 3;
				}
				 
				// Acting only on a band change keeps a steady band 3 from restarting the
				// 10000-millisecond vibration on every event; leaving that band, pausing or
				// stopping cancels it early.
				if( oldstate != state 		) {					
					oldstate = state;					
					if( state == 1 ) {						
						img_page1.setImageResource(R.drawable.hand3);
						vibe.cancel();	
						
						
					} else if( state == 2 ) {						
						img_page1.setImageResource(R.drawable.hand2);
						vibe.cancel();	
								
					} else if( state == 3 ) {
						
						img_page1.setImageResource(R.drawable.hand1);
						vibe.vibrate(10000);
						 
								
					} else {
						vibe.cancel();
						img_page1.setImageResource(R.drawable.hand3);
						
						
					}					
					
				} 
				 
			} catch (Exception e) { 
				System.out.println("e.toString() :" + e.toString());
				System.out.println("e.getMessage() :" + e.getMessage());
				e.printStackTrace();
			}
			
		}
	};

 
	
	/**
	 * Registers the listeners removed by onStop and cancels any vibration still running.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(sensorListener , sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
		sensorManager.registerListener(sensorListener2, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_FASTEST);    
		vibe.cancel();
	}

	/**
	 * Unregisters both listeners so no sensor events reach the views while stopped; goview also
	 * calls this directly.
	 */
	@Override
	protected void onStop() {		
		sensorManager.unregisterListener(sensorListener);
		sensorManager.unregisterListener(sensorListener2);
		vibe.cancel();
		super.onStop();
	}


	/**
	 * Reads the int stored under tab in the same preferences file that holds the reference levels,
	 * 0 when never set; settab writes it synchronously.
	 */
	public int gettab() {

		SharedPreferences sharPref = getSharedPreferences("sumaek1.txt", MODE_PRIVATE);
		return sharPref.getInt("tab", 0);
	}
	public void settab(int x) {
		SharedPreferences.Editor prefEditor = getSharedPreferences("sumaek1.txt", MODE_PRIVATE).edit();
		prefEditor.putInt("tab", x).commit();
	}
	
	
	
	 
	/**
	 * Loads levels and style with defaults 250, 250, 290 and 0, then sets x and y to their
	 * truncated average, so stored 240 and 261 give 250.
	 */
	public void filereadx() {
		SharedPreferences prefs = getSharedPreferences("sumaek1.txt", MODE_PRIVATE);
		mmgx = prefs.getInt("mmgx", 250);//디폴트 값
		mmgy = prefs.getInt("mmgy", 250);//디폴트 값
		mmgz = prefs.getInt("mmgz", 290);//디폴트 값 
		style = prefs.getInt("style", 0);//디폴트 값		
		mmgx = mmgy = (int)( (mmgx + mmgy) * 0.5);
		
	}
	/**
	 * Stores the levels before averaging, then averages x and y in memory as filereadx does, so
	 * the values in use match what a later filereadx computes.
	 */
	public void filewrite() {
		SharedPreferences pres = getSharedPreferences("sumaek1.txt", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pres.edit();
		prefEditor.putInt("mmgx", mmgx);
		prefEditor.putInt("mmgy", mmgy);
		prefEditor.putInt("mmgz", mmgz);
		prefEditor.putInt("style", style);
		prefEditor.commit();
		mmgx = mmgy = (int)( (mmgx + mmgy) * 0.5);
		
	}
	
	 
	/**
	 * Stops vibration whenever the screen is paused; the sensors stay registered until onStop.
	 */
	protected void onPause() {
		vibe.cancel();		
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		System.gc();

		super.onDestroy();
	}


}
