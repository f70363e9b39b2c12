/*
 * Fetches one content item in the background for a layout id and a content id, then fills the list
 * screen's title, text, time and counter views with it. doInBackground builds the request URL from
 * the execute argument, parses the first element of the JSON "data" array into a map and returns
 * it. onPostExecute treats an empty map as failure. On success it also writes the item id and the
 * map into the activity's contentId and favorites fields and then calls showAD, so those fields
 * hold this item only after the task completes. The progress bar shown in onPreExecute is hidden
 * on both outcomes.
 */
package com.melsatix.ny2012.common;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatix.ny2012.activity.ListActivity;
import com.melsatix.ny2012.activity.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class U8ListASyncTask extends AsyncTask<String, Integer, HashMap> {
	private U8GetDataFromServer gdfs = null;
	private String uriApiRoot = U8Constants.SERVER_URLAPI_ROOT;
	private String layoutId = "";
	private String contentId = "";
	private String type = "";
	private ListActivity atv;
	private JSONObject jobj;
	private JSONArray jArr;
	private ProgressBar bar;

	public U8ListASyncTask(ListActivity atv, FrameLayout viewGroup,
			String layoutid, String contentId) {
		this.gdfs = new U8GetDataFromServer();
		// The first child of viewGroup must be a ProgressBar for this cast to succeed.
		this.bar = (ProgressBar) viewGroup.getChildAt(0);
		this.atv = atv;
		this.layoutId = layoutid;
		this.contentId = contentId;
	}

	protected HashMap doInBackground(String... params) {
		HashMap map = new HashMap<String, Object>();
		try {
			// The first execute argument becomes the type query parameter; with no argument this
			// throws and the task reports a timeout.
			type = params[0];
			String UriApi = this.uriApiRoot + "/"
					+ U8Constants.SERVER_URLAPI_CONTENT + "?l=" + this.layoutId
					+ "&fcid=" + this.contentId + "&type=" + this.type;
			System.out.println(UriApi);
			String gret = this.gdfs.GetMethod(UriApi);
			// A null reply skips parsing and leaves the map empty. A reply that is not valid JSON
			// throws, and the catch empties the map. Both cases end in the timeout branch.
			if (gret != null && "" != gret) {
				jobj = new JSONObject(gret);
				jArr = (JSONArray) jobj.get("data");
				// Only the first item is used; an empty data array throws and clears the map.
				JSONObject jj = jArr.getJSONObject(0);
				map.put("ID", jj.getString("id").trim());
				map.put("Title", jj.getString("title").trim());
				// Content gets two leading newlines and two tabs, plus a trailing newline, before
				// display.
				map.put("Content", "\n\n\t\t"+jj.getString("content").trim()+"\n");
                map.put("LayoutID", jj.getInt("layoutid"));
				map.put("Comment", jj.getInt("comment"));
				map.put("Click", jj.getInt("click"));
				map.put("SmsNum", jj.getInt("sms"));
				map.put("DingNum", jj.getInt("ding"));
				map.put("ChenNum", jj.getInt("chen"));
				map.put("EmailNum", jj.getInt("email"));
				map.put("FavorNum", jj.getInt("favor"));
				// A space is appended to the time text before it is stored in the map.
				map.put("OpTime", jj.getString("op_time") + " ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing discards any keys already put before the failure, so a half-filled map is
			// never displayed.
			map.clear();
		}

		return map;
	}

	protected void onPostExecute(HashMap map) {
		// A non-empty map always holds every key read below, because any missing JSON field throws
		// and empties the map.
		if (map.size() > 0) {
			RelativeLayout layout = (RelativeLayout) atv.findViewById(R.id.List_all_layout);
			layout.setBackgroundResource(R.drawable.bg);
			TextView ListItemTitle = (TextView) atv.findViewById(R.id.ListItemTitle);
			ListItemTitle.setText(map.get("Title").toString());
			ListItemTitle.setGravity(Gravity.CENTER);
			TextView ListItemText = (TextView) atv.findViewById(R.id.ListItemText);
			ListItemText.setText(map.get("Content").toString());
			TextView ListItemOpTime = (TextView) atv.findViewById(R.id.ListItemOpTime);
			ListItemOpTime.setText(map.get("OpTime").toString());
			TextView ListItemTextClick = (TextView) atv.findViewById(R.id.ListItemClickNum);
			// Produces the click header followed by the count in parentheses, e.g. "(37)".
			ListItemTextClick.setText(atv.getString(R.string.str_click_head) + "(" + map.get("Click").toString() + ")");
			TextView ListItemContentDingNum = (TextView) atv.findViewById(R.id.ListItemContentDingNum);
			// Counters are wrapped in parentheses, the exact form U8AjaxASyncTask.numberFormat
			// later parses and increments.
			ListItemContentDingNum.setText("(" + map.get("DingNum").toString() + ")");
			TextView ListItemContentChenNum = (TextView) atv.findViewById(R.id.ListItemContentChenNum);
			ListItemContentChenNum.setText("(" + map.get("ChenNum").toString() + ")");
			TextView ListItemContentSmsNum = (TextView) atv.findViewById(R.id.ListItemContentSmsNum);
			ListItemContentSmsNum.setText("(" + map.get("SmsNum").toString() + ")");
			TextView ListItemContentEmailNum = (TextView) atv.findViewById(R.id.ListItemContentEmailNum);
			ListItemContentEmailNum.setText("(" + map.get("EmailNum").toString() + ")");
			TextView ListItemContentFavorNum = (TextView) atv.findViewById(R.id.ListItemContentFavorNum);
			ListItemContentFavorNum.setText("(" + map.get("FavorNum").toString() + ")");
			RelativeLayout layoutTop = (RelativeLayout) atv.findViewById(R.id.List_title_bar);
			layoutTop.setVisibility(View.VISIBLE);
	        RelativeLayout topIcon = (RelativeLayout) atv.findViewById(R.id.tableLayoutTopIcons);
	        topIcon.setVisibility(View.VISIBLE);
			TableLayout bottomIcon = (TableLayout) atv.findViewById(R.id.tableLayoutBottomIcons);
			bottomIcon.setVisibility(View.VISIBLE);
			TableLayout bottomIconsNoScroll = (TableLayout) atv.findViewById(R.id.tableLayoutBottomIconsNoScroll);
			bottomIconsNoScroll.setVisibility(View.VISIBLE);
			//关闭
			bar.setVisibility(View.GONE);
			// The activity's content id is replaced by the id the server returned, which may
			// differ from the one requested.
			atv.contentId = map.get("ID").toString();//put得到content contentId
			atv.favorites = map;
            //去刷新原生广告
            atv.showAD();
		} else {
			// On failure, the title bar and icon rows keep their previous visibility.
			bar.setVisibility(View.GONE);
			Toast.makeText(atv, atv.getString(R.string.www_content_timeout), Toast.LENGTH_SHORT).show();
		}
	}

	protected void onPreExecute() {
		bar.setVisibility(View.VISIBLE);
	}
}
