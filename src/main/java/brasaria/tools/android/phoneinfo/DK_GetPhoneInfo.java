/*
 * Reports whether a network is connected. getInstance makes a new object holding the given context
 * on each call.
 */
package brasaria.tools.android.phoneinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DK_GetPhoneInfo {

	private final Context mContext;

	private DK_GetPhoneInfo(Context context) {
		mContext = context;
	}

	public static DK_GetPhoneInfo getInstance(Context context) {
		return new DK_GetPhoneInfo(context);
	}

	public boolean NetworkIsAvailable() {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, so the answer is false.
		return info != null && info.isConnected();
	}
}
