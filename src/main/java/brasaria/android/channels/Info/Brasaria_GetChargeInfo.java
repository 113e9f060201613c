/*
 * Requests charge information for one purchase from the billing server and reports the outcome to
 * a listener. start_getChargeInfo_new stores the extra parameters and the listener, calls start(),
 * builds a JSON body with common and options sections, and hands it to an AsyncTask. The
 * background step DES-encrypts the body, posts it with a dk field and decrypts the reply, and
 * onPostExecute parses the reply on the main thread. The listener gets status, reset and the
 * options object, except in the status 1 / reset 26000 case, which shows a tip dialog instead.
 */
package brasaria.android.channels.Info;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.info.GameInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Tip;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

public class Brasaria_GetChargeInfo {

	private static final String Log_Tag = "Brasaria_Charge_GetChargeInfo ==>";
	
	/**
	 * These are the status values passed to the listener, and GetChargeInfo_Fail is also the
	 * default for status and reset when the reply cannot be parsed.
	 */
	public static final int GetChargeInfo_Success = 1000;
	public static final int GetChargeInfo_Fail = -1;
	
	private Context mContext = null;
	private GetChargeInfo_Listener mListener = null;
	private String GetBilling_Url = null;
	
	private String ExtendParams = null;
	private String Gameurl = null;
	

	private ExecuteTask mTask = null;
	
	/**
	 * Set from the reply's desc field in Response and kept in a field so the Runnable posted to
	 * the UI thread can read it.
	 */
	String desc = "";

	/**
	 * Builds the endpoint once from the network init billing URL, falling back to the
	 * initBillingUrl config value, with /gameClient/main.do appended.
	 */
	public Brasaria_GetChargeInfo(Context context) {
		mContext = context;
		String url = Brasaria_Entry_Model.getInstance().netInitData.getBilling_Url();
		if(url == null){
			url = Brasaria_Statics.get_cfg_value("initBillingUrl");
		}
		GetBilling_Url = url + "/gameClient/main.do";
	}

	/**
	 * chargeunitId is sent as virtualCoinUnit with a brasariaParam= prefix. When IsNull rejects
	 * the URL, a toast is shown and the listener gets reset -2 without any task running.
	 */
	public void start_getChargeInfo_new(String propid, String propname, String propcount, String chargeCash, String currencyType, String Params,
			String gameurl,String chargeunitId,String virtualCoin,  GetChargeInfo_Listener listener) {

		this.ExtendParams = Params;
		this.Gameurl = gameurl;
		this.mListener = listener;
		
		if (this.mListener != null) {
			this.mListener.start();
		}
		if (Brasaria_Statics.IsNull(this.GetBilling_Url)) {
			Brasaria_Toast.makeText(mContext, mContext.getString(Brasaria_GetResId.GetId(mContext, "brasaria_tip_payurlerror", "string")), Toast.LENGTH_SHORT);
			mListener.GetChargeInfo_Res(GetChargeInfo_Fail, -2, null);
		} else {
			mTask = new ExecuteTask();
			mTask.execute(ReqData_getChargeInfo_new(propid, propname, propcount, chargeCash, currencyType, "brasariaParam="+chargeunitId,virtualCoin));
		}
	}
	
