/*
 * Application subclass that runs the superclass start-up and then loads the native library megjb,
 * but only in the app's main process. It finds that process by matching the current pid against
 * the running process list.
 */
package brasaria.android.channels.Info;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;

public class Brasaria_Channels_Application extends UnicomApplicationWrapper {

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i("msg", "Brasaria_Channels_Application start");
		
		Init(this);
		
		Log.i("msg", "Brasaria_Channels_Application end");
	}
	
	public static void Init(Context m_context){
		// Loading only when the process name equals the package name keeps secondary processes,
		// whose names differ from the package name, from loading the library.
		if (m_context.getPackageName().equals(getCurProcessName(m_context))) {
			Log.i("msg", "Init");
			
			System.loadLibrary("megjb");
		}
	}

	private static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				Log.i("msg", appProcess.processName);
				return appProcess.processName;
			}
		}
		return null;
	}

}
