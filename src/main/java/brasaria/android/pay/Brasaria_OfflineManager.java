/*
 * Brasaria_Init calls LoadOfflineFee, which parses the whole asset into mMap as three nested maps.
 * The channel reads mMap and offlineFeeIdVersion when a pay has no server data. Both live on the
 * singleton or a static, so a reload changes them for every later pay.
 */
package brasaria.android.pay;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONObject;

import brasaria.tools.android.logs.Logs;

/**
 * The offline fee table of assets/offline_fee.cfg: price in cents, then SDK short name, then
 * prop key, to a chargeUnit. The file's offlineFeeIdVersion picks the parser (2: keyed by prop
 * id; 1: a price's single unit keyed "gamepropId").
 */
public class Brasaria_OfflineManager {

	private static final String FILE_NAME = "offline_fee.cfg";

	public static int offlineFeeIdVersion = 1;

	private static Brasaria_OfflineManager mInstance = null;

	public HashMap<String, Object> mMap = new HashMap<String, Object>();

	public static Brasaria_OfflineManager getInstance() {
		if (mInstance == null) {
			mInstance = new Brasaria_OfflineManager();
		}
		return mInstance;
	}

	public void LoadOfflineFee(Context context) {
		// The map is cleared first so a reload keeps no stale prices. After a failure, only the
		// prices already put stay in the map, because each price is added after its inner maps are
		// complete.
		mMap.clear();
		try {
			InputStream in = context.getAssets().open(FILE_NAME);
			// With the "\A" delimiter, Scanner's next returns the whole stream as one token. An
			// empty file throws NoSuchElementException, which the catch below logs.
			JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			// When the key is missing, the version falls back to 1.
			offlineFeeIdVersion = json.optInt("offlineFeeIdVersion", 1);
			JSONObject fees = json.getJSONObject("fees");
			for (Iterator<String> prices = fees.keys(); prices.hasNext();) {
				String price = prices.next();
				HashMap<String, Object> map_payShortNames = new HashMap<String, Object>();
				JSONObject sdks = fees.getJSONObject(price);
				for (Iterator<String> names = sdks.keys(); names.hasNext();) {
					String name = names.next();
					HashMap<String, Object> map_chargeUnits = new HashMap<String, Object>();
					JSONObject units = sdks.getJSONObject(name);
					for (Iterator<String> props = units.keys(); props.hasNext();) {
						String prop = props.next();
						// For fees {"600":{"sdk":{"elv_001":{...}}}}, the unit is found as
						// mMap.get("600"), then .get("sdk"), then .get("elv_001").
						map_chargeUnits.put(prop, new chargeUnit(units.getJSONObject(prop)));
					}
					map_payShortNames.put(name, map_chargeUnits);
				}
				mMap.put(price, map_payShortNames);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("info", "LoadOfflineFee, e == " + e);
		}
	}

	/**
	 * chargeunitId is null when absent. Each param value is stored as its string form, so a number
	 * 5 becomes "5".
	 */
	public static class chargeUnit {
		public String chargeunitId = null;
		public HashMap<String, String> mMap_params = new HashMap<String, String>();

		public chargeUnit(JSONObject json) {
			chargeunitId = json.optString("chargeunitId", null);
			JSONObject params = json.optJSONObject("params");
			if (params != null) {
				for (Iterator<String> keys = params.keys(); keys.hasNext();) {
					String key = keys.next();
					mMap_params.put(key, params.optString(key));
				}
			}
		}
	}
}
