/*
 * Holds one pay's prop and price as the game passed them in. Through praseToChargeInfo it can also
 * hold the billing server's chargeType, combinePrice and channelData. Brasaria_Entry builds a new
 * instance for each pay and keeps it in Brasaria_Entry_Model, where Brasaria_SendOrderLog and
 * Brasaria_Statics read it.
 */
package brasaria.android.info;

import org.json.JSONObject;

/** The prop being paid for, and what the billing server answered for it. */
public class ChargeInfo {

	private String propId;
	private String propName;
	private String propCount;
	private String propDes;
	private String currencyPrice;
	private String currencyType;
	private String virtualCoinUnit;
	private String virtualCoin;
	private String chargeType;
	private String combinePrice;
	/**
	 * The channel-specific part of the server's options; it is set only by praseToChargeInfo.
	 */
	private JSONObject channelData;

	public ChargeInfo(String propId, String currencyPrice, String currencyType, String propName, String propCount, String propDes) {
		this.propId = propId;
		this.currencyPrice = currencyPrice;
		this.currencyType = currencyType;
		this.propName = propName;
		this.propCount = propCount;
		this.propDes = propDes;
	}

	/** The charge info of the server's options, or null where they lack what the pay needs. */
	public static ChargeInfo praseToChargeInfo(String propId, String currencyType, JSONObject options) {
		if (options == null) {
			return null;
		}
		// Only the prop id and currency type come from the caller; price, name, count and
		// description stay null.
		ChargeInfo info = new ChargeInfo(propId, null, currencyType, null, null, null);
		// optString with a null fallback gives null when the key is absent, so the check below can
		// tell a missing field apart from an empty one.
		info.chargeType = options.optString("chargeType", null);
		info.combinePrice = options.optString("combinePrice", null);
		info.channelData = options.optJSONObject("channelData");
		// All three fields are required. For example, options with chargeType and combinePrice but
		// a channelData that is a string rather than an object give null, because optJSONObject
		// answers null for a non-object.
		if (info.chargeType == null || info.combinePrice == null || info.channelData == null) {
			return null;
		}
		return info;
	}

	public String getPropId() {
		return propId;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getPropCount() {
		return propCount;
	}

	public void setPropCount(String propCount) {
		this.propCount = propCount;
	}

	public String getPropDes() {
		return propDes;
	}

	public void setPropDes(String propDes) {
		this.propDes = propDes;
	}

	public String getCurrencyPrice() {
		return currencyPrice;
	}

	public void setCurrencyPrice(String currencyPrice) {
		this.currencyPrice = currencyPrice;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setVirtualCoinUnit(String virtualCoinUnit) {
		this.virtualCoinUnit = virtualCoinUnit;
	}

	public void setVirtualCoin(String virtualCoin) {
		this.virtualCoin = virtualCoin;
	}

	public String getChargeType() {
		return chargeType;
	}

	public String getCombinePrice() {
		return combinePrice;
	}

	public JSONObject getChannelData() {
		return channelData;
	}
}
