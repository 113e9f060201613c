/*
 * Singleton facade over the chosen pay channel. Brasaria_Init must run first: it loads the config,
 * phone info and offline fee table, then creates the channel by reflection. Every later method
 * forwards to that channel through mCharging, so calling one before init throws
 * NullPointerException. Pays run one at a time under Brasaria_Statics.IsExecute, which
 * PaymentSuccess or PaymentFail clears.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_GiftExchangeCallBack;
import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.android.info.ChargeInfo;
import brasaria.android.info.GameInfo;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

/** What the game calls: init, pay, gift codes, exit and the activity's lifecycle, over the channel. */
public class Brasaria_Entry {

	private static Brasaria_Entry mInstance = null;

	private Brasaria_Base_Charging mCharging = null;

	public static Brasaria_Entry getInstance(Activity activity) {
		if (mInstance == null) {
			mInstance = new Brasaria_Entry();
		}
		// The activity is overwritten on every call, so toasts, HTTP and exit use whichever
		// activity called last.
		Brasaria_Entry_Model.mActivity = activity;
		return mInstance;
	}

	public void Brasaria_Init(String gameType, String gameVersion, String resVersion, Brasaria_CallBackListener listener) {
		Logs.i("info", "Brasaria_Init, gameType == " + gameType + ", gameVersion == " + gameVersion + ", resVersion == " + resVersion);
		Activity activity = Brasaria_Entry_Model.mActivity;
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		Brasaria_Statics.mCallBackListener = listener;
		GameInfo.GameType = gameType;
		model.mGameInfo = new GameInfo(gameVersion);

		// The config must load before the get_cfg_value reads below; each of them would give null
		// otherwise.
		Brasaria_Statics.Init_Config(activity);
		model.localInitData.serviceId = Brasaria_Statics.get_cfg_value("serviceId");
		model.localInitData.channelId = Brasaria_Statics.get_cfg_value("channelId");
		model.localInitData.deviceGroupId = Brasaria_Statics.get_cfg_value("deviceGroupId");
		model.localInitData.localeId = Brasaria_Statics.get_cfg_value("localeId");
		Brasaria_Statics.Init_PhoneInfo(activity);
		// The fee table is loaded before the channel's Init, so Analysis_ChargrInfo(null) can find
		// offline units during a pay.
		Brasaria_OfflineManager.getInstance().LoadOfflineFee(activity);

		Brasaria_Channels_Info info = new Brasaria_Channels_Info();
		try {
			// The name is package plus "." plus class name, and newInstance needs a public
			// no-argument constructor. Any failure, including a wrong type in the cast, becomes an
			// IllegalStateException that keeps the cause.
			mCharging = (Brasaria_Base_Charging) Class.forName(info.getPackageName() + "." + info.getClassName()).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("channel " + info.getClassName() + " not found", e);
		}
		mCharging.Init();
	}

	public void Brasaria_Pay_Console(String propId, String price, String currencyType, String propName, String propCount, String propDes,
			String extendParams, Brasaria_CallBackListener listener) {
		Logs.i("info", "Brasaria_Pay_Console, propId == " + propId + ", price == " + price + ", extendParams == " + extendParams);
		// A second pay while one is running is dropped, and its listener is never called.
		if (Brasaria_Statics.IsExecute) {
			Logs.i("info", "a pay is running");
			return;
		}
		Brasaria_Statics.IsExecute = true;
		// The result listener is replaced on each pay; Brasaria_Statics answers to whichever
		// listener was stored last.
		Brasaria_Statics.mChargingResult = listener;
		Brasaria_Entry_Model.getInstance().mChargeInfo = new ChargeInfo(propId, price, currencyType, propName, propCount, propDes);
		// A null JSON makes the channel read the offline table. On false, the 106 failure still
		// clears IsExecute through PaymentFail.
		if (mCharging.Analysis_ChargrInfo(null)) {
			mCharging.Pay();
		} else {
			Brasaria_Toast.makeText_ex(Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_tip_prasecharginfoerror"), Toast.LENGTH_SHORT);
			Brasaria_Statics.PaymentFail(106);
		}
	}

	/** Sends the code to the gift server at url; its answer reaches callBack on the game's thread. */
	public void Brasaria_GiftExchange(final String code, final String url, final String extendParams, final Brasaria_GiftExchangeCallBack callBack) {
		final Activity activity = Brasaria_Entry_Model.mActivity;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = null;
				try {
					// A null code or extendParams makes URLEncoder throw NullPointerException.
					// That is caught here, res stays null, and the callback gets -1.
					String content = "giftCode=" + URLEncoder.encode(code, "UTF-8") + "&extendParams=" + URLEncoder.encode(extendParams, "UTF-8");
					// Sent as a POST with no retry. With no network the answer is null at once.
					res = new Brasaria_Go_Http(activity).Get_HttpString(url, content, false, true, Brasaria_Statics.getHeader(), 0);
				} catch (Exception e) {
					Logs.e("info", "Brasaria_GiftExchange, e == " + e);
				}
				final String answer = res;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// A null or non-JSON answer throws here, and so does a status of 0
							// that lacks transactionId or signature. Each of these ends in
							// Brasaria_Fail(-1).
							JSONObject json = new JSONObject(answer);
							int status = json.getInt("status");
							if (status == 0) {
								callBack.Brasaria_Success(json.getString("transactionId"), json.getString("signature"));
							} else {
								// Any nonzero status is passed through unchanged, for example 2
								// for a code that was already used.
								callBack.Brasaria_Fail(status);
							}
						} catch (Exception e) {
							Logs.e("info", "Brasaria_GiftExchange, answer == " + answer);
							callBack.Brasaria_Fail(-1);
						}
					}
				});
			}
		}).start();
	}

	public void Brasaria_GoCenter() {
		mCharging.Goto_UserCenter();
	}

	public String Brasaria_GetEnableInterface() {
		return mCharging.GetEnableInterface();
	}

	/** The channel exits; where it cannot and exitApp is set, the game's activity finishes. */
	public void Brasaria_ExitGame(boolean exitApp) {
		// Exit is always called first, because the && short-circuits. exitApp is checked only when
		// Exit returns false.
		if (!mCharging.Exit() && exitApp) {
			Brasaria_Entry_Model.mActivity.finish();
		}
	}

	public boolean Brasaria_EnableMusic() {
		// Only the exact, case-sensitive value "true" enables it; a missing key or "TRUE" gives
		// false.
		return "true".equals(Brasaria_Statics.get_cfg_value("enableMusic"));
	}

	public boolean Brasaria_ShowAdvertisement() {
		return "true".equals(Brasaria_Statics.get_cfg_value("showAdvertisement"));
	}

	/**
	 * Each lifecycle method below only forwards to the channel, so the channel must exist from
	 * Brasaria_Init.
	 */
	public void Brasaria_onStart() {
		mCharging.onStart();
	}

	public void Brasaria_onResume() {
		mCharging.onResume();
	}

	public void Brasaria_onPause() {
		mCharging.onPause();
	}

	public void Brasaria_onStop() {
		mCharging.onStop();
	}

	public void Brasaria_onRestart() {
		mCharging.onRestart();
	}

	public void Brasaria_onDestroy() {
		mCharging.Destroyed();
	}

	public void Brasaria_onConfigurationChanged(Configuration newConfig) {
		mCharging.onConfigurationChanged(newConfig);
	}

	/** The channel has no hook for results of other activities. */
	public void Brasaria_onActivityResult(int requestCode, int resultCode, Intent data) {
		Logs.i("info", "Brasaria_onActivityResult, requestCode == " + requestCode + ", resultCode == " + resultCode);
	}
}
