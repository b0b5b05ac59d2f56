/*
 * Shows a logo screen, then two seconds later reveals five buttons and switches the background to
 * the menu image. Each button opens either about or beginer, passing an int "flag" extra. The back
 * key asks for confirmation before leaving the app. The buttons and layout are static fields, set
 * again on each onCreate and used by the delayed openview.
 */
package com.quadario.sm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;

///////////////////////////////////////////////////////////////////////////////
public class sm extends Activity {
	
	private static ImageButton bt1,bt2,bt3,bt4,bt5;
	private static FrameLayout rogo;
	
	@Override
	///////////////////////////////////////////////////////////////////////////////
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); //타이틀바 지우기
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
		setContentView(R.layout.test);

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	
		  
		rogo = (FrameLayout)findViewById(R.id.rogo);
				
		bt1 = (ImageButton)findViewById(R.id.bt1);
		bt1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				openview1(1);
			}
		});	
		
		bt2 = (ImageButton)findViewById(R.id.bt2);
		bt2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				openview1(2);
			}
		});
		
		bt3 = (ImageButton)findViewById(R.id.bt3);
		bt3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				openview1(3);
			}
		});
		

		
		bt4 = (ImageButton)findViewById(R.id.bt4);                   
		bt4.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				openview1(4);
			}
		});		
		
		bt5 = (ImageButton)findViewById(R.id.bt5);                   
		bt5.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				openview1(5);
			}
		});		
		  
		// The Handler is made on the main thread, so openview runs there 2000 ms after onCreate.
		final Handler handler = new Handler();
        Runnable runnable = new Runnable() 
        {
            public void run() 
            {               
                openview();       
            }
        };
        handler.postDelayed(runnable, 2000);      	
        
        Vibrator vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		// Stops any vibration already in progress when the menu opens.
		vibe.cancel();
	}
	///////////////////////////////////////////////////////////////////////////////
	public void openview()  {		
		
		bt1.setVisibility(View.VISIBLE);
		bt2.setVisibility(View.VISIBLE);
		bt3.setVisibility(View.VISIBLE);
		bt4.setVisibility(View.VISIBLE);
		bt5.setVisibility(View.VISIBLE);
		
		rogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainmenu));	   
			      
	}
	
	///////////////////////////////////////////////////////////////////////////////
	public void openview1(int i)  {		
		Intent intent;
		// Buttons 1, 2, 4 and 5 open about with flags 1, 2, 3 and 4. Button 3 opens beginer with
		// flag 1, and any other value opens beginer with that value as its flag.
		switch(i) {
		case 1:
			intent = new Intent(this, about.class);
			intent.putExtra("flag", 1); 
			break;
		case 2:
			intent = new Intent(this, about.class);
			intent.putExtra("flag", 2); 
			break;
		case 3:
			intent = new Intent(this, beginer.class);
			intent.putExtra("flag", 1);
			break;
		case 4:
			intent = new Intent(this, about.class);
			intent.putExtra("flag", 3); 
			break;
		case 5:
			intent = new Intent(this, about.class);
			intent.putExtra("flag", 4); 
			break;	
		default:
			intent = new Intent(this, beginer.class);
			intent.putExtra("flag", i);
			break;
		}				
		startActivity(intent);	
		
		// Called after startActivity so the fades apply to this transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	
	}

	
	///////////////////////////////////////////////////////////////////////////////
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed by returning true, so keys other than back do nothing in this
		// activity.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String alertTitle = "종료";
			new AlertDialog.Builder(this).setTitle(
					alertTitle).setMessage("프로그램을 종료하시겠습니까?")
					.setPositiveButton("확인",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// On confirm, the task moves to the back, this activity
									// finishes, and ActivityManager is asked to restart the
									// package by the app's own name.
									moveTaskToBack(true);
									finish();

									android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
									am.restartPackage(getPackageName());

								}
							}).setNegativeButton("취소", null).show();
			break;
		default:
			break;
		}
		return true;
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
