package com.melsatix.ny2012.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class U8SimpleAdapterTest {

	@Test
	public void loadsTheImageAtAnAddressThenTakesItFromTheCache() throws Exception {
		File png = File.createTempFile("logo", ".png");
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		Context context = RuntimeEnvironment.getApplication();
		U8SimpleAdapter adapter = new U8SimpleAdapter(context, new ArrayList<>(), 0, new String[0], new int[0], null);
		ImageView first = new ImageView(context);
		adapter.setViewImage(first, png.toURI().toString());
		Bitmap bitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertEquals(4, bitmap.getWidth());
		png.delete();
		ImageView again = new ImageView(context);
		adapter.setViewImage(again, png.toURI().toString());
		assertSame(bitmap, ((BitmapDrawable) again.getDrawable()).getBitmap());
	}
}
