/*
 * Asks the server, passing the app's VERSION constant, whether a newer package exists, then shows
 * the result in a dialog. doInBackground returns one of three results for onPostExecute to branch
 * on. It returns null when the request or the JSON parsing failed. It returns an empty string when
 * the first data entry's apkurl is blank. Otherwise it returns the trimmed download address. A
 * non-empty address gives the user a button that opens it with an ACTION_VIEW intent.
 */
package com.melsatix.ny2012.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melsatix.ny2012.activity.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class U8ReVersion extends AsyncTask<String, Integer, String> {
    private U8GetDataFromServer gdfs = null;
    private Activity atv;
    private ProgressBar bar;
    private JSONObject jobj;
    private JSONArray jArr;

    public U8ReVersion(Activity atv, FrameLayout viewGroup) {
        this.atv = atv;
        gdfs = new U8GetDataFromServer();
        // The first child of viewGroup must be a ProgressBar, or construction fails.
        bar = (ProgressBar) viewGroup.getChildAt(0);
    }

    protected String doInBackground(String... params) {
        String apkUrl = "";
        try {
            String UriApi = U8Constants.SERVER_URLAPI_ROOT + "/"+ U8Constants.SERVER_APK_REVERSION + "?version=" + U8Constants.VERSION;
            // Any failure in fetching or parsing lands in the catch, including a missing "data" or
            // "apkurl" key or an empty array.
            jobj = new JSONObject(gdfs.GetMethod(UriApi));
            jArr = (JSONArray) jobj.get("data");
            apkUrl = jArr.getJSONObject(0).getString("apkurl").trim();
        } catch (Exception e) {
            e.printStackTrace();
            // Failure is marked with null, not "", so it stays distinct from the no-update answer.
            apkUrl = null;
        }
        return apkUrl;
    }

    protected void onPostExecute(final String apkUrl) {
        if(apkUrl == null) {
            Toast.makeText(atv, atv.getString(R.string.www_content_timeout), Toast.LENGTH_SHORT).show();
        } else if("".equals(apkUrl)) {
            new AlertDialog.Builder(atv)
                    .setTitle(atv.getString(R.string.version_title))
                    .setIcon(R.drawable.reversion2)
                    .setMessage(atv.getString(R.string.version_content_no))
                    .setPositiveButton(atv.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(atv)
                    .setTitle(atv.getString(R.string.version_title))
                    .setIcon(R.drawable.reversion2)
                    .setMessage(atv.getString(R.string.version_content_yes))
                    .setPositiveButton(atv.getString(R.string.version_button_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // apkUrl is declared final so that this listener can capture it.
                            atv.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                        }
                    })
                    .setNegativeButton(atv.getString(R.string.version_button_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        }
        // Runs after all three branches, so the bar never stays visible.
        bar.setVisibility(View.GONE);
    }

    protected void onPreExecute() {
        bar.setVisibility(View.VISIBLE);
    }
}
