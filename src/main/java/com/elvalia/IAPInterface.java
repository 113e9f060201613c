/*
 * Hosts the Unity game as its Android activity and gives it plain Java methods to call for
 * payments, gift-code redemption, analytics, dialogs, interstitial ads and network time. onCreate
 * stores the activity in mContext and then runs init. init reads the SIM operator, builds the item
 * table, creates and preloads an interstitial, initializes the Brasaria entry with one shared
 * listener, and only then turns on canBuy. Results return to Unity through
 * UnityPlayer.UnitySendMessage, mostly to the IAPCNManager object, while dialog clicks go to
 * FGOLNativeReceiver. Lifecycle callbacks from onStart to onDestroy, activity results and
 * configuration changes are all forwarded to the Brasaria entry.
 */
package com.elvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.unity3d.ShareSDKUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yumi.android.sdk.ads.publish.YumiInterstitial;
import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.yumi.android.sdk.ads.publish.listener.IYumiInterstititalListener;

import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.callback.Brasaria_GiftExchangeCallBack;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_Statics;

public class IAPInterface extends UnityPlayerActivity {

    private static final String TAG = "HSE";

    private Context mContext;
    /**
     * One listener instance, built in init around this activity, is passed to Brasaria_Init and to
     * every Brasaria_Pay_Console call.
     */
    private BrasariaIAPListener mListener;
    /**
     * Holds the paycode of the most recent doPay call; each call overwrites it.
     */
    private String mPaycode;

    /**
     * Gates every purchase and gift result sent to Unity. It stays false until init reaches its
     * last line, so results that arrive earlier are only logged.
     */
    private boolean canBuy=false;
    /**
     * Passed to getItemPriceCent and can therefore change the cent price that doPay sends; it is
     * false unless setCheat is called.
     */
    private boolean mCheat = false;


