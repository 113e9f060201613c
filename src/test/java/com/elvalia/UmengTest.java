/*
 * Checks that Umeng analytics calls and lifecycle steps reach Umeng. It observes them through
 * Umeng's "umeng_general_config" preferences and its MobclickAgent log tag, polling with await
 * because that work completes asynchronously.
 */
package com.elvalia;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Umeng keeps the first app's context for good: its own class, so its own JVM (surefire reuses none). */
public class UmengTest extends AppTestBase {

    @Test
    public void analyticsAndTheLifecycleReachUmeng() throws Exception {
        start("");
        SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", 0);
        // The session start time must be recorded before the counted calls begin.
        await(() -> umeng.getLong("a_start_time", 0) > 0);
        // The baseline count lets the eight calls that follow each be expected to add exactly one
        // log.
        int before = ShadowLog.getLogsForTag("MobclickAgent").size();
        activity.UStart("1");
        activity.UEnd("1");
        activity.UEvent("buy", "{\"item\":\"sword\"}", 3);
        activity.UEvent("open", "{\"screen\":\"shop\"}");
        activity.UUse("sword", 1, 2.0);
        activity.UPay(6.0, 60);
        activity.UBuy("sword", 1, 20);
        activity.UUEvent("click");
        await(() -> ShadowLog.getLogsForTag("MobclickAgent").size() == before + 8);
        activity.UUserLevel(5);
        await(() -> "5".equals(umeng.getString("userlevel", null)));
        // Text that is not JSON is caught, and a JSONException is logged under HSE.
        activity.UEvent("open", "not json");
        assertTrue(ShadowLog.getLogsForTag("HSE").stream().anyMatch(l -> l.msg.contains("JSONException")));
        controller.pause();
        // Pausing is expected to reset the start time to 0 and record an end time.
        await(() -> umeng.getLong("a_start_time", -1) == 0 && umeng.getLong("a_end_time", 0) > 0);
    }
}
