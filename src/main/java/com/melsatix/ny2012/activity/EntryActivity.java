/*
 * Launch screen: it runs a network check and, only if that check allows going on, starts the list
 * screen with its layout ID, title-bar text and content ID as extras, then finishes itself.
 */
package com.melsatix.ny2012.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melsatix.ny2012.common.U8Constants;
import com.melsatix.ny2012.common.U8NetWorkAvailable;

public class EntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry);
		
		U8NetWorkAvailable na = new U8NetWorkAvailable(EntryActivity.this);
		na.networkAvailable();

		if(na.getGoOnFlag()){
			Bundle bl = new Bundle();
			Intent it = new Intent();
			it.setClass(EntryActivity.this, ListActivity.class);
			//二级列表的ID
			bl.putString("LayoutID", U8Constants.LAYOUTID);
			bl.putString("ItemTitle", getString(R.string.title_bar));
			bl.putString("ContentID", String.valueOf(U8Constants.getFcid()));
			it.putExtras(bl);
			startActivity(it);
			// Finishing keeps this screen off the back stack.
			finish();
		}
		
	}
	
}
