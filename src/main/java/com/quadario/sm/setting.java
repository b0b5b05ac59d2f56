/*
 * Edits a birth date, a three-way lm choice, a twelve-way viewstyle choice and a male/female
 * toggle, starting from values saved in the "SM_birth" preferences. The set button saves the
 * choices, sends them as a query to a remote service and returns the first response line to the
 * caller with flag "1". The hidden button returns flag "2" without saving anything. flag1, flag2
 * and man hold the current choices between the listeners and retnak.
 */
package com.quadario.sm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

///////////////////////////////////////////////////////////////////////////////
public class setting extends Activity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Sets flag1 to 1 to 3 through onCheckedChanged.
	 */
	private RadioGroup daygup;
	/**
	 * Sets flag2 to 1 to 12 through onCheckedChanged.
	 */
	private RadioGroup radiogup;
	private EditText birthday1;
	private CheckBox checkd4;
    private RadioButton checkd1;
    private RadioButton checkd2;
    private RadioButton checkd3;
    private RadioButton radio1;
    private RadioButton radio2;
    private RadioButton radio3;
    private RadioButton radio4;
    private RadioButton radio5;
    private RadioButton radio6;
    private RadioButton radio7;
    private RadioButton radio8;
    private RadioButton radio9;
    private RadioButton radio10;
    private RadioButton radio11;
    private RadioButton radio12;
    private Button setbt;
    private Button hiddenbt;
	/**
	 * flag1 becomes the lm value, flag2 the viewstyle value, and man is 1 for "남" or 2 for "여".
	 */
	private int flag1=1;
	private int flag2=1;
	private int man=1;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // title 지우기
		setContentView(R.layout.setting);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		
		setbt = (Button) findViewById(R.id.setbt);
		hiddenbt = (Button) findViewById(R.id.hiddenbt);
		checkd4= (CheckBox) findViewById(R.id.checkd4);
		daygup = (RadioGroup) findViewById(R.id.daygup);
		radiogup = (RadioGroup) findViewById(R.id.radiogup);
		birthday1 = (EditText) findViewById(R.id.birthday1);
		daygup.setOnCheckedChangeListener(this);
		radiogup.setOnCheckedChangeListener(this);
		////////////////////////////////////////////////////////////
		checkd1= (RadioButton) findViewById(R.id.checkd1);
		checkd2= (RadioButton) findViewById(R.id.checkd2);
		checkd3= (RadioButton) findViewById(R.id.checkd3);
		
		radio1= (RadioButton) findViewById(R.id.radio1);
		radio2= (RadioButton) findViewById(R.id.radio2);
		radio3= (RadioButton) findViewById(R.id.radio3);
		radio4= (RadioButton) findViewById(R.id.radio4);
		radio5= (RadioButton) findViewById(R.id.radio5);
		radio6= (RadioButton) findViewById(R.id.radio6);
		radio7= (RadioButton) findViewById(R.id.radio7);
		radio8= (RadioButton) findViewById(R.id.radio8);
		radio9= (RadioButton) findViewById(R.id.radio9);
		radio10= (RadioButton) findViewById(R.id.radio10);
		radio11= (RadioButton) findViewById(R.id.radio11);
		radio12= (RadioButton) findViewById(R.id.radio12);
		
		// setChecked in readday() does not run this listener, so readday() sets man itself.
		checkd4.setOnClickListener(new View.OnClickListener() { 
			  @Override
			  public void onClick(View v) {
			   if ( checkd4.isChecked()) { 
			    checkd4.setText("남");
			    man=1;
			   }
			   else{ 
			    checkd4.setText("여");
			    man=2;
			   }
			  }
		});
		
		
		hiddenbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// The launching intent is reused as the result, and its extras are strings.
				Intent mResult = getIntent(); 			// 응답을 위장한 인텐트 생성 
				mResult.putExtra("flag", "2");			
				mResult.putExtra("data", "2");
				setResult(RESULT_OK, mResult); 		// 호출한 Activity의 onActivityResult() 메서드 호출
				finish(); 
			}
		});		
		
		setbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// retnak runs to the end before finish, so any result it sets is in place when the
				// activity closes. If it gets no response it sets nothing, and the caller gets the
				// default canceled result.
				retnak();
				finish(); 
			}           
        });
		
		// This runs after the group listeners are registered, so its setChecked calls update flag1
		// and flag2 through onCheckedChanged.
		readday();
	}
	
	
	
	/////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id outside the listed cases, such as -1 when a group is cleared, leaves the
		// flags unchanged.
		if( group == daygup ) {
			switch(checkedId) {
			case R.id.checkd1: 
				flag1=1;
				break;
			case R.id.checkd2: 
				flag1=2;
				break;
			case R.id.checkd3: 
				flag1=3;
				break;				
			}
		}
		if (group == radiogup) {
			switch(checkedId) {
			case R.id.radio1: 
				flag2=1;
				break;
			case R.id.radio2: 
				flag2=2;
				break;
			case R.id.radio3: 
				flag2=3;
				break;
			case R.id.radio4: 
				flag2=4;
				break;
			case R.id.radio5: 
				flag2=5;
				break;
			case R.id.radio6: 
				flag2=6;
				break;
			case R.id.radio7: 
				flag2=7;
				break;
			case R.id.radio8: 
				flag2=8;
				break;
			case R.id.radio9: 
				flag2=9;
				break;
			case R.id.radio10: 
				flag2=10;
				break;
			case R.id.radio11: 
				flag2=11;
				break;
			case R.id.radio12: 
				flag2=12;
				break;
			}
		}
		
	}
