package com.melsatix.ny2012.common;

import android.content.Context;
import android.graphics.Bitmap;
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
		if(imageCache != null) {
			cache = imageCache;
		} else {
			cache = new HashMap<String, Bitmap>();
		}
	}

	public void setViewImage(ImageView v, String value) {
		try {
			U8GetDataFromServer gdfs = new U8GetDataFromServer();
			Bitmap bitmap;
			if (cache.containsKey(value)) {
				bitmap = cache.get(value);
			} else {
				bitmap = gdfs.returnBitMap(value);
				cache.put(value, bitmap);
			}
			v.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
