/*
 * Tests the pay path for a phone with no SIM operator. In that path doPay goes through a billing
 * server and then the DKPlatform pay centre, and each outcome reaches the game as an IAPCNManager
 * message that nextMessage takes from UnityPlayer.messages. One test points the billing URL at a
 * small local HTTP server that gives fixed answers, to drive the server's failures. Another puts a
 * zero-price entry in the offline fee table to reach the refusal dialog. The Billing_Url and
 * fee-table changes are made on shared singletons.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.duoku.platform.single.DKPlatform;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_OfflineManager;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.secret.DK_CreateSecret;

public class BaiduPayTest extends AppTestBase {

    @Test
    public void payWithNoSimGoesThroughTheBillingServerAndThePayCentre() throws Exception {
        start("");
        activity.doPay("gems_small");
        // The second doPay starts while the first is still running, so it is expected only to log
        // "a pay is running". The empty-queue check at the end of this test shows it sends the
        // game nothing.
        activity.doPay("gems_medium");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("a pay is running")));
        // With no answer arranged, DKPlatform answers cancelled (3013), and the test expects the
        // game to get purchaseFailed(-4).
        assertEquals("IAPCNManager.purchaseFailed(-4)", nextMessage());
        // The arranged code covers only the next pay, because the pay centre falls back to
        // PAY_CANCELLED after every call.
        DKPlatform.answerNextPay(DKPlatform.PAY_SUCCESS);
        activity.doPay("gems_large");
        assertEquals("IAPCNManager.purchaseSucceeded(elv_003)", nextMessage());
        // For gems_large the pay centre is expected to receive props id 1016150003 at a price of
        // 12.0.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("mOrderProductId == 1016150003\nmOrderPrice == 12.0")));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    /** A billing server of the test's own, which answers every request with the given text. */
    private static String serveAnswer(String answer) throws Exception {
        // Port 0 lets the OS choose a free port, and the returned URL reads that port back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The answer is DES-encrypted with Brasaria_Statics.SecretKey and sent as UTF-8, so
            // the app decodes it the same way it decodes its billing server's replies.
            byte[] body = DK_CreateSecret.EncryptByDESFromStringKey(answer, Brasaria_Statics.SecretKey).getBytes(StandardCharsets.UTF_8);
            // The content length is set to the exact body length before the body is written, and
            // closing the stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void failuresOfTheNetworkAndTheBillingServerReachTheGame() throws Exception {
        start("");
        // The current network is kept so it can be put back after the offline case. Setting null
        // makes the app see no active network.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.doPay("gems_small");
        assertEquals("IAPCNManager.purchaseFailed(-5)", nextMessage());
        assertEquals("请打开网络后再试", ShadowToast.getTextOfLatestToast());
        // The network is restored so that the billing-server cases below get past the connectivity
        // check.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // With status 1, the failure code the game receives is taken from the "reset" field, which
        // is 26500 here.
        Brasaria_Entry_Model.getInstance().netInitData.Billing_Url = serveAnswer("{\"common\":{\"status\":1,\"reset\":26500,\"desc\":\"busy\"},\"options\":{}}");
        activity.doPay("gems_small");
        assertEquals("IAPCNManager.purchaseFailed(26500)", nextMessage());
        assertEquals("获取计费信息失败，错误码：26500", ShadowToast.getTextOfLatestToast());

        // Status 0 with an empty "options" object is expected to fail parsing, which gives code
        // 106.
        Brasaria_Entry_Model.getInstance().netInitData.Billing_Url = serveAnswer("{\"common\":{\"status\":0,\"reset\":21000,\"desc\":\"\"},\"options\":{}}");
        activity.doPay("gems_small");
        assertEquals("IAPCNManager.purchaseFailed(106)", nextMessage());
        assertEquals("解析计费信息失败", ShadowToast.getTextOfLatestToast());
        // The URL is cleared on the shared model singleton so that it does not keep pointing at
        // this test's server.
        Brasaria_Entry_Model.getInstance().netInitData.Billing_Url = null;
    }

    @Test
    public void aRefusedChargeShowsTheServersReasonAndEndsThePay() throws Exception {
        start("");
        // The entry for 200 cents is copied under the key "0", so a price of "0" finds a charge
        // unit.
        Brasaria_OfflineManager.getInstance().mMap.put("0", Brasaria_OfflineManager.getInstance().mMap.get("200"));
        // The pay is started straight through the console entry rather than doPay, with a price of
        // "0".
        Brasaria_Entry.getInstance(activity).Brasaria_Pay_Console("elv_001", "0", "1", "gems", "1", "", "", new BrasariaIAPListener(activity));
        // The wait ends once the latest alert is no longer the progress dialog, meaning the
        // refusal tip has replaced it.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该商品暂不能购买（价格 0）", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        // While the tip is open the pay still counts as running.
        assertTrue(Brasaria_Statics.IsExecute);
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the click handler runs before IsExecute is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(Brasaria_Statics.IsExecute);
        // Since the running flag is now cleared, a new pay is accepted; it reaches the pay centre,
        // whose default cancelled answer gives -4.
        activity.doPay("gems_small");
        assertEquals("IAPCNManager.purchaseFailed(-4)", nextMessage());
    }
}
