/*
 * Stand-in for China Mobile's game-base billing (whose native part is libmegjb.so). No carrier is
 * reached: a billing answers cancelled unless a test has called answerNextBilling for that one
 * billing; billing before initializeApp fails. Its exit confirms at once.
 */
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {

	public static final int BILLING_SUCCESS = 1;
	public static final int BILLING_FAILED = 2;
	public static final int BILLING_CANCELLED = 3;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex);
	}

	public interface GameExitCallback {
		void onConfirmExit();
	}

	/** The activity that initializeApp was given, or null. */
	public static Activity initialised = null;
	private static int mNextResult = BILLING_CANCELLED;

	/** For tests only: the result of the next billing. */
	public static void answerNextBilling(int result) {
		mNextResult = result;
	}

	public static void initializeApp(Activity activity) {
		initialised = activity;
	}

	public static void doBilling(Activity activity, String billingIndex, String cpParam, IPayCallback callback) {
		int result = initialised == null ? BILLING_FAILED : mNextResult;
		mNextResult = BILLING_CANCELLED;
		callback.onResult(result, billingIndex);
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		callback.onConfirmExit();
	}
}
