/*
 * Stand-ins for the servers that the app reaches, all on this machine:
 * - the billing server behind the config's initBillingUrl (127.0.0.1:8686/gameClient/main.do):
 *   interface 0002 works the charge info out of the request, 0003 keeps the order log;
 * - the gift server (127.0.0.1:8686/gift), whose codes each redeem once;
 * - the time server of IAPInterface.getWebsiteDatetime (port 80, named in stubs/hosts), which
 *   answers with its Date header.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.secret.DK_CreateSecret;

/**
 * start binds both servers once, and later calls do nothing. A billing request is a form whose dk
 * field must equal Brasaria_Statics.SecretDK and whose jsonStr is DES text under SecretKey. The
 * decrypted JSON picks its handler by common.interfaceId, and the answer goes back encrypted the
 * same way. JSON or null-pointer errors give a 400 instead. One counter numbers both ORDER and
 * GIFT ids, so within a run no two ids share a number. Each gift signature is the lowercase hex
 * SHA-1 of code:transactionId.
 */
public class StubServers {

	public static final int PORT = 8686;
	public static final String GIFT_URL = "http://127.0.0.1:" + PORT + "/gift";
	/** Gift codes that the gift server has issued. */
	public static final String[] GIFT_CODES = { "ELV-WELCOME-01", "ELV-WELCOME-02", "ELV-WELCOME-03" };

	/** The options of each order log received, in order. */
	public static final List<JSONObject> orderLogs = new CopyOnWriteArrayList<JSONObject>();

	private static final Set<String> mRedeemed = new HashSet<String>();
	private static final AtomicInteger mOrders = new AtomicInteger();
	private static boolean mStarted = false;

	public static synchronized void start() throws IOException {
		if (mStarted) {
			return;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/gameClient/main.do", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				billing(exchange);
			}
		});
		server.createContext("/gift", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				gift(exchange);
			}
		});
		server.start();
		HttpServer time = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		time.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, 200, "");
			}
		});
		time.start();
		mStarted = true;
	}

	private static void billing(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange);
		String text = null;
		if (Brasaria_Statics.SecretDK.equals(form.get("dk")) && form.get("jsonStr") != null) {
			text = DK_CreateSecret.DecryptByDESFromStringKey(form.get("jsonStr"), Brasaria_Statics.SecretKey);
		}
		try {
			JSONObject request = new JSONObject(text);
			String interfaceId = request.getJSONObject("common").getString("interfaceId");
			JSONObject options = request.getJSONObject("options");
			JSONObject answer;
			if ("0002".equals(interfaceId)) {
				answer = chargeInfo(options);
			} else if ("0003".equals(interfaceId)) {
				orderLogs.add(options);
				answer = answer(0, 21000, "", new JSONObject());
			} else {
				answer = answer(1, 26001, "unknown interface " + interfaceId, new JSONObject());
			}
			reply(exchange, 200, DK_CreateSecret.EncryptByDESFromStringKey(answer.toString(), Brasaria_Statics.SecretKey));
		} catch (JSONException | NullPointerException e) {
			reply(exchange, 400, "bad request");
		}
	}

	/** A prop id and a whole, positive price in cents make a Baidu charge; else the charge is refused. */
	private static JSONObject chargeInfo(JSONObject options) throws JSONException {
		String propId = options.optString("propId");
		long cash;
		try {
			cash = Long.parseLong(options.optString("chargeCash"));
		} catch (NumberFormatException e) {
			cash = 0;
		}
		if (propId.isEmpty() || cash <= 0) {
			return answer(1, 26000, "该商品暂不能购买（价格 " + options.optString("chargeCash") + "）", new JSONObject());
		}
		String unit = options.optString("virtualCoinUnit");
		JSONObject channelData = new JSONObject();
		channelData.put("mPropsId", unit.startsWith("brasariaParam=") ? unit.substring("brasariaParam=".length()) : propId);
		channelData.put("mUserdata", "ORDER" + mOrders.incrementAndGet());
		JSONObject result = new JSONObject();
		result.put("chargeType", "1");
		result.put("combinePrice", String.valueOf(cash));
		result.put("channelData", channelData);
		return answer(0, 21000, "", result);
	}

	private static JSONObject answer(int status, int reset, String desc, JSONObject options) throws JSONException {
		JSONObject common = new JSONObject();
		common.put("status", status);
		common.put("reset", reset);
		common.put("desc", desc);
		return new JSONObject().put("common", common).put("options", options);
	}

	/** status 0 with a transaction id and its signature; 1 for a code never issued, 2 for one already used. */
	private static void gift(HttpExchange exchange) throws IOException {
		String code = readForm(exchange).get("giftCode");
		JSONObject answer = new JSONObject();
		try {
			synchronized (mRedeemed) {
				if (code == null || !Arrays.asList(GIFT_CODES).contains(code)) {
					answer.put("status", 1);
				} else if (!mRedeemed.add(code)) {
					answer.put("status", 2);
				} else {
					String transactionId = "GIFT" + mOrders.incrementAndGet();
					answer.put("status", 0);
					answer.put("transactionId", transactionId);
					answer.put("signature", sha1(code + ":" + transactionId));
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		reply(exchange, 200, answer.toString());
	}

	private static String sha1(String text) {
		try {
			StringBuilder builder = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				builder.append(String.format("%02x", b));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> readForm(HttpExchange exchange) {
		Map<String, String> form = new HashMap<String, String>();
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String body = scanner.hasNext() ? scanner.next() : "";
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
