/*
 * Robolectric tests of the greeting screen, each with a fresh ContentServer and a launch through
 * EntryActivity. They cover the fields a greeting shows, left and right stepping, the counter
 * buttons, the sms, email and share intents, favouring into SQLite, offline and failure handling,
 * the about dialog, double back and the version check. The helpers read a TextView, look up the
 * shown greeting on the server by the activity's contentId, click and wait for background work,
 * and unwrap a chooser intent.
 */
package com.melsatix.ny2012.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melsatix.ny2012.common.U8Constants;
import com.melsatix.ny2012.common.U8SQLiteHelper;

import contentserver.ContentServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
	private ContentServer server;
	private ListActivity list;

	@Before
	public void open() throws Exception {
		// Routes the app's HTTP to this server through the JVM proxy settings, so it has to run
		// before the launch.
		server = Host.startServer();
		list = (ListActivity) Host.launch();
	}

	@After
	public void stop() {
		// Each test builds a new server with its own table, so every counter starts at zero in
		// each test.
		server.stop();
	}

	private String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	private Map<String, Object> shown() {
		return server.greetings.get(Integer.valueOf(list.contentId));
	}

	private void click(int id) throws Exception {
		list.findViewById(id).performClick();
		// Waits for the AsyncTasks the click started and runs what they posted, so the screen and
		// the server are both updated before any assert.
		Host.idle();
	}

	private Intent chosen() {
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Email and share both go through a chooser; the intent wrapped inside it carries the
		// actual content.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void showsAGreetingAndStepsToItsNeighbours() throws Exception {
		Map<String, Object> greeting = shown();
		assertEquals(greeting.get("title"), text(R.id.ListItemTitle));
		assertEquals(greeting.get("content"), text(R.id.ListItemText).trim());
		assertEquals(greeting.get("op_time") + " ", text(R.id.ListItemOpTime));
		// The server raises click each time it picks a greeting, so the greeting picked at launch
		// already shows 1.
		assertEquals(list.getString(R.string.str_click_head) + "(1)", text(R.id.ListItemClickNum));
		assertEquals("(0)", text(R.id.ListItemContentDingNum));
		for (int bar : new int[] { R.id.List_title_bar, R.id.tableLayoutTopIcons, R.id.tableLayoutBottomIcons,
				R.id.tableLayoutBottomIconsNoScroll }) {
			assertEquals(View.VISIBLE, list.findViewById(bar).getVisibility());
		}
		// layouts 60 and 61 hold these, in id order; left and right go round at the ends
		List<Integer> ids = Arrays.asList(1001, 1002, 1003, 1004);
		int at = ids.indexOf(greeting.get("id"));
		click(R.id.ListItemArrowRight);
		// Example: if the launch picked 1004 (at = 3), right wraps round to index 0, which is
		// 1001; two lefts from there reach index (3 + 3) % 4 = 2, which is 1003.
		assertEquals(ids.get((at + 1) % 4), shown().get("id"));
		assertEquals(shown().get("title"), text(R.id.ListItemTitle));
		click(R.id.ListItemArrowLeft);
		click(R.id.ListItemArrowLeft);
		assertEquals(ids.get((at + 3) % 4), shown().get("id"));
	}

	@Test
	public void dingAndChenRaiseTheirCountersOnScreenAndOnTheServer() throws Exception {
		click(R.id.ListItemContentDing);
		assertEquals("(1)", text(R.id.ListItemContentDingNum));
		assertEquals(list.getString(R.string.str_success), ShadowToast.getTextOfLatestToast());
		click(R.id.ListItemContentChen);
		click(R.id.ListItemContentChen);
		assertEquals("(2)", text(R.id.ListItemContentChenNum));
		// Each ding or chen click reaches sms_ajax.php, which raises the named counter by one.
		assertEquals(1, shown().get("ding"));
		assertEquals(2, shown().get("chen"));
	}

	@Test
	public void smsButtonAndMenuItemOpenTheComposerWithTheText() throws Exception {
		click(R.id.ListItemContentSms);
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(shown().get("content"), sms.getStringExtra("sms_body"));
		// Menu item 3 is the sms entry; the button and the menu each count once, so the count is 2
		// both on screen and on the server.
		shadowOf(list).clickMenuItem(3);
		Host.idle();
		assertEquals(shown().get("content"), shadowOf(list).getNextStartedActivity().getStringExtra("sms_body"));
		assertEquals("(2)", text(R.id.ListItemContentSmsNum));
		assertEquals(2, shown().get("sms"));
	}

	@Test
	public void emailButtonAndMenuItemOpenAChooserForTheGreeting() throws Exception {
		click(R.id.ListItemContentEmail);
		Intent email = chosen();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(shown().get("title"), email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The email text joins title and content with no separator, while share puts a newline
		// between them.
		assertEquals("" + shown().get("title") + shown().get("content"), email.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(list).clickMenuItem(4);
		Host.idle();
		assertEquals(shown().get("title"), chosen().getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(2, shown().get("email"));
	}

	@Test
	public void shareSendsTitleAndText() throws Exception {
		click(R.id.listContentShare);
		Intent share = chosen();
		assertEquals("text/plain", share.getType());
		assertEquals(text(R.id.ListItemTitle) + "\n" + text(R.id.ListItemText), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void favourButtonStoresTheGreeting() throws Exception {
		click(R.id.ListItemContentFavor);
		U8SQLiteHelper sql = new U8SQLiteHelper(list);
		HashMap<String, Object> row = sql.queryData(sql).get(0);
		assertEquals(list.contentId, row.get("ID"));
		assertEquals(list.getString(R.string.title_bar) + shown().get("title"), row.get("Title"));
		assertEquals(shown().get("content"), row.get("Content"));
		assertTrue(ShadowToast.showedToast(list.getString(R.string.str_favorites_add_success)));
		assertEquals(1, shown().get("favor"));
	}

	@Test
	public void offlineTheArrowsAskToRetry() throws Exception {
		String before = list.contentId;
		// Going offline after launch keeps the shown greeting; the arrow asks to retry, and
		// retrying brings up a new dialog while contentId stays the same.
		Host.offline();
		click(R.id.ListItemArrowRight);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.www_content_demon), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(before, list.contentId);
	}

	@Test
	public void emptyOrShortAnswerOrServerDownShowsTheTimeoutToast() throws Exception {
		String timeout = list.getString(R.string.www_content_timeout);
		// Layout 99 matches no greeting, so sms_content.php answers with an empty data list and
		// the new activity shows the timeout toast.
		Intent none = new Intent(list, ListActivity.class).putExtra("LayoutID", "99").putExtra("ContentID", "1");
		Host.start(none);
		assertEquals(timeout, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Dropping favor from every greeting makes the next answer carry one field fewer, which
		// covers the short-answer case.
		for (Map<String, Object> greeting : server.greetings.values()) {
			greeting.remove("favor");
		}
		click(R.id.ListItemArrowRight);
		assertEquals(timeout, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// With the server stopped the connection fails, and ding then leaves its count at (0).
		server.stop();
		click(R.id.ListItemArrowRight);
		assertEquals(timeout, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(R.id.ListItemContentDing);
		assertEquals("(0)", text(R.id.ListItemContentDingNum));
		assertEquals(timeout, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutDialogFromBothMenus() throws Exception {
		shadowOf(list).clickMenuItem(0);
		assertEquals(list.getString(R.string.app_about_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(list).clickMenuItem(5);
		FavorActivity favor = Host.start(shadowOf(list).getNextStartedActivity());
		// Resetting the dialog shadow ensures the next check sees FavorActivity's own about
		// dialog.
		ShadowAlertDialog.reset();
		shadowOf(favor).clickMenuItem(0);
		assertEquals(list.getString(R.string.app_about_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void backTwiceLeaves() {
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(list.getString(R.string.sms_exit_toast_info), ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
	}

	@Test
	public void versionCheckOffersANewerVersionOrSaysThereIsNone() throws Exception {
		assertEquals(list.getString(R.string.str_reversion), shadowOf(list).getOptionsMenu().findItem(2).getTitle());
		// sms_reversion.php offers apkUrl only when newestVersion is above the version in the
		// request, so VERSION + 1 gets the offer and VERSION gets an empty url and the no-update
		// message.
		server.newestVersion = U8Constants.VERSION + 1;
		shadowOf(list).clickMenuItem(2);
		Host.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.version_content_yes), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		// Accepting the offer starts an intent whose data is the apk url.
		assertEquals(server.apkUrl, shadowOf(list).getNextStartedActivity().getDataString());
		server.newestVersion = U8Constants.VERSION;
		shadowOf(list).clickMenuItem(2);
		Host.idle();
		assertEquals(list.getString(R.string.version_content_no), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
