/*
 * Singleton bridge between the charge flow and the DKPlatform payment SDK. init reads the screen
 * orientation from manifest metadata, initialises the SDK in pay mode and reports init success,
 * while onResume, onPause and exit forward lifecycle events to the SDK. StartPay checks the
 * network, fetches charge info through Brasaria_GetChargeInfo, stores the parsed ChargeInfo and
 * the channel's props id and user data, and then pay opens the SDK pay center. RechargeCallback
 * maps the SDK result to PaymentSuccess or PaymentFail. All calls use
 * Brasaria_Entry_Model.mActivity, so it must be set first.
 */
package brasaria.android.channels.m4cBaidu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONObject;

import brasaria.android.channels.Info.Brasaria_GetChargeInfo;
import brasaria.android.info.ChargeInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

public class Brasaria_4C_Baidu {
	
	/**
	 * mPropsId and mUserdata are filled from the channel data in StartPay and read by pay, so pay
	 * only has them after a successful charge info reply.
	 */
	private String mPropsId;
	private String mUserdata;
	
	/**
	 * The empty default makes init pass false to the SDK unless the metadata value is exactly
	 * landscape.
	 */
	private String screen = "";

	private static Brasaria_4C_Baidu mBrasaria_4C_Baidu = null;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static Brasaria_4C_Baidu getInstance() {
		if (mBrasaria_4C_Baidu == null) {
			mBrasaria_4C_Baidu = new Brasaria_4C_Baidu();
		}
		return mBrasaria_4C_Baidu;
	}

	public void init(Context con) {
		
		readGameID(con);
		
		// The callback only parses function_code and logs when it equals 5001; parse errors are
		// logged and otherwise ignored.
		DKPlatform.getInstance().init(Brasaria_Entry_Model.mActivity, "landscape".equals(this.screen),
				DKPlatformSettings.SdkMode.SDK_PAY, null, null, new IDKSDKCallBack() {
					@Override
					public void onResponse(
							String arg) {
						try {
							JSONObject response = new JSONObject(
									arg);

							int functionCode = response
									.getInt("function_code");

							if (functionCode == 5001) {
								Logs.i("msg",
										"baidu init = BDG_CROSSRECOMMEND_INIT_FINSIH");
							}

						} catch (Exception e) {
							e.printStackTrace();
							Logs.e("msg", "baidu init, e == "+e);
						}
					}
				});
		
		
		DKPlatform.getInstance().bdgameInit(Brasaria_Entry_Model.mActivity, new IDKSDKCallBack() {
			
			@Override
			public void onResponse(String arg) {
				Logs.i("msg", "baidu bggameInit, arg = "+arg);
			}
		});
		
		// Init success is reported right away, without waiting for either SDK callback.
		Brasaria_Statics.mCallBackListener.Brasaria_InitSuccess();
	}
	
