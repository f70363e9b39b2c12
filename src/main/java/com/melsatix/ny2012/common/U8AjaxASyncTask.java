/*
 * Sends one background GET request that records an action of a given type against a content id,
 * then updates the matching counter on the list screen. The action type comes in as the first
 * execute argument. doInBackground stores it in a field, and onPostExecute reads it back from
 * there. The progress bar is the first child of the passed FrameLayout; it is shown before the
 * request and hidden after both outcomes. The server's reply is ignored, and success depends only
 * on whether the request threw.
 */
package com.melsatix.ny2012.common;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatix.ny2012.activity.ListActivity;
import com.melsatix.ny2012.activity.R;

public class U8AjaxASyncTask extends AsyncTask<String, Integer, Boolean> {
	private U8GetDataFromServer gdfs = null;
	private ListActivity atv;
	private ProgressBar bar;
	private String contentId = "";
	private String type = "";
	
	public U8AjaxASyncTask(ListActivity atv, FrameLayout viewGroup, String contentId) {
		this.atv = atv;
		gdfs = new U8GetDataFromServer();
    	// The FrameLayout's first child must be a ProgressBar, or this cast fails in the
    	// constructor.
    	bar = (ProgressBar) viewGroup.getChildAt(0);
		this.contentId = contentId;
	}

	protected Boolean doInBackground(String... params) {
		Boolean b = true;
        try {
			// If execute is called with no argument, params[0] throws, and the catch turns that
			// into a false result.
			type = params[0];
			String UriApi = U8Constants.SERVER_URLAPI_ROOT+"/"+U8Constants.SERVER_URLAPI_AJAX+"?fcid="+this.contentId+"&type="+this.type;
			gdfs.GetMethod(UriApi);
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
    protected void onPostExecute(Boolean s) {
		// On failure, no counter changes; only the timeout toast shows.
		if(!s) {
			Toast.makeText(atv, atv.getString(R.string.www_content_timeout),Toast.LENGTH_SHORT).show();
			bar.setVisibility(View.GONE);
			return;
		}
		// Only these five types bump a counter; any other type still shows the success toast.
		if(type.equals("ding")) {
			TextView ListItemContentDingNum = (TextView) atv.findViewById(R.id.ListItemContentDingNum);
			ListItemContentDingNum.setText(numberFormat(ListItemContentDingNum.getText().toString()));
		} else if(type.equals("chen")) {
			TextView ListItemContentChenNum = (TextView) atv.findViewById(R.id.ListItemContentChenNum);
			ListItemContentChenNum.setText(numberFormat(ListItemContentChenNum.getText().toString()));
		} else if(type.equals("sms")) {
			TextView ListItemContentSmsNum = (TextView) atv.findViewById(R.id.ListItemContentSmsNum);
			ListItemContentSmsNum.setText(numberFormat(ListItemContentSmsNum.getText().toString()));
		} else if(type.equals("email")) {
			TextView ListItemContentEmailNum = (TextView) atv.findViewById(R.id.ListItemContentEmailNum);
			ListItemContentEmailNum.setText(numberFormat(ListItemContentEmailNum.getText().toString()));
		} else if(type.equals("favor")) {
			TextView ListItemContentFavorNum = (TextView) atv.findViewById(R.id.ListItemContentFavorNum);
			ListItemContentFavorNum.setText(numberFormat(ListItemContentFavorNum.getText().toString()));
		} 
		Toast.makeText(atv, atv.getString(R.string.str_success),Toast.LENGTH_SHORT).show();
        bar.setVisibility(View.GONE);
    }
    protected void onPreExecute() {
    	bar.setVisibility(View.VISIBLE);
    }
    
    private String numberFormat(String cur) {
		// Strips the parentheses from a label such as "(12)", parses 12 and returns "(13)". A
		// label that is not a number throws NumberFormatException here on the UI thread.
		int icur = Integer.parseInt(cur.replace("(", "").replace(")", "").trim());
		return "("+(icur+1)+")";
    }
}
