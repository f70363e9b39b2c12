/*
 * Extends SimpleAdapter so image cells bound to a string value get their bitmaps from
 * U8GetDataFromServer.returnBitMap. Loaded bitmaps go into a cache keyed by that value, and
 * adapters can share one cache through the constructor. A cache hit is shown at once. A miss
 * starts a background task and leaves the view as it is until the task finishes.
 */
package com.melsatix.ny2012.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class U8SimpleAdapter extends SimpleAdapter {
	public HashMap<String, Bitmap> cache = null;

	public U8SimpleAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, HashMap<String, Bitmap> imageCache) {
		super(context, data, resource, from, to);
		// Passing null gives this adapter its own empty cache; passing a map shares it with the
		// caller.
		if(imageCache != null) {
			cache = imageCache;
		} else {
			cache = new HashMap<String, Bitmap>();
		}
	}

	public void setViewImage(final ImageView v, final String value) {
		try {
			final U8GetDataFromServer gdfs = new U8GetDataFromServer();
			Bitmap bitmap;
			// Tagging the view with its value lets the finished task tell whether the row was
			// reused for another value in the meantime.
			v.setTag(value);
			if (cache.containsKey(value)) {
				bitmap = cache.get(value);
			} else {
				// 后台取图，回到UI线程时该行未被复用才显示
				new AsyncTask<String, Integer, Bitmap>() {
					protected Bitmap doInBackground(String... params) {
						try {
							return gdfs.returnBitMap(value);
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}
					}

					protected void onPostExecute(Bitmap bitmap) {
						if (bitmap != null) {
							// Failed loads are not cached, so the next bind of the same value
							// tries again.
							cache.put(value, bitmap);
						}
						if (value.equals(v.getTag())) {
							// A null bitmap here clears whatever image the view showed before.
							v.setImageBitmap(bitmap);
						}
					}
				}.execute(value);
				return;
			}
			v.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
