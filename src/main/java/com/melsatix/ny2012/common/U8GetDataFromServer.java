/*
 * Fetches a URL either as UTF-8 text or as a decoded Bitmap; each method opens its own stream,
 * lets IOException propagate and closes the stream in finally, even when reading or decoding
 * throws.
 */
package com.melsatix.ny2012.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class U8GetDataFromServer {

	// GET请求，返回UTF-8文本
	public String GetMethod(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n != -1; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			// Decoding only after every byte is collected keeps a multi-byte UTF-8 character that
			// straddles two 4096-byte reads intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	// 取得网络图片
	public Bitmap returnBitMap(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
