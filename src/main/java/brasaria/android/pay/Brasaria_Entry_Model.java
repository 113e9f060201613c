package brasaria.android.pay;

import android.app.Activity;

import brasaria.android.info.ChargeInfo;
import brasaria.android.info.GameInfo;

public class Brasaria_Entry_Model {

	/**
	 * Set by Brasaria_Entry.getInstance. Toasts, dialogs and billing calls all use it, so it is
	 * null until then.
	 */
	public static Activity mActivity = null;

	private static Brasaria_Entry_Model mInstance = null;

	/**
	 * Replaced by each Brasaria_Pay_Console; read by the channel and by SendOrderLog.
	 */
	public ChargeInfo mChargeInfo = null;
	public GameInfo mGameInfo = null;
	public UserInfo userInfo = new UserInfo();
	public LocalInitData localInitData = new LocalInitData();
	public NetInitData netInitData = new NetInitData();

	/**
	 * No locking; the first call creates the instance.
	 */
	public static Brasaria_Entry_Model getInstance() {
		if (mInstance == null) {
			mInstance = new Brasaria_Entry_Model();
		}
		return mInstance;
	}

	/** The signed-in user. This channel has no sign-in, so both stay null. */
	public static class UserInfo {
		private String userID = null;
		private String userToken = null;

		public String getUserID() {
			return userID;
		}

		public String getUserToken() {
			return userToken;
		}
	}

	/** The game's ids at the billing server, from the SDK config. */
	public static class LocalInitData {
		public String serviceId = null;
		public String channelId = null;
		public String deviceGroupId = null;
		public String localeId = null;
	}

	/** What a network init answers. This channel has none: a null billing url means the config's. */
	public static class NetInitData {
		public String Billing_Url = null;

		public String getBilling_Url() {
			return Billing_Url;
		}
	}
}
