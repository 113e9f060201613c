/*
 * Process-wide SDK state: config properties from assets, SIM type and phone info, the two
 * listeners and the IsExecute flag. It also offers helpers for headers, time, random strings and
 * the interface-switch JSON. PaymentSuccess and PaymentFail end every pay: they clear IsExecute,
 * then call mChargingResult with the current prop id.
 */
package brasaria.android.pay;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.info.ChargeInfo;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Statics {

	/**
	 * Sent as the sdkVersion header on every request built with getHeader.
	 */
	public static final String SDKVER = "4.2.2";
	// The billing protocol's DES key, and the id of that key, sent beside the text.
	public static final String SecretKey = "Br4s&ria";
	public static final String SecretDK = "10161";

	private static final String CONFIG_NAME = "brasaria_sdk.cfg";
	private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Loaded once into a static Properties; loading again overwrites keys that repeat and keeps
	 * the others.
	 */
	private static final Properties mConfig = new Properties();
	private static final Random mRandom = new Random();

	public static Brasaria_CallBackListener mCallBackListener = null;
	public static Brasaria_CallBackListener mChargingResult = null;
	/** CMCC, CUM or CTM by the SIM's operator; empty with no SIM or another operator. */
	public static String mSimType = "";
	public static HashMap<String, String> mMapPhoneInfo = new HashMap<String, String>();
	/** True while a pay runs: one pay at a time. */
	public static boolean IsExecute = false;

	/**
	 * A missing or unreadable asset leaves the config empty, and every get_cfg_value then answers
	 * null.
	 */
	static void Init_Config(Context context) {
		try {
			InputStream in = context.getAssets().open(CONFIG_NAME);
			mConfig.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("info", "Init_Config, e == " + e);
		}
	}

	static void Init_PhoneInfo(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator code picks the type; with no SIM the code is empty and falls to the
		// default.
		switch (manager.getSimOperator()) {
		case "46000":
		case "46002":
		case "46007":
			mSimType = "CMCC";
			break;
		case "46001":
		case "46006":
			mSimType = "CUM";
			break;
		case "46003":
		case "46005":
			mSimType = "CTM";
			break;
		default:
			mSimType = "";
			break;
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mMapPhoneInfo.put("p_info_mac", wifi.getConnectionInfo().getMacAddress());
		// getLine1Number needs the phone-state permission. Its SecurityException is caught, so
		// init goes on without p_info_number.
		try {
			mMapPhoneInfo.put("p_info_number", manager.getLine1Number());
		} catch (SecurityException e) {
			Logs.e("info", "Init_PhoneInfo, e == " + e);
		}
		Logs.i("info", "mSimType == " + mSimType);
	}

	/**
	 * Returns null for a key that is not in the config.
	 */
	public static String get_cfg_value(String key) {
		return mConfig.getProperty(key);
	}

	public static boolean IsNull(String str) {
		return str == null || str.length() == 0;
	}

	public static HashMap<String, String> getHeader() {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		header.put("sdkVersion", SDKVER);
		return header;
	}

	public static String getTimeDate() {
		// Uses the device's time zone; Locale.CHINA only fixes the formatting, giving a
		// 19-character stamp.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * Each character is drawn from 62 letters and digits, so length 8 gives 8 such characters, and
	 * 0 gives "".
	 */
	public static String CreateRandomString(int length) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			builder.append(RANDOM_CHARS.charAt(mRandom.nextInt(RANDOM_CHARS.length())));
		}
		return builder.toString();
	}

	/**
	 * The flag is cleared before the listener runs, so the listener may start a new pay from
	 * inside its callback.
	 */
	public static void PaymentSuccess() {
		IsExecute = false;
		mChargingResult.Brasaria_PaymentSuccess(getPropId());
	}

	/** A carrier's success, with the flag and count that it reported. */
	public static void PaymentSuccess(boolean confirmed, int flag, int count) {
		// confirmed, flag and count are only logged; the game sees a plain success.
		Logs.i("info", "PaymentSuccess, confirmed == " + confirmed + ", flag == " + flag + ", count == " + count);
		PaymentSuccess();
	}

	public static void PaymentFail(int code) {
		IsExecute = false;
		// The message is always empty; only the code tells failures apart.
		mChargingResult.Brasaria_PaymentFail(code, "", getPropId());
	}

	private static String getPropId() {
		ChargeInfo info = Brasaria_Entry_Model.getInstance().mChargeInfo;
		// Answers "" when no pay has started yet.
		return info == null ? "" : info.getPropId();
	}

	/** Whether China Mobile SIMs pay through the game base rather than MM (the config's jscmccPay). */
	public static boolean IsJscmccPay(Context context) {
		return "true".equals(get_cfg_value("jscmccPay"));
	}

	/**
	 * For example, (true, false, false) gives UserCenter Enabled, SwitchAccount Disabled and
	 * Logout Disabled.
	 */
	public static String GetEnableInterface(boolean userCenter, boolean switchAccount, boolean logout) {
		JSONObject json = new JSONObject();
		try {
			json.put("UserCenter", userCenter ? "Enabled" : "Disabled");
			json.put("SwitchAccount", switchAccount ? "Enabled" : "Disabled");
			json.put("Logout", logout ? "Enabled" : "Disabled");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
