/*
 * Robolectric tests of the app's entry screen: online, it must start ListActivity with fixed
 * layout and content ids and then finish; offline, it must show a dialog whose two buttons lead to
 * favourites or to the wireless settings.
 */
package com.melsatix.ny2012.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

	@Test
	public void onlineHandsOverToTheGreetingList() {
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("60,61", next.getStringExtra("LayoutID"));
		assertEquals(entry.getString(R.string.title_bar), next.getStringExtra("ItemTitle"));
		assertEquals("64164", next.getStringExtra("ContentID"));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void offlineDialogOpensFavouritesOrWirelessSettings() throws Exception {
		// The default network is marked inactive before any activity is built, so the entry screen
		// finds no connection from its very first start.
		Host.offline();
		int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE };
		String[] opened = { FavorActivity.class.getName(), Settings.ACTION_WIRELESS_SETTINGS };
		for (int i = 0; i < buttons.length; i++) {
			// Each pass builds a fresh activity because the click finishes the one before; index 0
			// pairs the positive button with FavorActivity, index 1 pairs the negative button with
			// the wireless settings.
			EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(entry.getString(R.string.www_title), shadowOf(dialog).getTitle());
			dialog.getButton(buttons[i]).performClick();
			// Runs what the click posted to the main looper before the started intent is read.
			Host.idle();
			Intent next = shadowOf(entry).getNextStartedActivity();
			// FavorActivity is matched by its component class, and the settings screen by the
			// intent action.
			assertEquals(opened[i], i == 0 ? next.getComponent().getClassName() : next.getAction());
			assertTrue(entry.isFinishing());
		}
	}
}
