/*
 * The dialog is built once in the constructor, and each show creates a new dialog from that
 * builder. A button click closes it and then calls the listener, which must not be null.
 */
package brasaria.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with a confirm button and, unless singleButton, a cancel button. */
public class Brasaria_Tip {

	public interface OnTipClickListener {
		void onClickConfirm();

		void onClickCancel();
	}

	private AlertDialog.Builder mBuilder = null;

	public Brasaria_Tip(Context context, boolean singleButton, String confirmText, String cancelText, String message,
			final OnTipClickListener listener) {
		// Not cancelable, so back or an outside tap does not close it. The listener always hears
		// either confirm or cancel.
		mBuilder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onClickConfirm();
					}
				});
		// With singleButton set, cancelText is ignored and onClickCancel is never called.
		if (!singleButton) {
			mBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onClickCancel();
				}
			});
		}
	}

	public void show() {
		mBuilder.show();
	}
}
