/*
 * Checks that U8SimpleAdapter.setViewImage treats its text as an image address. The view stays
 * empty until the queued load has run and the main looper has been idled. A second request for the
 * same address is then served from memory.
 */
package com.melsatix.ny2012.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class U8SimpleAdapterTest {

	@Test
	public void loadsTheImageAtAnAddressOffTheMainThreadThenTakesItFromTheCache() throws Exception {
		File png = File.createTempFile("logo", ".png");
		// A 4 by 3 PNG written with ImageIO lets the width check tell the decoded image apart.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		Context context = RuntimeEnvironment.getApplication();
		U8SimpleAdapter adapter = new U8SimpleAdapter(context, new ArrayList<>(), 0, new String[0], new int[0], null);
		ImageView first = new ImageView(context);
		List<Runnable> background = new ArrayList<>();
		// Queued tasks are collected instead of run, so the view can be checked before the load,
		// which then runs on a thread of its own.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		adapter.setViewImage(first, png.toURI().toString());
		assertNull(first.getDrawable());
		Thread fetch = new Thread(background.remove(0));
		fetch.start();
		fetch.join();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertEquals(4, bitmap.getWidth());
		// With the file deleted, the second view's bitmap can only come from the cache, and
		// assertSame shows it is the same object.
		png.delete();
		ImageView again = new ImageView(context);
		adapter.setViewImage(again, png.toURI().toString());
		assertSame(bitmap, ((BitmapDrawable) again.getDrawable()).getBitmap());
	}
}
