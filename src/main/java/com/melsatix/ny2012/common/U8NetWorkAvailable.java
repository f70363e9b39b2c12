/*
 * Checks whether any network reports a connected state and, if none does, shows a dialog on the
 * given activity. networkAvailable offers two choices: open FavorActivity or open the wireless
 * settings, and both finish the current activity. demonNetworkAvailable offers a retry that reruns
 * the same check, or a dismiss that does nothing. Both methods set the flag read by getGoOnFlag to
 * true only when a connection is found at the time of the check. The dialogs do not block, so the
 * flag is still false when a dialog appears. Only a later successful retry sets it.
 */
package com.melsatix.ny2012.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.melsatix.ny2012.activity.FavorActivity;
import com.melsatix.ny2012.activity.R;

public class U8NetWorkAvailable {
	private Activity atv = null;
	/**
	 * Starts false and is only ever set to true; a later failed check does not clear it.
	 */
	private Boolean flag = false;
	
	public U8NetWorkAvailable(Activity atv) {
		this.atv = atv;
	}
	
    /**
     * 所有界面，判断网络是否连接
     */
	public void networkAvailable() {
		if(!isNetworkAvailable(atv) ) {
            new AlertDialog.Builder(atv)
                    .setTitle(atv.getString(R.string.www_title))
                    .setIcon(R.drawable.warning_alert)
                    .setMessage(atv.getString(R.string.www_content))
                    .setPositiveButton(atv.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent it = new Intent();
                            it.setClass(atv, FavorActivity.class);
                            atv.startActivity(it);
                            // Finishing removes this screen, so pressing back from FavorActivity
                            // does not return to it.
                            atv.finish();
                        }
                    })
                    .setNegativeButton(atv.getString(R.string.str_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Opens the system wireless settings and closes this screen; the check
                            // is not rerun on return.
                            atv.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            atv.finish();
                        }
                    })
                    .show();
        } else {
			flag = true;
		}
	}
	
    /**
     * 启动界面，判断网络是否连接
     */
	public void demonNetworkAvailable() {
        if(!isNetworkAvailable(atv)) {
            new AlertDialog.Builder(atv)
                    .setTitle(atv.getString(R.string.www_title))
                    .setIcon(R.drawable.warning_alert)
                    .setMessage(atv.getString(R.string.www_content_demon))
                    .setPositiveButton(atv.getString(R.string.www_retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Retry runs the whole check again, opening a new dialog each time the
                            // network is still down.
                            demonNetworkAvailable();
                        }
                    })
                    .setNegativeButton(atv.getString(R.string.str_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
        } else {
            flag = true;
        }
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service falls through to false.
		if (connectivity == null) {
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// One connected network of any type is enough to return true.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public Boolean getGoOnFlag() {
		return flag;
	}
}
