/*
 * Hosts three activities as icon tabs (beginer, expertmain and nakyung) and opens on the first. TT
 * shows a long toast.
 */
package com.quadario.sm;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

public class tab extends TabActivity{
	   public TabHost tabHost; 
	   
	   
	   
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab);
        
        
        
        
        // Each tab's content is an intent, so the tab host runs that activity inside the tab.
        tabHost = getTabHost();        
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("Tab1");
        tabSpec1.setIndicator("초보자용",getResources().getDrawable(R.drawable.beginer));
        tabSpec1.setContent(new Intent(this,beginer.class ));
  
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Tab2");
        tabSpec2.setIndicator("전문가용",getResources().getDrawable(R.drawable.experter)); // Tab2
        tabSpec2.setContent(new Intent(this,expertmain.class ));
 
        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("Tab3");
        tabSpec3.setIndicator("역학자용 나경",getResources().getDrawable(R.drawable.nakyungicon));
        tabSpec3.setContent(new Intent(this,nakyung.class));

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	 
		// Tabs get indexes in the order they are added, so beginer is index 0.
		tabHost.addTab(tabSpec1);
        tabHost.addTab(tabSpec2);
        tabHost.addTab(tabSpec3);	

		// Index 0 selects the beginner tab, the first one added.
		tabHost.setCurrentTab(0); 
     }

	@Override 
	///////////////////////////////////////////////////////////////////////////////
	protected void onStop()
	{ 
		super.onStop(); 
	} 
	
	
	public void TT(){
		Toast.makeText(getBaseContext(), ";;", Toast.LENGTH_LONG).show();
	}
    
}
