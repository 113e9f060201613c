/*
 * Stand-in for China Telecom's Egame billing SDK. No carrier is reached: a pay answers failed
 * unless a test has called answerNextPay for that one pay. Paying before init fails too.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {

	public static final int PAID = 0;
	public static final int FAILED = -1;
	public static final int CANCELLED = -2;

	/** The activity that init was given, or null. */
	public static Activity initialised = null;
	private static int mNextResult = FAILED;

	/** For tests only: how the next pay answers (PAID, FAILED or CANCELLED). */
	public static void answerNextPay(int result) {
		mNextResult = result;
	}

	public static void init(Activity activity) {
		initialised = activity;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		int result = initialised == null ? FAILED : mNextResult;
		mNextResult = FAILED;
		if (result == PAID) {
			listener.paySuccess(params);
		} else if (result == CANCELLED) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, result);
		}
	}
}
