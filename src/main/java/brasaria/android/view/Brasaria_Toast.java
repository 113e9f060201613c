/*
 * Shows toasts; makeText_ex uses the activity that Brasaria_Entry.getInstance stored last.
 */
package brasaria.android.view;

import android.content.Context;
import android.widget.Toast;

import brasaria.android.pay.Brasaria_Entry_Model;

public class Brasaria_Toast {

	public static void makeText(Context context, String text, int duration) {
		// Toast needs a thread with a Looper, so callers post here from the UI thread.
		Toast.makeText(context, text, duration).show();
	}

	/** The same, on the game's activity. */
	public static void makeText_ex(String text, int duration) {
		makeText(Brasaria_Entry_Model.mActivity, text, duration);
	}
}
