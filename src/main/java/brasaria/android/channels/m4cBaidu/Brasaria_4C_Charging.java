/*
 * Routes an in-app purchase to one of several carrier billing SDKs or to Baidu, based on the SIM
 * operator and a price-keyed offline fee table. Init prepares the SDKs and reads the fee-table
 * format version by reflection. Analysis_ChargrInfo then uses that version to pick a parser, which
 * chooses a route and stores its codes in fields. Pay reads those fields, launches the matching
 * SDK and reports the outcome through Brasaria_Statics.PaymentSuccess or PaymentFail, usually from
 * the SDK callback. Analysis must therefore run before Pay for a purchase to reach any SDK.
 */
package brasaria.android.channels.m4cBaidu;

import android.content.res.Configuration;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_OfflineManager;
import brasaria.android.pay.Brasaria_SendOrderLog;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.logs.Logs;

public class Brasaria_4C_Charging extends Brasaria_Base_Charging {

	private String mm_Pay_Code = "";
	/**
	 * Consume code from the YOUXIJIDIDANJISDK unit; Pay passes it to the Jscmcc helper together
	 * with chargeunitId.
	 */
	private String mBillingIndex = "";
	/**
	 * Unicom custom code from the UNIPAYSDK unit; Pay sends only its last three characters.
	 */
	private String mVacCustomCode = "";
	/**
	 * Prop alias from the DIANXINAIYOUXIDANJISDK unit; Pay sends it to EgamePay as "toolsAlias".
	 */
	private String mEgame_Prop_Alias = "";
	/**
	 * Route identifiers stored in mPayType. The initial value 0 matches no case, so Pay's switch
	 * does nothing until an analysis picks a route.
	 */
	private static final int PayType_cmcc = 1;
	private static final int PayType_cum = 2;
	private static final int PayType_ctm = 3;
	private static final int PayType_jscmcc = 4;
	private static final int PayType_baidu = 5;
	private int mPayType = 0;
	/**
	 * Built anew on every Pay call from the current time plus two random characters.
	 */
	private String sdkOrderId;// sdk订单号
	private String chargeTime;// 支付时间
	/**
	 * Cleared at the start of each analysis and set only when a charge unit is found. Pay passes
	 * it to the Jscmcc and Baidu routes.
	 */
	private String chargeunitId;
	/**
	 * Selects the fee-table parser. It stays 0 if Init throws before reading it, and 0 sends
	 * analysis to the old parser.
	 */
	private int offlineManagerVersion;

	@Override
	public boolean Login() {
		// No account login exists on this channel, so the method reports false.
		return false;
	}

	@Override
	public void Init() {
		// One try covers every step, so the order matters. If Jscmcc init throws, EgamePay and
		// Baidu are never initialised and offlineManagerVersion keeps 0. EgamePay is set up only
		// on a CTM SIM, the only case where Pay can route to it.
		try {
			Brasaria_4C_Jscmcc.getInstance().init(Brasaria_Entry_Model.mActivity);
			if ("CTM".equals(Brasaria_Statics.mSimType))
				EgamePay.init(Brasaria_Entry_Model.mActivity);
			offlineManagerVersion = getOfflineManagerVersion();
			Logs.i("msg", "offlineManagerVersion == " + offlineManagerVersion);
			Brasaria_4C_Baidu.getInstance().init(Brasaria_Entry_Model.mActivity);
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("info", "4c sdk init fail, e == " + e);
		}
	}

