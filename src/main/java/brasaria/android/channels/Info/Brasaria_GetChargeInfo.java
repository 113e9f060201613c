package brasaria.android.channels.Info;

import android.content.Context;
import android.os.AsyncTask;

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
	
	public static final int GetChargeInfo_Success = 1000;
	public static final int GetChargeInfo_Fail = -1;
	
	private Context mContext = null;
	private GetChargeInfo_Listener mListener = null;
	private String GetBilling_Url = null;
	
	private String ExtendParams = null;
	private String Gameurl = null;
	

	private ExecuteTask mTask = null;
	
	String desc = "";

	public Brasaria_GetChargeInfo(Context context) {
		mContext = context;
		String url = Brasaria_Entry_Model.getInstance().netInitData.getBilling_Url();
		if(url == null){
			url = Brasaria_Statics.get_cfg_value("initBillingUrl");
		}
		GetBilling_Url = url + "/gameClient/main.do";
	}

	public void start_getChargeInfo_new(String propid, String propname, String propcount, String chargeCash, String currencyType, String Params,
			String gameurl,String chargeunitId,String virtualCoin,  GetChargeInfo_Listener listener) {

		this.ExtendParams = Params;
		this.Gameurl = gameurl;
		this.mListener = listener;
		
		if (this.mListener != null) {
			this.mListener.start();
		}
		if (Brasaria_Statics.IsNull(this.GetBilling_Url)) {
			Brasaria_Toast.makeText(mContext, mContext.getString(Brasaria_GetResId.GetId(mContext, "brasaria_tip_payurlerror", "string")), 0);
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
			String des = null;
			if (isCancelled()) {
				des = null;
			} else {
				des = result;
			}
			Response(des);
		}

		@Override
		protected void onCancelled() {
		}
	}

	private String ReqData_getChargeInfo_new(String propid, String propname, String propcount, String chargeCash, String currencyType, String virtualCoinUnit,String virtualCoin) {

		JSONObject jObject = new JSONObject();

		JSONObject jObject_optios = new JSONObject();

		try {

			jObject_optios.put("chargeCash", chargeCash);
			jObject_optios.put("currencyType", currencyType);
			jObject_optios.put("propId", isStringNull(propid));
			jObject_optios.put("virtualCoinUnit", isStringNull_2(virtualCoinUnit));
			jObject_optios.put("virtualCoin", isStringNull_2(virtualCoin));

			String name = "";
			if ("1".equals(propcount)) {
				name = propname;
			} else {
				name = propcount + propname;
			}
			jObject_optios.put("propName", isStringNull(name));
			jObject_optios.put("propCount", isStringNull(propcount));
			jObject_optios.put("sdkVersion", isStringNull(Brasaria_Statics.SDKVER));
			jObject_optios.put("userId", isStringNull(Brasaria_Entry_Model.getInstance().userInfo.getUserID()));
			jObject_optios.put("roleId", isStringNull(Brasaria_Entry_Model.getInstance().userInfo.getUserID()));
			jObject_optios.put("roleName", "");
			jObject_optios.put("gameType", isStringNull(GameInfo.GameType));
			jObject_optios.put("gameServerId", isStringNull("1"));
			jObject_optios.put("gameClientVersion", isStringNull(Brasaria_Entry_Model.getInstance().mGameInfo.getGameVersion()));
			jObject_optios.put("extendParams", isStringNull(ExtendParams));
			jObject_optios.put("deliverUrl", isStringNull(Gameurl));

			jObject.put("common", ReqData_head());
			jObject.put("options", jObject_optios);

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

			jObject.put("interfaceId", "0002");
			jObject.put("tokenId", isStringNull(Brasaria_Entry_Model.getInstance().userInfo.getUserToken()));
			jObject.put("serviceId", isStringNull(Brasaria_Entry_Model.getInstance().localInitData.serviceId));
			jObject.put("channelId", isStringNull(Brasaria_Entry_Model.getInstance().localInitData.channelId));
			jObject.put("deviceGroupId", isStringNull(Brasaria_Entry_Model.getInstance().localInitData.deviceGroupId));
			jObject.put("localeId", isStringNull(Brasaria_Entry_Model.getInstance().localInitData.localeId));

			jObject_device.put("mac", isStringNull(Brasaria_Statics.mMapPhoneInfo.get("p_info_mac")));
			jObject_device.put("idfa", "");
			jObject_device.put("deviceUniqueId", "");
			jObject_device.put("phoneNum", isStringNull(Brasaria_Statics.mMapPhoneInfo.get("p_info_number")));
			jObject.put("device", jObject_device);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObject;
	}

	// 获取数据
	private String GetData(String restem) {
		if (restem == null || restem == "") {
			return null;
		}

		String des = null;

		Brasaria_Go_Http http_go = new Brasaria_Go_Http(mContext);

		StringBuilder builder = new StringBuilder();
		String Content = "";
		builder.append("jsonStr=");
		builder.append(DK_CreateSecret.EncryptByDESFromStringKey(restem, Brasaria_Statics.SecretKey));
		builder.append("&dk=");
		builder.append(Brasaria_Statics.SecretDK);
		Content = builder.toString();
		String src = null;
		src = http_go.Get_HttpString(GetBilling_Url, Content, false, true, Brasaria_Statics.getHeader(), 0);

		if (src != null) {
			des = DK_CreateSecret.DecryptByDESFromStringKey(src, Brasaria_Statics.SecretKey);
			Logs.i("info", Log_Tag + "des result == " + des);
		}
		return des;
	}

	// Response
	private void Response(String res) {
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
			status = JSON_head.getInt("status");
			reset = JSON_head.getInt("reset");
			desc = JSON_head.getString("desc");
			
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
	

	
	
	private String isStringNull(String arg) {
		if (arg == null)
			return "";
		else
			return arg;
	}
	
	private String isStringNull_2(String arg) {
		if (Brasaria_Statics.IsNull(arg)) {
			return "-1";
		} else {
			return arg;
		}

	}

	public interface GetChargeInfo_Listener {
		void start();

		void GetChargeInfo_Res(int status, int reset, JSONObject json);
	}

}
