/*
 * Blocking HTTP client over HttpURLConnection that callers run on their own threads. It checks
 * connectivity, then loops over attempts until one gets a 200 answer. Every failure is logged and
 * leads to null, never to an exception.
 */
package brasaria.tools.android.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

public class Brasaria_Go_Http {

	/**
	 * Applied to both connect and read, so one attempt can take about 30 seconds.
	 */
	private static final int TIMEOUT = 15000;

	private Context mContext = null;

	public Brasaria_Go_Http(Context context) {
		mContext = context;
	}

	/**
	 * Sends content to url, in the body when isPost, else as its query, with the given headers,
	 * and tries again up to retry more times. Returns the body of a 200 answer, or null.
	 */
	public String Get_HttpString(String url, String content, boolean useCaches, boolean isPost, Map<String, String> header, int retry) {
		// With no network it answers null at once, whatever retry says.
		if (!DK_GetPhoneInfo.getInstance(mContext).NetworkIsAvailable()) {
			return null;
		}
		// retry 0 makes one attempt and retry 1 makes two.
		for (int i = 0; i <= retry; i++) {
			HttpURLConnection conn = null;
			try {
				// For GET the content is appended after "?", so it must already be URL-encoded.
				conn = (HttpURLConnection) new URL(isPost ? url : url + "?" + content).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setUseCaches(useCaches);
				if (header != null) {
					for (Map.Entry<String, String> entry : header.entrySet()) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
				if (isPost) {
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(content.getBytes("UTF-8"));
					out.close();
				}
				// Any non-200 code, even another 2xx, uses up an attempt. The finally still
				// disconnects before the loop continues.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Logs.e("info", "Get_HttpString, " + url + " answers " + conn.getResponseCode());
					continue;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Reads until end of stream, when read returns -1.
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
				return body.toString("UTF-8");
			} catch (Exception e) {
				// An exception also uses up an attempt rather than ending the loop.
				Logs.e("info", "Get_HttpString, " + url + ", e == " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return null;
	}
}
