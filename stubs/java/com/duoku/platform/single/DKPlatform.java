/*
 * Stand-in for the Baidu game platform (sign-in, pay centre, statistics). No Baidu service is
 * reached. The pay centre answers cancelled (3013) unless a test has called answerNextPay for
 * that one pay; a paid answer carries the bd_order_* fields.
 */
package com.duoku.platform.single;

import android.app.Activity;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DKPlatform {

	public static final int PAY_SUCCESS = 3010;
	public static final int PAY_CANCELLED = 3013;

	private static final DKPlatform mInstance = new DKPlatform();
	private static int mNextCode = PAY_CANCELLED;
	private int mOrders = 0;

	/** True after init, and while the statistics run (between resume and pause). */
	public boolean initialised = false;
	public boolean statisticRunning = false;

	public static DKPlatform getInstance() {
		return mInstance;
	}

	/** For tests only: the function_status_code that the next pay answers with. */
	public static void answerNextPay(int code) {
		mNextCode = code;
	}

	/** The two platform settings in the middle are passed as null by this game. */
	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, Object setting1, Object setting2,
			IDKSDKCallBack callback) {
		initialised = true;
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_code\":5001}");
	}

	public void resumeBaiduMobileStatistic(Activity activity) {
		statisticRunning = true;
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
		statisticRunning = false;
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_code\":5002}");
	}

	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, IDKSDKCallBack callback, String payChannel) {
		int code = mNextCode;
		mNextCode = PAY_CANCELLED;
		JSONObject answer = new JSONObject();
		try {
			answer.put("function_status_code", code);
			if (code == PAY_SUCCESS) {
				answer.put("bd_order_id", "BD" + (++mOrders));
				answer.put("bd_order_status", "1");
				answer.put("bd_order_product_id", props.getPropsId());
				answer.put("bd_order_pay_channel", payChannel);
				answer.put("bd_order_price", props.getPrice());
				answer.put("bd_order_price_original", props.getPrice());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		callback.onResponse(answer.toString());
	}
}
