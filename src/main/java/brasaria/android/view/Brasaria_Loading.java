/*
 * Tracks one process-wide progress dialog. show closes any earlier one first, so at most one is
 * ever tracked.
 */
package brasaria.android.view;

import android.app.Activity;
import android.app.ProgressDialog;

public class Brasaria_Loading {

	private static ProgressDialog mDialog = null;

	public static void show_Loading(Activity activity, String msg, boolean cancelable) {
		stop_Loading();
		mDialog = new ProgressDialog(activity);
		mDialog.setIndeterminate(true);
		mDialog.setMessage(msg);
		mDialog.setCancelable(cancelable);
		mDialog.show();
	}

	public static void stop_Loading() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// The reference is cleared even when the dialog was not showing, so a second stop does
		// nothing.
		mDialog = null;
	}
}
