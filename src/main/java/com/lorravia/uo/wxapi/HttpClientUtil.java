package com.lorravia.uo.wxapi;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP for the WeChat pay requests: posts a text body (the XML order) and hands back the
 * raw answer.
 */
public final class HttpClientUtil {

	private static final String TAG = "HttpClientUtil";
	private static final int TIMEOUT_MS = 15000;

	private HttpClientUtil() {
	}

	/**
	 * Posts entity to url and returns the body of a 200 answer; null when the url or entity is
	 * empty, the request fails or the server answers with another code. The entity is sent as
	 * ISO-8859-1 text, one byte a char: callers hand in their UTF-8 bytes already widened that way
	 * (see Pay.genProductArgs), so the server receives the UTF-8 bytes unchanged.
	 */
	public static byte[] post(String url, String entity) {
		if (url == null || url.length() == 0 || entity == null || entity.length() == 0) {
			Log.e(TAG, "post, url or entity is empty");
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-type", "application/json");
			// ISO-8859-1 maps chars 0 to 255 to the same byte value, so each char goes out as
			// exactly one byte; a char above 255 would be sent as '?'.
			byte[] body = entity.getBytes("ISO-8859-1");
			// The length is known before writing, so the body streams unbuffered with a
			// Content-Length header.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			// Any answer other than 200 gives null without reading the error body.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "post, status = " + status);
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
				return buffer.toByteArray();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "post, " + e);
			return null;
		} finally {
			// connection stays null only when building the URL or opening the connection threw.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
