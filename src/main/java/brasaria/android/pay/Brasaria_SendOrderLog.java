/*
 * Builds the order JSON from the charge info and local ids in Brasaria_Entry_Model, encrypts it
 * with DK_CreateSecret, and posts it on a new thread. The server's answer is only logged and never
 * reaches the game. mChargeInfo must be set, meaning a pay has started; otherwise info.getPropId()
 * throws NullPointerException, which the JSONException catch does not handle.
 */
package brasaria.android.pay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.info.ChargeInfo;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

/** Sends the current order to the billing server (interface 0003), in the background. */
public class Brasaria_SendOrderLog {

	public void SendOrderLog() {
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		ChargeInfo info = model.mChargeInfo;
		JSONObject json = new JSONObject();
		try {
			JSONObject common = new JSONObject();
			common.put("interfaceId", "0003");
			common.put("serviceId", model.localInitData.serviceId);
			common.put("channelId", model.localInitData.channelId);
			JSONObject options = new JSONObject();
			options.put("propId", info.getPropId());
			options.put("propName", info.getPropName());
			options.put("chargeCash", info.getCurrencyPrice());
			options.put("currencyType", info.getCurrencyType());
			options.put("simType", Brasaria_Statics.mSimType);
			options.put("orderTime", Brasaria_Statics.getTimeDate());
			json.put("common", common);
			json.put("options", options);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This channel never fills the network init URL, so the config's initBillingUrl is used.
		String url = model.netInitData.getBilling_Url();
		if (url == null) {
			url = Brasaria_Statics.get_cfg_value("initBillingUrl");
		}
		final String billingUrl = url + "/gameClient/main.do";
		// The body carries the encrypted JSON as hex, and dk names the key beside it.
		final String content = "jsonStr=" + DK_CreateSecret.EncryptByDESFromStringKey(json.toString(), Brasaria_Statics.SecretKey) + "&dk="
				+ Brasaria_Statics.SecretDK;
		final Context context = Brasaria_Entry_Model.mActivity;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A POST with retry 1, so at most two attempts; with no network there are none.
				String res = new Brasaria_Go_Http(context).Get_HttpString(billingUrl, content, false, true, Brasaria_Statics.getHeader(), 1);
				Logs.i("info", "SendOrderLog, res == " + res);
			}
		}).start();
	}
}
