/*
 * Robolectric tests of the favourites screen against ContentServer. Setup favours two greetings
 * from ListActivity and opens the list through its options menu. The test then checks newest-first
 * order, the sms and email intents from a row's context menu, and deletion through that same menu.
 */
package com.melsatix.ny2012.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatix.ny2012.common.U8SQLiteHelper;

import contentserver.ContentServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavorActivityTest {
	private ContentServer server;
	private FavorActivity favor;
	/**
	 * The ids are held in favouring order, so second is the newer one and must be listed first.
	 */
	private String first;
	private String second;

	@Before
	public void favourTwoAndOpenTheList() throws Exception {
		server = Host.startServer();
		ListActivity list = (ListActivity) Host.launch();
		// Favours the greeting shown at launch and records its id, then steps right so a different
		// greeting is shown for the second favour.
		list.findViewById(R.id.ListItemContentFavor).performClick();
		first = list.contentId;
		list.findViewById(R.id.ListItemArrowRight).performClick();
		Host.idle();
		Thread.sleep(1000); // favourites are stamped to the second
		list.findViewById(R.id.ListItemContentFavor).performClick();
		Host.idle();
		second = list.contentId;
		// Menu item 5 of ListActivity opens FavorActivity; Host.start builds it from the started
		// intent and waits for its background work.
		shadowOf(list).clickMenuItem(5);
		favor = Host.start(shadowOf(list).getNextStartedActivity());
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Long-presses the row and picks the item of the context menu. */
	private Intent longPress(int row, int item) throws Exception {
		ListView rows = (ListView) favor.findViewById(R.id.Flist_ListView01);
		rows.getChildAt(row).performLongClick();
		// Context menu items as this test uses them: 0 sends an sms, 1 sends an email, 2 deletes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Host.idle();
		return shadowOf(favor).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> row(int i) {
		// Rows are the adapter's maps, keyed ID, Title and Content, and row 0 is the top of the
		// list.
		return (Map<String, Object>) ((ListView) favor.findViewById(R.id.Flist_ListView01)).getAdapter().getItem(i);
	}

	@Test
	public void listsNewestFirstAndSendsOrDeletesOnALongPress() throws Exception {
		assertEquals(favor.getString(R.string.str_favorites_list), ((TextView) favor.findViewById(R.id.Flist_title_bar_content)).getText());
		assertEquals(second, row(0).get("ID"));
		assertEquals(first, row(1).get("ID"));
		String title = (String) row(0).get("Title");
		String content = (String) row(0).get("Content");
		Object greeting = server.greetings.get(Integer.valueOf(second)).get("title");
		assertEquals(favor.getString(R.string.title_bar) + greeting, title);

		// The sms body carries the greeting's bare title, while the email subject carries the
		// stored title with the title bar prefix.
		assertEquals(greeting + "\n" + content, longPress(0, 0).getStringExtra("sms_body"));
		Intent email = longPress(0, 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(title, email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(title + "\n" + content, email.getStringExtra(Intent.EXTRA_TEXT));

		// Deleting finishes the screen and starts an intent to reopen it; that intent is kept and
		// started again to check the row that remains.
		Intent reopen = longPress(0, 2);
		assertTrue(favor.isFinishing());
		assertEquals(favor.getString(R.string.str_delete_success), ShadowToast.getTextOfLatestToast());
		U8SQLiteHelper sql = new U8SQLiteHelper(favor);
		assertEquals(1, sql.queryData(sql).size());
		favor = Host.start(reopen);
		assertEquals(first, row(0).get("ID"));
		favor.findViewById(R.id.listBackButtontoMain).performClick();
		assertTrue(favor.isFinishing());
	}
}
