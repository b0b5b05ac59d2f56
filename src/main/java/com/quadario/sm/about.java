package com.quadario.sm;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * Help screen of the main menu. sm passes the flag 1 to 4 and the page about<flag>.html under
 * assets/ is shown in web_view.
 */
public class about extends Activity {

	@Override
	///////////////////////////////////////////////////////////////////////////////
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.about);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		WebView web_view = (WebView) findViewById(R.id.web_view);
		web_view.loadUrl("file:///android_asset/about" + getIntent().getIntExtra("flag", 1) + ".html");
	}
}