	/**
	 * A missing key sets screen to null, which still compares unequal to landscape. Any exception,
	 * such as absent metadata, is caught and leaves screen unchanged.
	 */
	private void readGameID(Context con) {

		try {
			ApplicationInfo applicationInfo = con
					.getPackageManager().getApplicationInfo(
							con.getPackageName(), PackageManager.GET_META_DATA);

			this.screen = applicationInfo.metaData.getString("brasaria_screenOrientation");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onResume(){
		DKPlatform.getInstance().resumeBaiduMobileStatistic(Brasaria_Entry_Model.mActivity);
	}
	
	public void onPause(){
		DKPlatform.getInstance().pauseBaiduMobileStatistic(Brasaria_Entry_Model.mActivity);
	}
	
	public void exit() {
		DKPlatform.getInstance().bdgameExit(Brasaria_Entry_Model.mActivity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String arg) {
				Logs.i("msg", "bdgameExit arg0 =  "+arg);
				// The call to Brasaria_4C_Jscmcc.jsExit happens only after the SDK exit callback
				// fires.
				Brasaria_4C_Jscmcc.getInstance().jsExit();
			}
		});
	}

	
	 /**
	  * Reads function_status_code from the SDK reply. 3010 logs the optional bd_order fields and
	  * reports success; 3015 gives 100, 3014 and 3012 give 103, 3011 gives 102, and 3013, any
	  * other code or an unparsable reply give -4.
	  */
	 IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() { 

         @Override 
         public void onResponse(String arg) { 
             Logs.i("msg", "RechargeCallback, arg == " + arg);
             try { 
                 JSONObject response = new JSONObject(arg); 
                 int responseCode = response.getInt("function_status_code"); 

                 if (responseCode == 3010) { 
                     //支付成功 

                     String mOrderId = null, mOrderStatus = null, mOrderProductId = null, mOrderPrice = null, mOrderPayChannel = null, mOrderPriceOriginal = null; 
                     // Each order field is read only when present, so absent ones are logged as
                     // null and none of them is passed on.
                     if (response.has("bd_order_id")) { 
                         mOrderId = response.getString("bd_order_id"); 
                     } 

                     if (response.has("bd_order_status")) { 
                         mOrderStatus = response.getString("bd_order_status"); 
                     } 
                     if (response.has("bd_order_product_id")) { 
                         mOrderProductId = response.getString("bd_order_product_id"); 
                     } 

                     if( response.has("bd_order_pay_channel")){ 
                         mOrderPayChannel = response.getString("bd_order_pay_channel"); 
                     } 

                     if (response.has("bd_order_price")) { 
                         mOrderPrice = response.getString("bd_order_price"); 
                     } 

                     if (response.has("bd_order_price_original")) { 
                         mOrderPriceOriginal = response.getString("bd_order_price_original"); 
                     } 

                     Logs.i("msg","mOrderId == "+mOrderId+"\nmOrderStatus == "+mOrderStatus+"\nmOrderProductId == "+mOrderProductId+"\nmOrderPrice == "+mOrderPrice+"\nmOrderPayChannel == "+mOrderPayChannel+"\nmOrderPriceOriginal == "+mOrderPriceOriginal);
                     Brasaria_Statics.PaymentSuccess();

                 } else if (responseCode == 3015) { 
                     //商品库存不足 
                	 Brasaria_Statics.PaymentFail(100);
                 } else if (responseCode == 3014) { 
                     //商品不存在 
                	 Brasaria_Statics.PaymentFail(103);
                 } else if (responseCode == 3011) { 
                     //支付失败 
                	 Brasaria_Statics.PaymentFail(102);
                 } else if ((responseCode == 3013)) { 
                     //支付取消 
                	 Brasaria_Statics.PaymentFail(-4);
                 } else if (responseCode == 3012) { 
                     //不支持的服务 
                	 Brasaria_Statics.PaymentFail(103);
                 } else { 
                     // 发生异常退出服务中心，请返回游戏订购 
                	 Brasaria_Statics.PaymentFail(-4);
                 } 
             } catch (Exception e) { 
                 e.printStackTrace(); 
                 // 发生异常退出服务中心，请返回游戏订购 
            	 Brasaria_Statics.PaymentFail(-4);
             } 

         } 
     }; 
     
     private void pay(Activity act) {
 		Logs.i("msg", "start pay by weixin...");

 		// CombinePrice is treated as a number in hundredths, so 600 becomes 6.0 and is sent as the
 		// string "6.0". A null or non-numeric value throws here.
 		float price = Float.parseFloat(Brasaria_Entry_Model.getInstance().mChargeInfo.getCombinePrice()) / 100;

 		String unit = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName();
 		String count = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropCount();

 		String product_name;

 		// This uses the same naming rule as the charge request: count "1" gives the bare name,
 		// otherwise the count is followed by the name.
 		if ("1".equals(count)) {
 			product_name = unit;
 		} else {
 			product_name = count + unit;
 		}

 		GamePropsInfo gamePropsInfo = new GamePropsInfo(mPropsId, String.valueOf(price), product_name, mUserdata);
 		gamePropsInfo.setThirdPay("qpfangshua");
		DKPlatform.getInstance().invokePayCenterActivity(act, gamePropsInfo, RechargeCallback, "tencentmm");
 	}
     
