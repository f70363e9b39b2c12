/*
 * Shows one text item at a time along with its share, favorite and vote actions. onCreate reads
 * the layout ID, title and content ID from the launching intent, then asks U8ListASyncTask for a
 * "rand" item. The arrows ask for "left" or "right", always with the same layout and content IDs
 * and the frameLayout. Bottom-bar and menu actions go through opBottomBar, which after a network
 * check passes the action name to U8AjaxASyncTask. Back needs two presses to exit: trueExit is set
 * on the first and cleared by each fetch and each options-menu choice.
 */
package com.melsatix.ny2012.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adview.AdViewInterface;
import com.adview.AdViewLayout;
import com.melsatix.ny2012.common.U8AjaxASyncTask;
import com.melsatix.ny2012.common.U8ListASyncTask;
import com.melsatix.ny2012.common.U8NetWorkAvailable;
import com.melsatix.ny2012.common.U8ReVersion;
import com.melsatix.ny2012.common.U8SQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ListActivity extends Activity implements AdViewInterface{
	private String layoutId;
	private String itemTitle;
	public String contentId;//列表claid值
	/**
	 * favorites() adds to this map and inserts it. Nothing in this class assigns it beyond the
	 * null start, so it has to be set from outside before that call.
	 */
	public HashMap<String,Object>favorites = null;
	private TextView ListItemTitle;
	private TextView ListItemText;
	private FrameLayout frameLayout;
	private ImageView leftArrows;//上一篇按钮
	private ImageView rightArrows;//下一篇按钮
	private ImageView smsImage;//短信发送按钮
	private ImageView emailImage;//发送邮件按钮
	private ImageView favorImage;//收藏按钮
	private ImageView dingImage;//顶按钮
	private ImageView chenImage;//踩按钮
	private String hx_title;
	/**
	 * Written by ShowSms and ShowEmail from the visible views on each call; nothing else here
	 * reads them.
	 */
	private String hx_content;
	/**
	 * Double-back flag: true after one back press, so the next back finishes the activity.
	 */
	private boolean trueExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		//设置背景
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.List_all_layout);
		rl.setBackgroundResource(R.drawable.bgentry);
		ListItemTitle = (TextView)findViewById(R.id.ListItemTitle);
		ListItemText = (TextView)findViewById(R.id.ListItemText);
		frameLayout = (FrameLayout)findViewById(R.id.frameLayoutList);
		leftArrows = (ImageView)findViewById(R.id.ListItemArrowLeft);
		rightArrows = (ImageView)findViewById(R.id.ListItemArrowRight);
		dingImage = (ImageView)findViewById(R.id.ListItemContentDing);
		chenImage = (ImageView)findViewById(R.id.ListItemContentChen);
		smsImage = (ImageView)findViewById(R.id.ListItemContentSms);
		emailImage = (ImageView)findViewById(R.id.ListItemContentEmail);
		favorImage =(ImageView)findViewById(R.id.ListItemContentFavor);
		
		
		// Reading extras, fetching the first item and attaching the ad view share one try, so an
		// exception in any step, such as missing extras, skips the rest and is only printed.
		try{
			// 取得传过来的值
			Bundle bl = getIntent().getExtras();
			layoutId = bl.getString("LayoutID");
			itemTitle = bl.getString("ItemTitle");
			contentId = bl.getString("ContentID");
			TextView tv = (TextView)findViewById(R.id.List_title_bar_content);
			tv.setText(itemTitle);
			/////////////////////////////////////
			getOne("rand");
			showAD();
		}catch(Exception e){
			e.printStackTrace();
		}
		

		// Listeners are registered outside the try, so the buttons are wired even when the first
		// load fails.
		leftArrows.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Left();
			}
			
		});
		
		rightArrows.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Right();
			}
			
		});
		
		smsImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowSms();
				// The SMS intent starts first, then the same action name is passed to opBottomBar.
				opBottomBar("sms");
			}
			
		});
		
		emailImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ShowEmail();
				opBottomBar("email");
			}
			
		});
		
		favorImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				favorites();
				opBottomBar("favor");
			}
			
		});
		
		dingImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				opBottomBar("ding");
			}
			
		});
		chenImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				opBottomBar("chen");
			}
			
		});
		
		ImageView shareV = (ImageView)findViewById(R.id.listContentShare);
		shareV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(android.content.Intent.ACTION_SEND);
				mIntent.setType("text/plain");
				mIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sms_content_share));
				// The shared text is read from the two TextViews at click time, so it matches
				// whatever item is on screen.
				mIntent.putExtra(Intent.EXTRA_TEXT, ((TextView)findViewById(R.id.ListItemTitle)).getText()+"\n"+((TextView)findViewById(R.id.ListItemText)).getText());
				startActivity(Intent.createChooser(mIntent, getTitle()));
			}
			
		});
		
	}
	
	@Override  
    public void onStart(){  
        super.onStart(); 
    }
	
	//收藏
	private void favorites(){
		favorites.put("LayoutName", itemTitle);
		//添加收藏时间
		SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		favorites.put("AddTime", df.format(new Date()));
		U8SQLiteHelper msql = new U8SQLiteHelper(ListActivity.this);
		msql.insertData(msql, favorites);
		Toast.makeText(ListActivity.this,getString(R.string.str_favorites_add_success), Toast.LENGTH_LONG).show();
	}
	
	private void opBottomBar(String bt){
		// 检查网络状态
		U8NetWorkAvailable na = new U8NetWorkAvailable(ListActivity.this);
		na.demonNetworkAvailable();

		if(na.getGoOnFlag()){
			// 调用后台执行
			new U8AjaxASyncTask(ListActivity.this, frameLayout, contentId).execute(bt);
		}	
	}
	
	//上一篇
	private void Left(){
		// 查询一条
		getOne("left");
	}
	
	//下一篇
	private void Right(){
		// 查询一条
		getOne("right");
	}
	
	//发送短信
	@SuppressWarnings("deprecation")
	private void ShowSms() {
		Uri smsUri = Uri.parse("");   
		Intent returnIt = new Intent(android.content.Intent.ACTION_VIEW, smsUri);   
		hx_title = ListItemTitle.getText().toString().trim();
		hx_content = ListItemText.getText().toString().trim();
		// Only the content is sent; the title is read into hx_title but not included, unlike
		// ShowEmail.
		String sms_body = hx_content;
		returnIt.putExtra("sms_body", sms_body);   
		returnIt.setType("vnd.android-dir/mms-sms");   
		startActivity(returnIt);
	}
	//通过邮件分享
	private void ShowEmail() {

		hx_title = ListItemTitle.getText().toString().trim();
		hx_content = ListItemText.getText().toString().trim();
		
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.setType("plain/text");
		String[] emailReceiver = new String[] { "" };// 定义电邮的接收人，必须以字符串数组格式,可以填充多个
		String emailSubject = hx_title;
		// Title and content are joined with no separator, then trimmed.
		String emailBody = hx_title + hx_content ;

		email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReceiver);
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody.trim());

		startActivity(Intent.createChooser(email, getString(R.string.email_error)));
	}
	
	/**
	 * 显示广告条
	 */
	public void showAD(){
		// 获取来自xml的广告view并且把自己添加为监听
		AdViewLayout adViewLayout = (AdViewLayout) findViewById(R.id.adview_layout);
		adViewLayout.setAdViewInterface(this);
	}
	
	/**
	 * 上一篇/下一篇
	 */
	private void getOne(String type){
		// 重置
		trueExit = false;
		// 检查网络状态
		U8NetWorkAvailable na = new U8NetWorkAvailable(ListActivity.this);
		na.demonNetworkAvailable();

		if(na.getGoOnFlag()){
			// 调用后台执行
			new U8ListASyncTask(ListActivity.this, frameLayout, layoutId, contentId).execute(type);
		}	
	}
	
	//////////////// Menu /////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	  	CreateMenu(menu);
	    return(super.onCreateOptionsMenu(menu));
	}
	private void CreateMenu(Menu menu) {
	    // Item IDs (second argument) and display order (third) differ: SMS, email and favorites
	    // list come first, About fourth and the reversion item last.
	    MenuItem mnu1 = menu.add(0, 0, 3, R.string.app_about);
	    {
	      mnu1.setIcon(R.drawable.about);
	    }
	    MenuItem mnu2 = menu.add(0, 3, 0, R.string.str_sms);
	    {
	      mnu2.setIcon(R.drawable.sms2);
	    }
	    MenuItem mnu3 = menu.add(0, 4, 1, R.string.str_email);
	    {
	      mnu3.setIcon(R.drawable.email2);
	    }
	    MenuItem mnu4 = menu.add(0, 5, 2, R.string.str_favorites_list);
	    {
	      mnu4.setIcon(R.drawable.favorites2);
	    }
	    MenuItem mnu5 = menu.add(0, 2, 4, R.string.str_reversion);
	    {
	      mnu5.setIcon(R.drawable.reversion);
	    }
	}
    /* 菜单项被选择事件 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 重置DOUBLE EXIT标量
		trueExit = false;
		
	  	super.onOptionsItemSelected(item);
	  	switch (item.getItemId()) {
	    	case 0:
	    		openOptionsDialog();
	    		break;
	    	case 1:
				finish();
	    		break;  
	    	case 2:
	    		// Runs the reversion task on the same frame layout the list task uses.
	    		new U8ReVersion(ListActivity.this, frameLayout).execute();
	    		break;
	    	// IDs 3 and 4 repeat the bottom-bar SMS and email actions, including the opBottomBar
	    	// call.
	    	case 3:
	    		ShowSms();
				opBottomBar("sms");
	    		break;
	    	case 4:
	    		ShowEmail();
				opBottomBar("email");
	    		break;
	    	case 5:
	    		Intent it = new Intent();
	    		it.setClass(ListActivity.this, FavorActivity.class);
	    		startActivity(it);	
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
	//////////////////////菜单结束//////////////////////////
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only sets trueExit and shows the toast; the second, with no fetch
		// or menu choice between them, finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && trueExit) {
			finish();
			return super.onKeyDown(keyCode, event);
		}else if (keyCode == KeyEvent.KEYCODE_BACK && !trueExit){
			trueExit = true;
			Toast.makeText(this, getString(R.string.sms_exit_toast_info), Toast.LENGTH_SHORT).show();
		}
		
		// Returning false without calling super means non-back keys and the first back press are
		// not passed to the superclass here.
		return false;
	}
	
	@Override
	public void onDisplayAd() {
	}

	@Override
	public void onClickAd() {
	}

}
