/*
 * Stand-in for China Unicom's billing SDK. No carrier is reached: a pay answers failed (flag 2)
 * unless a test has called answerNextPay with the flag of its choice, for that one pay.
 */
package com.unicom.dcLoader;

import android.app.Activity;

public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag1, int flag2, String desc);
	}

	private static final Utils mInstance = new Utils();
	private static int mNextFlag = 2;

	/** True between onResume and onPause. */
	public boolean resumed = false;

	public static Utils getInstances() {
		return mInstance;
	}

	/** For tests only: the flag that the next pay answers with (1 paid, 3 cancelled, others failed). */
	public static void answerNextPay(int flag) {
		mNextFlag = flag;
	}

	public void pay(Activity activity, String customCode, UnipayPayResultListener listener) {
		int flag = mNextFlag;
		mNextFlag = 2;
		listener.PayResult(customCode, flag, 0, flag == 1 ? "paid" : "not paid");
	}

	public void onResume(Activity activity) {
		resumed = true;
	}

	public void onPause(Activity activity) {
		resumed = false;
	}
}