	public void StartPay(String chargeunitId) {

		// Without a network connection, IsExecute is cleared and failure -5 is reported before any
		// request is made.
		if (!DK_GetPhoneInfo.getInstance(Brasaria_Entry_Model.mActivity).NetworkIsAvailable()) {
			Brasaria_Toast.makeText_ex(Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_tip_opennetwork"), Toast.LENGTH_LONG);
			Brasaria_Statics.IsExecute = false;
			Brasaria_Statics.PaymentFail(-5);
			return;
		}

		// The prop fields are read from the current mChargeInfo here because the server's parsed
		// result replaces that object later.
		Brasaria_GetChargeInfo mGetChargeInfo = new Brasaria_GetChargeInfo(Brasaria_Entry_Model.mActivity);

		String mPropId = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId();
		String mPropName = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName();
		String mPropDes = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropDes();
		String mPropCount = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropCount();
		String mCurrencyPrice = Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyPrice();
		String mCurrencyType = Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyType();

		// Extend params, deliver URL and virtual coin are passed as empty strings, and the request
		// builder turns the empty virtual coin into -1.
		mGetChargeInfo.start_getChargeInfo_new(mPropId, mPropName, mPropCount, mCurrencyPrice, mCurrencyType, "", "", chargeunitId, "",
				new Brasaria_GetChargeInfo.GetChargeInfo_Listener() {
					@Override
					public void start() {
						Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity,
								Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_tip_pay_prepareing"), false);
					}

					@Override
					public void GetChargeInfo_Res(int status, int reset, JSONObject res) {
						// Only reset 21000 with status 0 counts as a usable reply; anything else
						// shows a toast with the reset code and reports failure with it.
						Brasaria_Loading.stop_Loading();
						if ((reset == 21000) && (status == 0)) {
							// The parsed object is given the local prop name, count, description,
							// unit and price below. A null parse result fails with 106.
							Brasaria_Entry_Model.getInstance().mChargeInfo = ChargeInfo.praseToChargeInfo(mPropId, mCurrencyType, res);

							if (Brasaria_Entry_Model.getInstance().mChargeInfo == null) {
								Brasaria_Statics.IsExecute = false;
								Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
										Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_tip_prasecharginfoerror"), Toast.LENGTH_SHORT);
								Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(106, "", mPropId);
								return;
							}

							Brasaria_Entry_Model.getInstance().mChargeInfo.setPropName(mPropName);
							Brasaria_Entry_Model.getInstance().mChargeInfo.setPropCount(mPropCount);
							Brasaria_Entry_Model.getInstance().mChargeInfo.setPropDes(mPropDes);
							Brasaria_Entry_Model.getInstance().mChargeInfo.setVirtualCoinUnit("brasariaParam="+chargeunitId);
							Brasaria_Entry_Model.getInstance().mChargeInfo.setVirtualCoin("");
							Brasaria_Entry_Model.getInstance().mChargeInfo.setCurrencyPrice(mCurrencyPrice);

							String ChargeType = Brasaria_Entry_Model.getInstance().mChargeInfo.getChargeType();
							// Only charge type "1" starts the SDK payment; other types reach the
							// IsExecute reset without any payment result being reported.
							if (ChargeType.equals("1")) {
								try {
									
									// If mPropsId or mUserdata is missing from the channel data,
									// the exception is caught, shown as a toast and reported as a
									// failure with the reset code.
									mPropsId = Brasaria_Entry_Model.getInstance().mChargeInfo.getChannelData().getString("mPropsId");
									mUserdata = Brasaria_Entry_Model.getInstance().mChargeInfo.getChannelData().getString("mUserdata");

									pay(Brasaria_Entry_Model.mActivity);

								} catch (Exception e) {
									e.printStackTrace();
									Logs.e("msg", "Analysis_ChargrInfo, e == "+e);
									Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_tip_getcharginfoerror") + reset, Toast.LENGTH_SHORT);
									Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(reset, "", mPropId);
								}
							}
						} else {

							Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_tip_getcharginfoerror") + reset, Toast.LENGTH_SHORT);
							Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(reset, "", mPropId);
						}
						// IsExecute is cleared on every path that reaches here, including right
						// after pay has opened the pay center.
						Brasaria_Statics.IsExecute = false;
					}
		});
	}

}
