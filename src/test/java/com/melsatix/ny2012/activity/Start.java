/*
 * Starts ContentServer, launches the app through Host and prints the class of the activity shown.
 * It also prints each listed text field found on that activity, by its resource entry name, and
 * the latest toast if there is one.
 */
package com.melsatix.ny2012.activity;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the app under Robolectric against the content server's stand-in and prints its screen: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * These are the greeting screen's text views; any id that is not found on the shown activity
	 * is skipped.
	 */
	private static final int[] SHOWN = { R.id.List_title_bar_content, R.id.ListItemTitle, R.id.ListItemText,
			R.id.ListItemOpTime, R.id.ListItemClickNum, R.id.ListItemContentDingNum, R.id.ListItemContentChenNum,
			R.id.ListItemContentSmsNum, R.id.ListItemContentEmailNum, R.id.ListItemContentFavorNum };

	@Test
	public void start() throws Exception {
		Host.startServer();
		Activity screen = Host.launch();
		System.out.println("== " + screen.getClass().getSimpleName());
		for (int id : SHOWN) {
			TextView view = (TextView) screen.findViewById(id);
			if (view != null) {
				System.out.println(screen.getResources().getResourceEntryName(id) + ": " + view.getText().toString().trim());
			}
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