	private int getOfflineManagerVersion() {
		// Stays 1 when the class or field cannot be read, so the old parser is used unless the
		// manager exposes the version.
		int version = 1;
		try {
			Class c = Class.forName("brasaria.android.pay.Brasaria_OfflineManager");
			Field f = c.getField("offlineFeeIdVersion");
			// getInt(null) reads a static field. The field must be public because getField only
			// returns public members.
			version = f.getInt(null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void SwitchAccount() {

	}

	@Override
	public void Goto_UserCenter() {

	}

	@Override
	public void logout() {

	}

	@Override
	public boolean Pay() {
		// Dashes, spaces and colons are stripped from the timestamp and two random characters are
		// appended, giving a compact, mostly unique order id.
		sdkOrderId = Brasaria_Statics.getTimeDate().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "") + Brasaria_Statics.CreateRandomString(2);
		Logs.i("info", "sdkOrderId == " + sdkOrderId);
		chargeTime = Brasaria_Statics.getTimeDate();
		Logs.i("info", "chargeTime == " + chargeTime);
		try {
			// The route was fixed by the last analysis. Each SDK reports its result
			// asynchronously, so Pay always returns true no matter how the purchase ends.
			switch (mPayType) {
			case PayType_cmcc:
				break;
			case PayType_cum:
				// Keeps the last three characters. For example, "ABCDE12345" yields "345". A code
				// shorter than three characters throws StringIndexOutOfBoundsException, and the
				// catch below reports failure 102.
				String customcode = mVacCustomCode.substring(mVacCustomCode.length() - 3, mVacCustomCode.length());
				Logs.i("info", "Pay, PayType_cum, customcode == " + customcode);
				Utils.getInstances().pay(Brasaria_Entry_Model.mActivity, customcode, new Utils.UnipayPayResultListener() {
					@Override
					public void PayResult(String paycode, int flag1, int flag2, String msg) {
						Logs.i("info", "paycode == " + paycode + ", flag1 == " + flag1 + ", flag2 == " + flag2 + ", desc == " + msg);
						// flag1 1 counts as success. 3 maps to code 103, the same code EgamePay's
						// payCancel uses. Any other value shows the SDK message in a toast and
						// reports 102.
						switch (flag1) {
						case 1:
							Brasaria_Statics.PaymentSuccess(true, flag1, 1);
							break;
						case 3:
							Brasaria_Statics.PaymentFail(103);
							break;
						default:
							Brasaria_Toast
									.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_pay_fail") + "["
											+ msg + "]", Toast.LENGTH_SHORT);
							Brasaria_Statics.PaymentFail(102);
							break;
						}
					}
				});
				// The order log is sent as soon as the SDK call returns, without waiting for the
				// result callback.
				new Brasaria_SendOrderLog().SendOrderLog();
				break;
			case PayType_ctm:
				Logs.i("info", "ctm pay, mEgame_Prop_Alias == " + mEgame_Prop_Alias);
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", mEgame_Prop_Alias);
				// The "priority" value "sms" is passed to the Egame SDK along with the alias.
				payParams.put("priority", "sms");
				EgamePay.pay(Brasaria_Entry_Model.mActivity, payParams, new EgamePayListener() {

					@Override
					public void paySuccess(Map<String, String> params) {
						Brasaria_Statics.PaymentSuccess();
					}

					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						// The SDK's integer error code is added to the toast in brackets before
						// failure 102 is reported.
						Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_pay_fail")
								+ "[" + errorInt + "]", Toast.LENGTH_SHORT);
						Brasaria_Statics.PaymentFail(102);
					}

					@Override
					public void payCancel(Map<String, String> params) {
						Brasaria_Statics.PaymentFail(103);
					}
				});
				new Brasaria_SendOrderLog().SendOrderLog();
				break;
			case PayType_jscmcc:
				// Result reporting for this route and the Baidu route happens inside the helper
				// classes, not here.
				Brasaria_4C_Jscmcc.getInstance().pay(mBillingIndex, chargeunitId);
				break;
			case PayType_baidu:
				Brasaria_4C_Baidu.getInstance().StartPay(chargeunitId);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("info", "4C Pay is error, e == " + e);
			Brasaria_Statics.PaymentFail(102);
			Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_pay_fail"),
					Toast.LENGTH_SHORT);
		}
		return true;
	}

	@Override
	public void Destroyed() {

	}