    public boolean isCanBuy() {
		return canBuy;
	}

	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}

	public void setCheat(boolean cheat) {
		mCheat = cheat;
	}


	/**
	 * Created lazily by showProgressDialog and then reused.
	 */
	private ProgressDialog mProgressDialog;
    /**
     * Built in init. doPay and the price, name and description getters dereference it, so they
     * must not run before init.
     */
    public IAPIdentifier mIAPIdentifier;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before init, because init, the dialogs, the toast and the analytics calls
        // all read mContext.
        mContext = this;
        init();
        // 提供调试模式，方便开发者跟进日志。
        UMGameAgent.setDebugMode(true);
        // SDK初始化代码，传入Context。
        UMGameAgent.init(mContext);
        ShareSDKUtils.prepare(getApplicationContext());
    }

    public void init() {
        Log.d(TAG, "内购接口初始化");
        FlurryHelper.init(mContext);
        // The return value is discarded; the result is read later through the static mobileType.
        getMobileType(mContext);
        Log.e(TAG, mContext.getPackageName()+"++"+mContext.toString());
        mIAPIdentifier = new IAPIdentifier();

        // adID is read here even though it is declared further down. Field initializers run at
        // construction, before onCreate, so it already holds its value. Requesting right away lets
        // the ad load before ShowADView is called.
        interAd = new YumiInterstitial(this, adID, true);
        interAd.requestYumiInterstitial();
        interAd.setInterstitialEventListener(new IYumiInterstititalListener() {

            @Override
            public void onInterstitialClosed() {
                Log.d(TAG, "onInterstitialClosed");

            }

            @Override
            public void onInterstitialPreparedFailed(LayerErrorCode error) {
                Log.d(TAG, "onInterstitialPreparedFailed"+"  "+error);
            }

            @Override
            public void onInterstitialPrepared() {
                Log.d(TAG, "onInterstitialPrepared");

            }

            @Override
            public void onInterstitialExposure() {
                Log.d(TAG, "onInterstitialExposure");

            }

            @Override
            public void onInterstitialClicked() {
                Log.d(TAG, "onInterstitialClicked");
            }
        });

        mListener = new BrasariaIAPListener(IAPInterface.this);
        // The three fixed strings are passed through unchanged, and mListener receives the SDK's
        // callbacks.
        Brasaria_Entry.getInstance(this).Brasaria_Init("2",
                "1.0",
                "1.0",
                mListener);
        
        // Reached only if every step above returns normally. If an earlier step throws, canBuy
        // stays false and purchase results are never forwarded.
        setCanBuy(true);
    }

    /**
     * Starts at 1 and is overwritten by every getMobileType call, including the one in init.
     */
    public static int mobileType = 1;

    /**
     * 获取运营商（1:移动、2:联通、3:电信、0:未知）
     */
    public static int getMobileType(Context context) {
        // Starts at 0, so a SIM code not listed below or an empty code leaves the result at 0.
        int mobileTypeTmp = 0;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's MCC+MNC digits, or an empty string when no SIM is
        // ready. For example, "46001" matches the second branch and gives 2.
        String operator = manager.getSimOperator();
        if (operator.length() > 0) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                Log.d(TAG, "中国移动");
                mobileTypeTmp = 1;
            } else if (operator.equals("46001") || operator.equals("46006")) {
                Log.d(TAG, "中国联通");
                mobileTypeTmp = 2;
            } else if (operator.equals("46003") || operator.equals("46005")) {
                Log.d(TAG, "中国电信");
                mobileTypeTmp = 3;
            } else {
                Log.d(TAG, "中国未知");
            }
        } else {
            Log.d(TAG, "未找到sim卡");
        }
        mobileType = mobileTypeTmp;
        return mobileTypeTmp;
    }

    public void doPay(String productId) {
        Log.e(TAG, "支付 测试:" + productId);
        // The paycode is resolved on the calling thread and captured as final for the runnable,
        // which runs later on the UI thread.
        final String paycode = mIAPIdentifier.getItemPayCode(productId);
        mPaycode = paycode;
        Log.d(TAG, "g+:" + mPaycode);
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    Brasaria_Entry.getInstance(IAPInterface.this).Brasaria_Pay_Console(paycode,
                            getPriceCent(productId),
                            "1",
                            getName(productId),
                            "1",
                            getDes(productId),
                            "",
                            mListener);
                }
            };
            // The pay console is started on the UI thread. The surrounding try only covers posting
            // the runnable; an exception inside run is not caught here.
            this.runOnUiThread(runnable);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }


    }

    /**
     * Callback for doNewPlayerGift. It reports to the same Unity object and method names as
     * purchaseSuccess and purchaseFailed, and applies the same canBuy gate.
     */
    class GiftExchangeCallBack implements Brasaria_GiftExchangeCallBack {

        @Override
        public void Brasaria_Fail(int what) {
            Log.d(TAG, "unity购买失败" + what);
            if (isCanBuy()) {
                // The integer code is sent as its decimal string; for example, 3 becomes "3".
                UnityPlayer.UnitySendMessage("IAPCNManager", "purchaseFailed", what + "");
            }
        }

        @Override
        public void Brasaria_Success(String transactionId, String signature) {
            Log.d(TAG, "unity购买成功" + transactionId + "..." + signature);
            if (isCanBuy()) {
                // Only the transaction ID reaches Unity; the signature is only logged.
                UnityPlayer.UnitySendMessage("IAPCNManager", "purchaseSucceeded", transactionId);
            }
        }

    }

    public void doNewPlayerGift(final String GiftCode, final String Gifturl) {
        Log.e("unity", "支付代码:" + GiftCode);
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    // Creates a new callback for each exchange and passes an empty string as the
                    // third argument.
                    Brasaria_Entry.getInstance(IAPInterface.this).Brasaria_GiftExchange(GiftCode, Gifturl, "", new GiftExchangeCallBack());
                }
            };
            this.runOnUiThread(runnable);
        } catch (Exception e) {
            Log.d("unity", e.toString());
        }
    }


    public String getPrice(String productId) {

        return mIAPIdentifier.getItemPrice(productId);
    }

    public String getPriceCent(String productId) {

        // Returns the price in cents as a string, computed by the item table from the current
        // mCheat flag.
        return mIAPIdentifier.getItemPriceCent(productId, mCheat);
    }

    public String getName(String productId) {

        return mIAPIdentifier.getItemName(productId);
    }

    public String getDes(String productId) {
        return mIAPIdentifier.getItemDes(productId);
    }

    public String getChannelName() {
        // Reads the "channelName" entry from the Brasaria configuration.
        return Brasaria_Statics.get_cfg_value("channelName");
    }

    /**
     * Unity is told only while canBuy is true; otherwise the result is just logged.
     */
    public void purchaseSuccess(String transactionID) {
        Log.d(TAG, "unity购买成功" + transactionID);
        if (isCanBuy()) {
            UnityPlayer.UnitySendMessage("IAPCNManager", "purchaseSucceeded", transactionID);
        }
    }

    public void purchaseFailed(String transactionID) {
        Log.d(TAG, "unity购买失败" + transactionID);
        if (isCanBuy()) {
            UnityPlayer.UnitySendMessage("IAPCNManager", "purchaseFailed", transactionID);
        }
    }


    private void showProgressDialog() {
        // The dialog is built once on first use. Later calls reuse it, and it is shown only if it
        // is not already showing, so repeated calls never stack dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍后...");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // The null check covers the case where showProgressDialog has never run.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    public void showDebugToast(String toastMsg) {
        Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show();
    }


    /**
     * Builds a one-button dialog on the UI thread. If msg_id is -1, the click reports nothing;
     * otherwise it sends "<id>:OK", so 5 becomes "5:OK".
     */
    public void ShowMessageBox(final String title, final String message, final int msg_id) {
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(IAPInterface.this);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        // Not cancelable, so back and outside touches cannot close it. The OK
                        // button is the only way out, so the result is always reported.
                        builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (msg_id != -1)
                                UnityPlayer.UnitySendMessage("FGOLNativeReceiver", "MessageBoxClick", msg_id + ":OK");
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertdialog = builder.create();
                        alertdialog.show();
                    } catch (Exception e) {
                        System.out.println("ShowMessageBox.run: " + e.toString());
                    }
                }

            };

            IAPInterface.this.runOnUiThread(runnable);
            // This logs as soon as the runnable is posted, possibly before the dialog appears.
            System.out.println("ShowMessageBox: " + title + " msg=" + message);
        } catch (Exception e) {
            System.out.println("ShowMessageBoxWithButtons: " + e.toString());
        }
    }

    public void viewMoreGame() {
        Brasaria_Entry.getInstance(this).Brasaria_GoCenter();
    }

    /**
     * Returns true only when the enable-interface JSON has "UserCenter" set exactly to "Enabled".
     * For example, {"UserCenter":"Enabled"} gives true. A missing key or malformed JSON throws
     * JSONException, which is caught here, so the result stays false.
     */
    public boolean ShowMoreGame() {
        boolean flag = false;
        String enable = Brasaria_Entry.getInstance(this).Brasaria_GetEnableInterface();
        Log.d("info", "enable == " + enable);
        try {
            JSONObject json = new JSONObject(enable);
            String userCenter = json.getString("UserCenter");
            if ("Enabled".equals(userCenter)) {
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void UStart(String level) {
        UMGameAgent.startLevel(level);
    }

    public void UEnd(String level) {

        UMGameAgent.finishLevel(level);
    }

    /**
     * Turns a flat JSON object into a String-to-String map of event attributes. For example,
     * '{"mode":"hard"}' becomes {mode=hard}, and value is passed as the event's numeric value.
     */
    public void UEvent(String event, String dic, int value) {
        try {
            JSONObject jObject = new JSONObject(dic);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> it = jObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value_str = jObject.getString(key);
                map.put(key, value_str);
            }
            MobclickAgent.onEventValue(mContext, event, map, value);
        } catch (JSONException e) {
            // With malformed JSON the event is not sent at all; only the error is logged.
            Log.e(TAG, e.toString());
        }


    }

    public void UUserLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    /**
     * Parses dic the same way as the three-argument overload, but sends the event through
     * UMGameAgent.onEvent with no numeric value.
     */
    public void UEvent(String event, String dic) {
        try {
            JSONObject jObject = new JSONObject(dic);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> it = jObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value_str = jObject.getString(key);
                map.put(key, value_str);
            }
            UMGameAgent.onEvent(mContext, event, map);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    public void UUse(String prop_id, int prop_num, double prop_price) {
        UMGameAgent.use(prop_id, prop_num, prop_price);
    }

    public void UPay(double cash, double virtual_currency) {
        // The third argument is fixed at 2 for every payment recorded here.
        UMGameAgent.pay(cash, virtual_currency, 2);
    }

    public void UBuy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    /**
     * Records an event by ID alone, with no attributes.
     */
    public void UUEvent(String data) {
        UMGameAgent.onEvent(mContext, data);
    }

    public void brasariaQuit() {
        Brasaria_Entry.getInstance(this).Brasaria_ExitGame(true);
    }

    public boolean brasariaEnableMusic() {
        return Brasaria_Entry.getInstance(this).Brasaria_EnableMusic();
    }

    public String brasariaEnableInterfaces() {
        String result = Brasaria_Entry.getInstance(this).Brasaria_GetEnableInterface();
        Log.d(TAG, "brasaria need interface: " + result);
        return result;
    }

    public void brasariaMoreGame() {
        Brasaria_Entry.getInstance(this).Brasaria_GoCenter();
    }

    protected void onPause() {
        super.onPause();
        // The analytics agent is paused before the Brasaria entry; onResume follows the same
        // order.
        UMGameAgent.onPause(mContext);
        Brasaria_Entry.getInstance(this).Brasaria_onPause();

    }

    protected void onRestart() {
        super.onRestart();
        Brasaria_Entry.getInstance(this).Brasaria_onRestart();
    }

    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(mContext);
        Brasaria_Entry.getInstance(this).Brasaria_onResume();
    }


    protected void onStart() {
        super.onStart();
        Brasaria_Entry.getInstance(this).Brasaria_onStart();
    }

    protected void onStop() {
        super.onStop();
        Brasaria_Entry.getInstance(this).Brasaria_onStop();
    }

    public void onBackPressed() {
        // The press is consumed while interAd is non-null. init assigns it, so after init the
        // default back handling never runs.
        if (interAd == null) {
            super.onBackPressed();
        }
    }

    protected void onDestroy() {
        if (interAd != null) {
            // The interstitial is torn down before super.onDestroy and the Brasaria cleanup.
            interAd.onDestory();
        }
        super.onDestroy();
        Brasaria_Entry.getInstance(this).Brasaria_onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Brasaria_Entry.getInstance(this).Brasaria_onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Brasaria_Entry.getInstance(this).Brasaria_onConfigurationChanged(newConfig);
    }


    public String GetImageName() {
        try {
            // The pattern always gives 14 digits, so the path ends in "/HSE_" + yyyyMMddHHmmss +
            // ".png" at the external storage root. Null is returned only if an exception is
            // caught.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            Log.d(TAG, "str  " + str);
            return Environment.getExternalStorageDirectory().getPath() + "/HSE_" + str + ".png";
        } catch (Exception ex) {
            System.out.println("GetImageName() ERROR:" + ex.toString());
        }

        return null;
    }

    public void ShowMessageBoxWithButtons(final String title, final String message, final String ok_button,
                                          final String cancel_button, final int msg_id) {
        Log.d(TAG, "ShowMessageBoxWithButtons ");

        try {
            System.out.println("ShowMessageBoxWithButtons: " + title + " msg=" + message);

            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        // mContext is this activity, so the dialog gets the same context that
                        // ShowMessageBox passes directly.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setCancelable(false).setPositiveButton(ok_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (msg_id != -1)
                                UnityPlayer.UnitySendMessage("FGOLNativeReceiver", "MessageBoxClick", msg_id + ":OK");
                                dialog.cancel();
                            }
                        }).setNegativeButton(cancel_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (msg_id != -1)
                                UnityPlayer.UnitySendMessage("FGOLNativeReceiver", "MessageBoxClick", msg_id + ":CANCEL");
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertdialog = builder.create();
                        alertdialog.show();
                    } catch (Exception e) {
                        System.out.println("ShowMessageBoxWithButtons.run: " + e.toString());
                    }
                }

            };
            IAPInterface.this.runOnUiThread(runnable);
        } catch (Exception e) {
            System.out.println("ShowMessageBoxWithButtons: " + e.toString());
        }
    }

    /**
     * Follows the same flow as ShowMessageBoxWithButtons but adds only a positive button, labeled
     * with ok_button.
     */
    public void ShowMessageBoxWithButtons_MI(final String title, final String message, final String ok_button,
                                             final String cancel_button, final int msg_id) {
        Log.d(TAG, "ShowMessageBoxWithButtons ");

        try {
            System.out.println("ShowMessageBoxWithButtons: " + title + " msg=" + message);

            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        // 只有一个按钮，点击时回传 CANCEL
                        builder.setCancelable(false).setPositiveButton(ok_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (msg_id != -1)
                                UnityPlayer.UnitySendMessage("FGOLNativeReceiver", "MessageBoxClick", msg_id + ":CANCEL");
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertdialog = builder.create();
                        alertdialog.show();
                    } catch (Exception e) {
                        System.out.println("ShowMessageBoxWithButtons.run: " + e.toString());
                    }
                }

            };
            IAPInterface.this.runOnUiThread(runnable);
        } catch (Exception e) {
            System.out.println("ShowMessageBoxWithButtons: " + e.toString());
        }
    }




    /**
     * Null until init creates it. ShowADView, onBackPressed and onDestroy all check it for null.
     */
    YumiInterstitial interAd;
    String adPlaceId = "YOUR_AD_PLACE_ID";
    /**
     * Read by init when it constructs the interstitial.
     */
    String adID = "YOUR_YUMI_APP_ID";

    /**
     * Passes through the Brasaria entry's own decision on whether ads are to be shown.
     */
    public boolean Brasaria_ShowAdvertisement() {
        return Brasaria_Entry.getInstance(this).Brasaria_ShowAdvertisement();

    }


    /**
     * The show call is posted to the UI thread. If init has not yet created interAd, it only logs.
     */
    public void ShowADView() {
        Log.e(TAG, "AD");
        try {
            Log.e(TAG, "run");

            Runnable runnable = new Runnable() {
                public void run() {

                    if (interAd != null) {
                        Log.e(TAG, "interAd  yumi  id = " + adID);
                        interAd.showInterstitial(false);
                    } else {
                        Log.e(TAG, "interAd == null");
                    }

                }
            };
            this.runOnUiThread(runnable);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * The request runs on a new background thread because Android does not allow network access on
     * the main thread. The result reaches Unity asynchronously through setWebTime, and nothing is
     * sent if the request fails.
     */
    public void getWebsiteDatetime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("HSE getWebsiteDatetime run ");

                String webUrl = "http://www.beijing-time.org";
                String format = "yyyy-MM-dd HH:mm:ss";

                try {
                    System.out.println("HSE getWebsiteDatetime run try");
                    if (webUrl != "") {
                        URL url = new URL(webUrl);
                        URLConnection uc = url.openConnection();
                        uc.connect();
                        // getDate returns the response's Date header in milliseconds since the
                        // epoch, or 0 when the header is absent.
                        long ld = uc.getDate();
                        java.util.Date date = new Date(ld);
                        // Formats in the device's default time zone; Locale.CHINA affects only the
                        // locale-dependent symbols. The result is a 19-character "yyyy-MM-dd
                        // HH:mm:ss" string.
                        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
                        System.out.println("HSE date  =  " + sdf.format(date));
                        UnityPlayer.UnitySendMessage("IAPCNManager", "setWebTime", sdf.format(date));
                    } else {
                        System.out.println("URL Error!!!");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

    }

}
