/*
 * Lists saved favorites read from the SQLite helper and lets the user act on one row at a time.
 * update() binds the rows and assigns the list field, so it runs before the context-menu listener
 * is attached. A long press opens a menu whose item IDs 0, 1 and 2 are routed by
 * onContextItemSelected to the SMS, email and delete handlers, each indexing listItem by row
 * position. Deleting restarts the activity to reload the list. The options menu offers About and
 * Back, and the ad layout gets this activity as a listener with empty callbacks.
 */
package com.melsatix.ny2012.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.adview.AdViewInterface;
import com.adview.AdViewLayout;
import com.melsatix.ny2012.common.U8SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FavorActivity extends Activity implements AdViewInterface{
	private ListView list;
	private ArrayList<HashMap<String, Object>> listItem = null;
	private String hx_title;
	private StringBuffer hx_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flist);
		
		TextView tv = (TextView)findViewById(R.id.Flist_title_bar_content);
		tv.setText(getString(R.string.str_favorites_list));
		
		//显示listview
		try{
			U8SQLiteHelper msql = new U8SQLiteHelper(FavorActivity.this);
			listItem = msql.queryData(msql);
			update(listItem);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		 list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){ 
			 @Override 
			 public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				 menu.setHeaderTitle(R.string.str_choose); 
				 menu.setHeaderIcon(R.drawable.icon2);
		  
				 menu.add(0, 0, 0, R.string.str_sms); 
				 menu.add(0, 1, 1, R.string.str_email);
				 menu.add(0, 2, 2, R.string.str_delete);
			} 
		}); 


		ImageView listBackButtontoMain = (ImageView)findViewById(R.id.listBackButtontoMain);
		listBackButtontoMain.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		ShowAD();
	}
	
	@Override 
	 public boolean onContextItemSelected(MenuItem item) {
		 // With SimpleAdapter the row ID equals the row position, so menuInfo.id can index
		 // listItem directly.
		 AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		 switch(item.getItemId()) { 
		  case 0:
			  ShowSms(menuInfo.id);
			  break;
		  case 1:
			  ShowEmail(menuInfo.id);
			  break;
		  case 2:
			  deleteOne(menuInfo.id);
			  break;
		  } 
		  return true;
	 }

	@SuppressWarnings("deprecation")
	public void ShowSms(long infoid) {
		HashMap<String, Object> hp =  listItem.get((int)infoid);
		hx_title = hp.get("Title").toString();
		// Keeps only the text after the last ']': "[Tip] Hello" becomes "Hello" after trim.
		// Without a ']', lastIndexOf gives -1, so the +1 starts at 0 and the whole title is kept.
		hx_title = hx_title.substring(hx_title.lastIndexOf("]")+1);
		hx_title = hx_title.trim();
		hx_content = new StringBuffer(hp.get("Content").toString());
		
		Uri smsUri = Uri.parse("");   
		Intent returnIt = new Intent(android.content.Intent.ACTION_VIEW, smsUri);   
		String sms_body = hx_title + "\n" + hx_content;
		returnIt.putExtra("sms_body", sms_body);   
		// setType clears the data URI set above, so the messaging app is picked by MIME type and
		// receives the text through the "sms_body" extra.
		returnIt.setType("vnd.android-dir/mms-sms");   
		startActivity(returnIt);
	}
	
	public void ShowEmail(long infoid) {
		HashMap<String, Object> hp =  listItem.get((int)infoid);
		hx_title = hp.get("Title").toString();
		// Unlike ShowSms, the title is used unchanged here, bracket prefix included, both as
		// subject and as the first body line.
		hx_content = new StringBuffer(hp.get("Content").toString());
		
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.setType("plain/text");
		String[] emailReceiver = new String[] { "" };// 定义电邮的接收人，必须以字符串数组格式,可以填充多个
		String emailSubject = hx_title;
		String emailBody = hx_title+"\n"+hx_content ;

		email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceiver);
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

		startActivity(Intent.createChooser(email, getString(R.string.email_error)));
	}
	
	public void deleteOne(long infoid){
		
			// The stored "ID" value is the database key, not the row position used to find the
			// entry.
			int id = Integer.parseInt(listItem.get((int)infoid).get("ID").toString());
			U8SQLiteHelper msql = new U8SQLiteHelper(FavorActivity.this);
			msql.deleteData(msql, id);
			// Rather than refreshing the adapter, the activity finishes and starts a fresh copy of
			// itself, whose onCreate queries the table again.
			this.finish();
			Intent it = new Intent();
			it.setClass(FavorActivity.this, FavorActivity.class);
			startActivity(it);
			Toast.makeText(FavorActivity.this,getString(R.string.str_delete_success), Toast.LENGTH_LONG).show();
	}
	
	public void ShowAD(){
		// 获取来自xml的广告view并且把自己添加为监听
		AdViewLayout adViewLayout = (AdViewLayout) findViewById(R.id.adview_layout);
		adViewLayout.setAdViewInterface(this);
	}
	
	//更新listview
	public void update(ArrayList<HashMap<String, Object>> li){
		try{
			// Assigning list here is what onCreate relies on before attaching the context-menu
			// listener.
			list = (ListView)findViewById(R.id.Flist_ListView01);
			// Each row shows the Title, Content and OpTime values of its map in the matching three
			// TextViews of flist_items.
			SimpleAdapter listItemAdapter = new SimpleAdapter(FavorActivity.this, li,
		            R.layout.flist_items,
		            new String[] { "Title", "Content", "OpTime" },
		            new int[] { R.id.FlistItemTitle,R.id.FlistItemText,R.id.FlistItemOpTime }
	           );
			list.setAdapter(listItemAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	//////////////// Menu /////////////////////////////
	public boolean onCreateOptionsMenu(Menu menu){
	  	CreateMenu(menu);
	    return(super.onCreateOptionsMenu(menu));
	}
	private void CreateMenu(Menu menu) {
	    // Item IDs 0 and 1 are the cases handled in onOptionsItemSelected; the third argument sets
	    // display order.
	    MenuItem mnu1 = menu.add(0, 0, 1, R.string.app_about);
	    {
	      mnu1.setIcon(R.drawable.about);
	    }
	    MenuItem mnu2 = menu.add(0, 1, 2, R.string.str_back);
	    {
	      mnu2.setIcon(R.drawable.back);
	    }
	}
    /* 菜单项被选择事件 */
	public boolean onOptionsItemSelected(MenuItem item) {
	  	// The superclass result is ignored; returning true marks every item as handled.
	  	super.onOptionsItemSelected(item);
	  	switch (item.getItemId()) {
	    	case 0:
	    		openOptionsDialog();
	    		break;
	    	case 1:
				openOptionsDialogExit();
	    		break;
	  	}
	  	return (true);
	}
	
	/*帮助信息*/
	private void openOptionsDialog() {
	  new AlertDialog.Builder(this)
	      .setTitle(R.string.app_about)
	      .setMessage(R.string.app_about_msg)
	      .setIcon(R.drawable.about_alert)
	      .show();
	}
	/* 退出 */
	private void openOptionsDialogExit() {
		finish();
	}
	//////////////////////菜单结束//////////////////////////
	
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDisplayAd() {
	}

	@Override
	public void onClickAd() {
	}
	
}