	@Override
	public boolean Exit() {
		// Baidu's exit handling runs on every SIM type, and Exit always returns true.
		Brasaria_4C_Baidu.getInstance().exit();
		return true;
	}

	@Override
	public boolean Analysis_ChargrInfo(JSONObject json) {
		// Only version 2 uses the newer parser. Any other value, including the default 1 and the 0
		// left by a failed Init, uses the old one.
		if (offlineManagerVersion == 2)
			return Analysis_ChargrInfo_v2(json);
		else
			return Analysis_ChargrInfo_old(json);
	}

	/**
	 * Handles only the offline case. A non-null json returns false and chooses no route. The route
	 * is picked in three steps: the charge's currency price keys the top map, the SIM type picks
	 * an SDK key, and a charge unit is found inside that SDK's map. A later SDK key is tried only
	 * when the earlier key is absent from the price entry, not when its unit lookup fails.
	 */
	public boolean Analysis_ChargrInfo_old(JSONObject json) {
		boolean isok = false;
		chargeunitId = null;
		if (json == null) {
			Logs.i("info", "offine analysis");
			// An empty fee table returns false with chargeunitId left null.
			if (Brasaria_OfflineManager.getInstance().mMap.size() > 0) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map_payShortNames = (HashMap<String, Object>) Brasaria_OfflineManager.getInstance().mMap.get(Brasaria_Entry_Model
						.getInstance().mChargeInfo.getCurrencyPrice());
				if (map_payShortNames == null) {
					Logs.i("info", "price is not found in offline_fee.cfg");
					return false;
				}
				if ("CMCC".equals(Brasaria_Statics.mSimType)) {
					HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("YIDONGMMSDK");
					// Mobile MM billing is chosen only when its section exists and the Jscmcc
					// check returns false. Otherwise the Jscmcc section is tried, and Baidu only
					// if that section is missing too.
					if (map_chargeUnits != null && !Brasaria_Statics.IsJscmccPay(Brasaria_Entry_Model.mActivity)) {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = null;
						// A section holding exactly one unit is read under the literal key
						// "gamepropId" rather than the prop id. If that lone entry is stored under
						// another key, the lookup gives null and no route is chosen.
						if (map_chargeUnits.size() == 1)
							mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
						else
							mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null)
							try {
								// A missing parameter makes trim throw NullPointerException. The
								// catch keeps isok false, so the method returns false.
								mm_Pay_Code = mchargeUnit.mMap_params.get("paycode").trim();
								mPayType = PayType_cmcc;
								chargeunitId = mchargeUnit.chargeunitId.trim();
								isok = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
					} else {
						map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("YOUXIJIDIDANJISDK");
						if (map_chargeUnits != null) {
							Brasaria_OfflineManager.chargeUnit mchargeUnit = null;
							if (map_chargeUnits.size() == 1)
								mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
							else
								mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
							if (mchargeUnit != null)
								try {
									mBillingIndex = mchargeUnit.mMap_params.get("consumecode").trim();
									mPayType = PayType_jscmcc;
									chargeunitId = mchargeUnit.chargeunitId.trim();
									isok = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
						} else {
							map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("pcbaidu");
							if (map_chargeUnits != null) {
								Brasaria_OfflineManager.chargeUnit mchargeUnit = null;
								if (map_chargeUnits.size() == 1)
									mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
								else
									mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
								if (mchargeUnit != null)
									try {
										chargeunitId = mchargeUnit.chargeunitId.trim();
										isok = true;
										mPayType = PayType_baidu;
									} catch (Exception e) {
										e.printStackTrace();
									}
							}
						}
					}
				} else if ("CUM".equals(Brasaria_Statics.mSimType)) {
					// On a Unicom SIM, Baidu is tried only when the price entry has no UNIPAYSDK
					// section at all.
					HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("UNIPAYSDK");
					if (map_chargeUnits != null) {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = null;
						if (map_chargeUnits.size() == 1)
							mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
						else
							mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null)
							try {
								mVacCustomCode = mchargeUnit.mMap_params.get("customCode").trim();
								chargeunitId = mchargeUnit.chargeunitId.trim();
								isok = true;
								mPayType = PayType_cum;
							} catch (Exception e) {
								e.printStackTrace();
							}
					} else {
						map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("pcbaidu");
						if (map_chargeUnits != null) {
							Brasaria_OfflineManager.chargeUnit mchargeUnit = null;
							if (map_chargeUnits.size() == 1)
								mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
							else
								mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
							if (mchargeUnit != null)
								try {
									chargeunitId = mchargeUnit.chargeunitId.trim();
									isok = true;
									mPayType = PayType_baidu;
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					}
				} else if ("CTM".equals(Brasaria_Statics.mSimType)) {
					// On a telecom SIM the Egame section wins when present. Baidu is used only
					// when that section is absent.
					HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("DIANXINAIYOUXIDANJISDK");
					if (map_chargeUnits == null) {
						map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("pcbaidu");
						if (map_chargeUnits != null) {
							Brasaria_OfflineManager.chargeUnit mchargeUnit = null;
							if (map_chargeUnits.size() == 1)
								mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
							else
								mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
							if (mchargeUnit != null)
								try {
									chargeunitId = mchargeUnit.chargeunitId.trim();
									isok = true;
									mPayType = PayType_baidu;
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					} else {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = null;
						if (map_chargeUnits.size() == 1)
							mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
						else
							mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null) {
							try {
								mEgame_Prop_Alias = mchargeUnit.mMap_params.get("prop_alias").trim();
								mPayType = PayType_ctm;
								chargeunitId = mchargeUnit.chargeunitId.trim();
								isok = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// Any other SIM value, including an unknown operator, can only use the Baidu
					// section.
					HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("pcbaidu");
					if (map_chargeUnits != null) {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = null;
						if (map_chargeUnits.size() == 1)
							mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get("gamepropId");
						else
							mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null)
							try {
								chargeunitId = mchargeUnit.chargeunitId.trim();
								isok = true;
								mPayType = PayType_baidu;
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				}
			}
		}
		Logs.i("info", "4C Analysis_ChargrInfo_old, mPayType == " + mPayType);
		return isok;
	}

	/**
	 * Uses the same price and SDK-key steps as the old parser, with two differences. Units are
	 * always looked up by prop id, with no single-entry special case. A failed unit lookup also
	 * falls through to the Baidu section. For example, on a CUM SIM whose UNIPAYSDK section has no
	 * unit for the prop id, the pcbaidu unit is used and mPayType becomes 5. The method returns
	 * true at the first unit whose fields read without error.
	 */
	private boolean Analysis_ChargrInfo_v2(JSONObject json) {
		chargeunitId = null;
		if (json == null) {
			Logs.i("info", "offine analysis");
			if (Brasaria_OfflineManager.getInstance().mMap.size() > 0) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map_payShortNames = (HashMap<String, Object>) Brasaria_OfflineManager.getInstance().mMap.get(Brasaria_Entry_Model
						.getInstance().mChargeInfo.getCurrencyPrice());
				if (map_payShortNames == null) {
					Logs.i("info", "price is not found in offline_fee.cfg");
					return false;
				}
				if ("CMCC".equals(Brasaria_Statics.mSimType)) {
					HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("YIDONGMMSDK");
					// On CMCC, when this section exists and the Jscmcc check is false, a missing
					// unit gives no Baidu fallback, because the fallback sits only in the else
					// branch.
					if (map_chargeUnits != null && !Brasaria_Statics.IsJscmccPay(Brasaria_Entry_Model.mActivity)) {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null)
							try {
								mm_Pay_Code = mchargeUnit.mMap_params.get("paycode").trim();
								mPayType = PayType_cmcc;
								chargeunitId = mchargeUnit.chargeunitId.trim();
								// Returning inside the try means a NullPointerException from a
								// missing parameter falls through to the next section instead of
								// ending the method.
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
					} else {
						map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("YOUXIJIDIDANJISDK");
						if (map_chargeUnits != null) {
							Brasaria_OfflineManager.chargeUnit mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
							if (mchargeUnit != null)
								try {
									mBillingIndex = mchargeUnit.mMap_params.get("consumecode").trim();
									mPayType = PayType_jscmcc;
									chargeunitId = mchargeUnit.chargeunitId.trim();
									return true;
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
						map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("pcbaidu");
						if (map_chargeUnits != null) {
							Brasaria_OfflineManager.chargeUnit mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
							if (mchargeUnit != null)
								try {
									chargeunitId = mchargeUnit.chargeunitId.trim();
									mPayType = PayType_baidu;
									return true;
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					}
				} else if ("CUM".equals(Brasaria_Statics.mSimType)) {
					HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("UNIPAYSDK");
					if (map_chargeUnits != null) {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null)
							try {
								mVacCustomCode = mchargeUnit.mMap_params.get("customCode").trim();
								chargeunitId = mchargeUnit.chargeunitId.trim();
								mPayType = PayType_cum;
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
					// Runs after any UNIPAYSDK failure, whether the section is missing, the unit
					// is absent or its parameters fail to read.
					map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("pcbaidu");
					if (map_chargeUnits != null) {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null)
							try {
								chargeunitId = mchargeUnit.chargeunitId.trim();
								mPayType = PayType_baidu;
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				} else if ("CTM".equals(Brasaria_Statics.mSimType)) {
					HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("DIANXINAIYOUXIDANJISDK");
					if (map_chargeUnits != null) {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null) {
							try {
								mEgame_Prop_Alias = mchargeUnit.mMap_params.get("prop_alias").trim();
								mPayType = PayType_ctm;
								chargeunitId = mchargeUnit.chargeunitId.trim();
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Reached after any Egame failure, like the Unicom fallback above.
					map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("pcbaidu");
					if (map_chargeUnits != null) {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null)
							try {
								chargeunitId = mchargeUnit.chargeunitId.trim();
								mPayType = PayType_baidu;
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				} else {
					HashMap<String, Object> map_chargeUnits = (HashMap<String, Object>) map_payShortNames.get("pcbaidu");
					if (map_chargeUnits != null) {
						Brasaria_OfflineManager.chargeUnit mchargeUnit = (Brasaria_OfflineManager.chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						if (mchargeUnit != null)
							try {
								chargeunitId = mchargeUnit.chargeunitId.trim();
								mPayType = PayType_baidu;
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				}
			}
		}
		Logs.i("info", "4C Analysis_ChargrInfo_v2, mPayType == " + mPayType);
		// Reached only when no section produced a usable unit, or when json was non-null or the
		// table empty.
		return false;
	}

	@Override
	public String GetEnableInterface() {
		return Brasaria_Statics.GetEnableInterface(false, false, false);
	}

	@Override
	public void ShowFloatFrame() {
	}

	@Override
	public void CloseFloatFrame() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		// The Unicom SDK's resume hook is forwarded only on a CUM SIM, the only case that can
		// route to it. Baidu's hook is forwarded on every SIM type.
		if ("CUM".equals(Brasaria_Statics.mSimType))
			Utils.getInstances().onResume(Brasaria_Entry_Model.mActivity);
		Brasaria_4C_Baidu.getInstance().onResume();
	}

	@Override
	public void onPause() {
		// Mirrors onResume: the Unicom pause hook runs only on a CUM SIM, and Baidu's pause hook
		// always runs.
		if ("CUM".equals(Brasaria_Statics.mSimType))
			Utils.getInstances().onPause(Brasaria_Entry_Model.mActivity);
		Brasaria_4C_Baidu.getInstance().onPause();
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

}
