/*
 * Tests gift-code redemption against the StubServers gift URL, quitting through the SDKs' exit
 * callbacks, and controller-driven lifecycle steps reaching Utils and DKPlatform. A second start
 * in the same test shows how those SDK states depend on the SIM.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.duoku.platform.single.DKPlatform;
import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServers;

public class GiftQuitLifecycleTest extends AppTestBase {

    @Test
    public void aGiftCodeRedeemsOnce() throws Exception {
        start("");
        activity.doNewPlayerGift(StubServers.GIFT_CODES[0], StubServers.GIFT_URL);
        // The first redemption succeeds with an id made of GIFT followed by digits. Reusing the
        // same code gives 2, and an unknown code gives 1.
        assertTrue(nextMessage().matches("IAPCNManager\\.purchaseSucceeded\\(GIFT\\d+\\)"));
        activity.doNewPlayerGift(StubServers.GIFT_CODES[0], StubServers.GIFT_URL);
        assertEquals("IAPCNManager.purchaseFailed(2)", nextMessage());
        activity.doNewPlayerGift("NO-SUCH-CODE", StubServers.GIFT_URL);
        assertEquals("IAPCNManager.purchaseFailed(1)", nextMessage());
    }

    @Test
    public void quittingEndsTheGameThroughBaiduAndTheGameBase() {
        start("46000");
        assertFalse(activity.isFinishing());
        // GameInterface.exit confirms at once and DKPlatform answers the exit with 5002, so the
        // activity is finishing straight after the call.
        activity.brasariaQuit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdks() {
        start("46001");
        assertTrue(Utils.getInstances().resumed);
        assertTrue(DKPlatform.getInstance().statisticRunning);
        controller.pause();
        assertFalse(Utils.getInstances().resumed);
        assertFalse(DKPlatform.getInstance().statisticRunning);
        // The full restart chain, plus a configuration change, is expected to leave Utils resumed
        // again.
        controller.stop().restart().start().resume().configurationChange(new Configuration());
        assertTrue(Utils.getInstances().resumed);
        activity.ShowADView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Destroying the activity is expected to dismiss the ad dialog it showed.
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A fresh start with no SIM is expected to leave Utils not resumed while DKPlatform
        // statistics run.
        start("");
        assertFalse(Utils.getInstances().resumed);
        assertTrue(DKPlatform.getInstance().statisticRunning);
    }
}
