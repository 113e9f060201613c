/*
 * Tests start-up for each SIM operator: the application class, the SIM type and mobileType derived
 * from the operator, which SDKs get initialised, the fee-table version and canBuy. It also checks
 * that the product info given to the game agrees with the offline fee table.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.duoku.platform.single.DKPlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import brasaria.android.channels.Info.Brasaria_Channels_Application;
import brasaria.android.pay.Brasaria_OfflineManager;
import brasaria.android.pay.Brasaria_Statics;

public class StartTest extends AppTestBase {

    @Test
    public void appStartsAndTheSdkInitialisesForEachSim() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Brasaria_Channels_Application);
        // Each row holds a SIM operator, the expected mSimType and the expected mobileType.
        String[][] sims = {{"", "", "0"}, {"46000", "CMCC", "1"}, {"46001", "CUM", "2"}, {"46003", "CTM", "3"}};
        for (String[] sim : sims) {
            // EgamePay.initialised is static and would keep the activity from an earlier round, so
            // it is reset here. The log is cleared so that the init message found belongs to this
            // start.
            EgamePay.initialised = null;
            ShadowLog.clear();
            start(sim[0]);
            assertEquals(sim[1], Brasaria_Statics.mSimType);
            assertEquals(Integer.parseInt(sim[2]), IAPInterface.mobileType);
            assertTrue(ShadowLog.getLogsForTag("HSE").stream().anyMatch(l -> l.msg.equals("brasaria init success")));
            // GameInterface is expected to be initialised with the activity for every SIM,
            // including none.
            assertSame(activity, GameInterface.initialised);
            assertTrue(DKPlatform.getInstance().initialised);
            // EgamePay.init is expected only for the telecom SIM.
            if ("CTM".equals(sim[1])) {
                assertSame(activity, EgamePay.initialised);
            } else {
                assertNull(EgamePay.initialised);
            }
            assertEquals(2, Brasaria_OfflineManager.offlineFeeIdVersion);
            assertTrue(activity.isCanBuy());
        }
    }

    @Test
    public void productInfoForTheGameAgreesWithTheFeeTable() {
        start("");
        for (String id : new String[] {"gems_small", "gems_medium", "gems_large", "coins_pack"}) {
            String cents = activity.getPriceCent(id);
            // The price in cents must equal the yuan price times 100. For example, gems_medium at
            // "6" gives 600, and that string must be a key of the fee table.
            assertEquals(Integer.parseInt(activity.getPrice(id)) * 100, Integer.parseInt(cents));
            assertNotNull(activity.getName(id));
            assertNotNull(activity.getDes(id));
            assertTrue(id, Brasaria_OfflineManager.getInstance().mMap.containsKey(cents));
        }
        assertEquals("6", activity.getPrice("gems_medium"));
        assertEquals("66宝石", activity.getName("gems_medium"));
        // Cheat mode makes every price 1 cent.
        activity.setCheat(true);
        assertEquals("1", activity.getPriceCent("gems_medium"));
        assertEquals("4C_Baidu", activity.getChannelName());
    }
}