	// Async Task
	private class ExecuteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return GetData(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// A cancelled task is reported as a null reply, which Response turns into a failure
			// callback.
			if (isCancelled()) {
				Response(null);
			} else {
				Response(result);
			}
		}

		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * Null strings become empty strings, and empty virtual coin fields become -1. The prop name is
	 * prefixed with the count unless the count is exactly "1", so count 5 with name Gem gives
	 * 5Gem. A JSONException is only logged, so a partly filled object can still be sent.
	 */
	private String ReqData_getChargeInfo_new(String propid, String propname, String propcount, String chargeCash, String currencyType, String virtualCoinUnit,String virtualCoin) {

		JSONObject jObject = new JSONObject();

		JSONObject jObject_options = new JSONObject();

		try {

			jObject_options.put("chargeCash", chargeCash);
			jObject_options.put("currencyType", currencyType);
			jObject_options.put("propId", emptyIfNull(propid));
			jObject_options.put("virtualCoinUnit", minusOneIfEmpty(virtualCoinUnit));
			jObject_options.put("virtualCoin", minusOneIfEmpty(virtualCoin));

			String name = "";
			if ("1".equals(propcount)) {
				name = propname;
			} else {
				name = propcount + propname;
			}
			jObject_options.put("propName", emptyIfNull(name));
			jObject_options.put("propCount", emptyIfNull(propcount));
			jObject_options.put("sdkVersion", emptyIfNull(Brasaria_Statics.SDKVER));
			jObject_options.put("userId", emptyIfNull(Brasaria_Entry_Model.getInstance().userInfo.getUserID()));
			// roleId is filled with the same user ID as userId.
			jObject_options.put("roleId", emptyIfNull(Brasaria_Entry_Model.getInstance().userInfo.getUserID()));
			jObject_options.put("roleName", "");
			jObject_options.put("gameType", emptyIfNull(GameInfo.GameType));
			jObject_options.put("gameServerId", emptyIfNull("1"));
			jObject_options.put("gameClientVersion", emptyIfNull(Brasaria_Entry_Model.getInstance().mGameInfo.getGameVersion()));
			jObject_options.put("extendParams", emptyIfNull(ExtendParams));
			jObject_options.put("deliverUrl", emptyIfNull(Gameurl));

			jObject.put("common", ReqData_head());
			jObject.put("options", jObject_options);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logs.i("info", Log_Tag + "ReqData_getChargeInfo()  = " + jObject.toString());
		return jObject.toString();
	}

	// 获取 HEAD
	private JSONObject ReqData_head() {
		JSONObject jObject = new JSONObject();

		try {
			JSONObject jObject_device = new JSONObject();

			// The head carries the interface id, token and local init ids, plus a device block
			// with MAC and phone number from the cached phone info map; idfa and deviceUniqueId
			// are always sent empty.
			jObject.put("interfaceId", "0002");
			jObject.put("tokenId", emptyIfNull(Brasaria_Entry_Model.getInstance().userInfo.getUserToken()));
			jObject.put("serviceId", emptyIfNull(Brasaria_Entry_Model.getInstance().localInitData.serviceId));
			jObject.put("channelId", emptyIfNull(Brasaria_Entry_Model.getInstance().localInitData.channelId));
			jObject.put("deviceGroupId", emptyIfNull(Brasaria_Entry_Model.getInstance().localInitData.deviceGroupId));
			jObject.put("localeId", emptyIfNull(Brasaria_Entry_Model.getInstance().localInitData.localeId));

			jObject_device.put("mac", emptyIfNull(Brasaria_Statics.mMapPhoneInfo.get("p_info_mac")));
			jObject_device.put("idfa", "");
			jObject_device.put("deviceUniqueId", "");
			jObject_device.put("phoneNum", emptyIfNull(Brasaria_Statics.mMapPhoneInfo.get("p_info_number")));
			jObject.put("device", jObject_device);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObject;
	}

	// 获取数据
	private String GetData(String request) {
		// A null request yields null, which Response reports as a failure.
		if (request == null || request == "") {
			return null;
		}

		String des = null;

		Brasaria_Go_Http http_go = new Brasaria_Go_Http(mContext);

		StringBuilder builder = new StringBuilder();
		builder.append("jsonStr=");
		// The body is form-encoded as jsonStr, holding the DES ciphertext, followed by dk. The
		// reply is decrypted with the same SecretKey, and a null HTTP result gives null.
		builder.append(DK_CreateSecret.EncryptByDESFromStringKey(request, Brasaria_Statics.SecretKey));
		builder.append("&dk=");
		builder.append(Brasaria_Statics.SecretDK);
		String src = http_go.Get_HttpString(GetBilling_Url, builder.toString(), false, true, Brasaria_Statics.getHeader(), 0);

		if (src != null) {
			des = DK_CreateSecret.DecryptByDESFromStringKey(src, Brasaria_Statics.SecretKey);
			Logs.i("info", Log_Tag + "des result == " + des);
		}
		return des;
	}

	// Response
	private void Response(String res) {
		// A null or empty reply calls the listener with -1 for both status and reset.
		if (res == null || res == "") {
			mListener.GetChargeInfo_Res(GetChargeInfo_Fail, GetChargeInfo_Fail, null);
			return;
		}

		int status = GetChargeInfo_Fail;
		int reset = GetChargeInfo_Fail;

		JSONObject JSON_head = null;
		JSONObject JSON_options = null;

		try {
			JSONObject json_res = new JSONObject(res);
			JSON_head = json_res.getJSONObject("common");
			JSON_options = json_res.getJSONObject("options");
			// A missing common or options object or field throws JSONException, leaving status and
			// reset at -1 and options possibly null; the listener still receives these values.
			status = JSON_head.getInt("status");
			reset = JSON_head.getInt("reset");
			desc = JSON_head.getString("desc");
			
			// Status 1 with reset 26000 shows a dialog with the server desc on the UI thread and
			// returns without calling the listener. Confirming the dialog stops the loading view
			// and clears IsExecute.
			if((status == 1) && (reset == 26000)){
				Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						new Brasaria_Tip(mContext, true, Brasaria_GetResId.GetString(mContext, "brasaria_tip_backgame"), "", desc, new Brasaria_Tip.OnTipClickListener() {
							
							@Override
							public void onClickConfirm() {
								Brasaria_Loading.stop_Loading();
								Brasaria_Statics.IsExecute = false;
							}
							
							@Override
							public void onClickCancel() {
								
							}
						}).show();
						
					}
				});
				
				return;
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (mListener != null) {
			mListener.GetChargeInfo_Res(status, reset, JSON_options);
		}
	}
	

	
	
	private String emptyIfNull(String arg) {
		if (arg == null)
			return "";
		else
			return arg;
	}
	
	/**
	 * Relies on Brasaria_Statics.IsNull, so anything it treats as empty is sent as -1.
	 */
	private String minusOneIfEmpty(String arg) {
		if (Brasaria_Statics.IsNull(arg)) {
			return "-1";
		} else {
			return arg;
		}

	}

	/**
	 * start is called before the request. GetChargeInfo_Res is called from onPostExecute on the
	 * main thread, or synchronously when the URL check fails.
	 */
	public interface GetChargeInfo_Listener {
		void start();

		void GetChargeInfo_Res(int status, int reset, JSONObject json);
	}

}
