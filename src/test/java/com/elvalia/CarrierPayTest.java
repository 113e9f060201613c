/*
 * Tests pays that are routed by SIM operator: 46001 goes to Utils, 46003 to EgamePay and 46000 to
 * GameInterface. It also tests the cheat and canBuy switches, and the offline fee-table parsers in
 * versions 1 and 2. Each SDK's answerNext call sets the result of one pay only, after which that
 * SDK's default failed or cancelled answer returns. Successful pays are also expected to post an
 * order log to StubServers, which awaitOrderLog reads at the index counted before the pay.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.channels.m4cBaidu.Brasaria_4C_Charging;
import brasaria.android.info.ChargeInfo;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_OfflineManager;
import brasaria.android.pay.Brasaria_Statics;
import stubserver.StubServers;

public class CarrierPayTest extends AppTestBase {

    /**
     * The helper assumes each pay sends the game exactly one message, and returns that message.
     */
    private String pay(String productId) throws InterruptedException {
        activity.doPay(productId);
        return nextMessage();
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * The count is the log size taken before the pay, so index count is the first new entry. The
     * helper waits until that entry exists.
     */
    private static JSONObject awaitOrderLog(int count) throws Exception {
        await(() -> StubServers.orderLogs.size() > count);
        return StubServers.orderLogs.get(count);
    }

    @Test
    public void unicomPaysTheCustomCode() throws Exception {
        start("46001");
        int logs = StubServers.orderLogs.size();
        Utils.answerNextPay(1);
        assertEquals("IAPCNManager.purchaseSucceeded(elv_002)", pay("gems_medium"));
        assertTrue(logged("customcode == 002"));
        assertEquals("elv_002", awaitOrderLog(logs).getString("propId"));
        // Answer 3 gives 103. The following pay, with no answer arranged, gets Utils' default and
        // gives 102, and its toast is expected to show the SDK's reason text.
        Utils.answerNextPay(3);
        assertEquals("IAPCNManager.purchaseFailed(103)", pay("gems_small"));
        assertEquals("IAPCNManager.purchaseFailed(102)", pay("gems_small"));
        assertEquals("支付失败[not paid]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telecomPaysThePropAlias() throws Exception {
        start("46003");
        int logs = StubServers.orderLogs.size();
        EgamePay.answerNextPay(EgamePay.PAID);
        assertEquals("IAPCNManager.purchaseSucceeded(elv_003)", pay("gems_large"));
        assertTrue(logged("mEgame_Prop_Alias == TOOL3"));
        // For gems_large the order log is expected to carry chargeCash 1200, the price in cents.
        assertEquals("1200", awaitOrderLog(logs).getString("chargeCash"));
        // No answer is arranged here, so EgamePay answers FAILED and goes through payFailed,
        // giving 102. CANCELLED goes through payCancel and gives 103.
        assertEquals("IAPCNManager.purchaseFailed(102)", pay("gems_large"));
        EgamePay.answerNextPay(EgamePay.CANCELLED);
        assertEquals("IAPCNManager.purchaseFailed(103)", pay("gems_large"));
    }

    @Test
    public void chinaMobilePaysTheConsumeCodeThroughTheGameBase() throws Exception {
        start("46000");
        GameInterface.answerNextBilling(GameInterface.BILLING_SUCCESS);
        assertEquals("IAPCNManager.purchaseSucceeded(elv_004)", pay("coins_pack"));
        assertTrue(logged("billingIndex == 004"));
        // GameInterface falls back to BILLING_CANCELLED after each billing, so the second pay
        // gives 103.
        assertEquals("IAPCNManager.purchaseFailed(103)", pay("coins_pack"));
    }

    @Test
    public void resultsReachTheGameOnlyWhileItCanBuy() throws Exception {
        start("46001");
        // With cheat on, getPriceCent returns 1 (as the start test checks), and this pay is
        // expected to end in 106.
        activity.setCheat(true);
        assertEquals("IAPCNManager.purchaseFailed(106)", pay("gems_small"));
        // With canBuy false, doPay is expected neither to mark a pay as running nor to send the
        // game anything.
        activity.setCanBuy(false);
        activity.doPay("gems_small");
        assertFalse(Brasaria_Statics.IsExecute);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    // The offline table's parsers, on fee tables of their own.

    private static HashMap<String, Object> map(Object... keysAndValues) {
        // The arguments alternate key then value, so an odd count fails on the last key's missing
        // value.
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Brasaria_OfflineManager.chargeUnit unit(String id, String param, String value) throws Exception {
        // Builds a chargeUnit from {"chargeunitId": id, "params": {param: value}}.
        return new Brasaria_OfflineManager.chargeUnit(new JSONObject().put("chargeunitId", id).put("params", new JSONObject().put(param, value)));
    }

    /** Pays 600 cents for propId with a parser of the given version, and returns what reaches the game. */
    private String payWith(int version, String simType, String propId, HashMap<String, Object> byShortName) throws Exception {
        // All of these settings are statics or singletons read by the charging class, so they must
        // be in place before Analysis_ChargrInfo runs. The fee table is reduced to a single
        // 600-cent entry that matches the ChargeInfo price.
        Brasaria_OfflineManager.offlineFeeIdVersion = version;
        Brasaria_4C_Charging charging = new Brasaria_4C_Charging();
        charging.Init();
        Brasaria_Statics.mSimType = simType;
        Brasaria_OfflineManager.getInstance().mMap.clear();
        Brasaria_OfflineManager.getInstance().mMap.put("600", byShortName);
        Brasaria_Entry_Model.getInstance().mChargeInfo = new ChargeInfo(propId, "600", "1", "gems", "1", "");
        Brasaria_Statics.mChargingResult = new BrasariaIAPListener(activity);
        // False means that no unit was found for this SIM and prop, so no pay is started.
        if (!charging.Analysis_ChargrInfo(null)) {
            return "no unit";
        }
        charging.Pay();
        return nextMessage();
    }

    @Test
    public void parsersFollowTheirRules() throws Exception {
        start("");
        // The Baidu table has a unit only for elv_002.
        HashMap<String, Object> baidu = map("elv_002", unit("b2", "x", "y"));
        // v1: a single unit under "gamepropId"; Baidu only where the carrier's SDK is missing.
        assertEquals("IAPCNManager.purchaseFailed(102)",
                payWith(1, "CUM", "elv_009", map("UNIPAYSDK", map("gamepropId", unit("u", "customCode", "123")), "pcbaidu", baidu)));
        // Version 1 takes the "gamepropId" unit even though the prop is elv_009, and pays
        // customCode 123. Utils' default answer then gives 102.
        assertTrue(logged("customcode == 123"));
        // The carrier entry exists but has no "gamepropId" key, so version 1 finds no unit and
        // does not fall back to the Baidu unit for elv_002.
        assertEquals("no unit", payWith(1, "CUM", "elv_002",
                map("UNIPAYSDK", map("elv_001", unit("u1", "customCode", "001"), "elv_003", unit("u3", "customCode", "003")), "pcbaidu", baidu)));
        // The telecom unit has only an "other" param, so version 1 finds nothing to pay with.
        assertEquals("no unit", payWith(1, "CTM", "elv_002", map("DIANXINAIYOUXIDANJISDK", map("gamepropId", unit("t", "other", "x")))));
        // With both China Mobile tables present, the pay is expected to end in 103,
        // GameInterface's default cancelled answer.
        assertEquals("IAPCNManager.purchaseFailed(103)", payWith(1, "CMCC", "elv_002",
                map("YIDONGMMSDK", map("gamepropId", unit("m", "paycode", "30000")), "YOUXIJIDIDANJISDK", map("gamepropId", unit("j", "consumecode", "002")))));
        // v2: by prop id, and Baidu whenever the carrier gives no usable unit.
        assertEquals("IAPCNManager.purchaseFailed(-4)",
                payWith(2, "CUM", "elv_002", map("UNIPAYSDK", map("gamepropId", unit("u", "customCode", "123")), "pcbaidu", baidu)));
        // Under version 2 a telecom unit without a usable param also falls through to Baidu,
        // giving -4.
        assertEquals("IAPCNManager.purchaseFailed(-4)",
                payWith(2, "CTM", "elv_002", map("DIANXINAIYOUXIDANJISDK", map("elv_002", unit("t", "other", "x")), "pcbaidu", baidu)));
        // Version 2 looks units up by prop id, and this pay also ends in GameInterface's cancelled
        // answer, 103.
        assertEquals("IAPCNManager.purchaseFailed(103)", payWith(2, "CMCC", "elv_002",
                map("YIDONGMMSDK", map("elv_002", unit("m", "paycode", "30000")), "YOUXIJIDIDANJISDK", map("elv_002", unit("j", "consumecode", "002")))));
    }
}
