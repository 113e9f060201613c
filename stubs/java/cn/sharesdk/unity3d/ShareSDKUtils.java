/* Stand-in for ShareSDK's Unity bridge: no sharing service here, it only notes that it is ready. */
package cn.sharesdk.unity3d;

import android.content.Context;
import android.util.Log;

public class ShareSDKUtils {

	public static void prepare(Context context) {
		Log.i("ShareSDK", "prepared for " + context.getPackageName());
	}
}