////////////////////////////////////////////////////////////////////////////////////
	public void retnak() {
		StringBuilder sb = new StringBuilder();
		
		
		String s;
		// Single digits get their zero first, so 1987-3-7 reads as 1987/03/07.
		s=birthday1.getText().toString().replaceAll("\\b(\\d)\\b", "0$1");
		
		sb.append(s);
		// The zero padding keeps substring(0, 8) within bounds for short or empty input. For
		// example, "1970/11/11" becomes "1970111100000000" after the separators are removed, which
		// gives year 1970, month 11 and day 11.
		sb.append("00000000");
		
		s  = sb.toString();
		// Every non-digit goes, including separators. The first four digits then become the year,
		// so the date must start with a four-digit year: "87/3/7" would yield year 8703.
		s=s.replaceAll("\\D", "");
		
		
		String year = s.substring(0, 4);		
		String month = s.substring(4, 6);
		String day = s.substring(6, 8);
		// Parsing drops leading zeros, so "05" is stored as "5". readday() pads it back to two
		// digits for display.
		month = Integer.parseInt(month) + "";
		  day = Integer.parseInt(day) + "";		  
		String lm=(flag1+"");
		String viewstyle=(flag2+"");
		
		// The choices are saved before the request, so the preferences hold them even when the
		// request fails.
		setbday(year,month,day,lm,viewstyle,man+"");
		
		// For example, 1970/11/11 with lm 1, viewstyle 1 and man 1 gives
		// ?year=1970&month=11&day=11&lm=1&viewstyle=1&man=1.
		String quests="?year="+year+
				"&month="+month+
				"&day="+day+
				"&lm="+lm+
				"&viewstyle="+viewstyle+
				"&man="+man;
						
		String DownloadURL = "http://www.fortune-service.example/util/getSM.php" + quests;
		
		String thisLine = null;
		
		try {
			
			// Only the first line of the response is read, decoded as EUC-KR. Any exception is
			// printed and leaves thisLine null.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new URL(DownloadURL).
					openStream(), "euc-kr"));
			
			thisLine = br.readLine();
			br.close();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		// 응답을 받지 못하면 결과를 설정하지 않음
		if (thisLine == null) {
			return;
		}
		
		Intent mResult = getIntent(); 			// 응답을 위장한 인텐트 생성 
		mResult.putExtra("flag", "1");			
		// All spaces are stripped from the response before it is returned.
		mResult.putExtra("data", thisLine.replace(" ", ""));
		setResult(RESULT_OK, mResult); 		// 호출한 Activity의 onActivityResult() 메서드 호출
				
	}
	
	
	
	
	/**
	 * Everything is stored as a string, and commit writes synchronously before returning. readday
	 * parses lm and viewstyle back to ints.
	 */
	public void setbday(String year,String month ,String day ,String lm,String viewstyle,String man) {
		SharedPreferences userDetails = getSharedPreferences("SM_birth", MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putString("year", year);
		edit.putString("month", month);
		edit.putString("day", day);
		edit.putString("lm", lm);
		edit.putString("viewstyle", viewstyle);
		edit.putString("man", man);				
		edit.commit();                     				
	}
	/**
	 * Defaults to 1970/11/11, lm 1, viewstyle 1 and man 1 when nothing is saved. Month and day are
	 * padded to two digits so the field matches the format retnak parses.
	 */
	public void readday() {
		SharedPreferences pref = getSharedPreferences("SM_birth", MODE_PRIVATE);
		String year = pref.getString("year", "1970");
		String month = pref.getString("month","11");
		String day = pref.getString("day","11");
		String lm = pref.getString("lm", "1");
		String viewstyle = pref.getString("viewstyle", "1");
		String man = pref.getString("man", "1");
		StringBuilder sb = new StringBuilder();
		if ( month.length() == 1 ) 
			month = "0" + month;
		if ( day.length() == 1 ) 
			day = "0" + day;
		sb.append(year);
		sb.append("/");
		sb.append(month);
		sb.append("/");
		sb.append(day);
		birthday1.setText(sb.toString());
		// Values outside 1 to 3 check no button, so flag1 keeps its current value.
		switch( Integer.parseInt(lm)  ) {
		case 1: checkd1.setChecked(true); break;
		case 2: checkd2.setChecked(true); break;
		case 3: checkd3.setChecked(true); break;
		}
		// Any stored value other than "1" is treated as female, man 2.
		if ( "1".equals(man) ) {
			checkd4.setText("남"); 
			checkd4.setChecked(true);
			this.man = 1;
		}
		else {
			checkd4.setText("여"); 
			checkd4.setChecked(false);
			this.man = 2;
		}
		switch( Integer.parseInt(viewstyle)  ) {
		case 1: radio1.setChecked(true); break;
		case 2: radio2.setChecked(true); break;
		case 3: radio3.setChecked(true); break;
		case 4: radio4.setChecked(true); break;
		case 5: radio5.setChecked(true); break;
		case 6: radio6.setChecked(true); break;
		case 7: radio7.setChecked(true); break;
		case 8: radio8.setChecked(true); break;
		case 9: radio9.setChecked(true); break;
		case 10: radio10.setChecked(true); break;
		case 11: radio11.setChecked(true); break;
		case 12: radio12.setChecked(true); break;
		}
	}
}
