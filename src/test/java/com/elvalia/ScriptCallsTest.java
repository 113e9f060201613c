/*
 * Tests the calls that the game's scripts make into IAPInterface: the channel's enabled
 * interfaces, the interstitial ad, message boxes whose clicks come back as FGOLNativeReceiver
 * messages, web time from the time server, and small UI helpers. Dialog checks read the latest
 * AlertDialog from ShadowAlertDialog and idle the main looper after clicks so that handlers have
 * run.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ScriptCallsTest extends AppTestBase {

    /**
     * Matches only the logs under the given tag whose text contains the given part.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void enabledInterfacesAndSettingsComeFromTheChannelAndTheConfig() throws Exception {
        start("");
        assertEquals("Disabled", new JSONObject(activity.brasariaEnableInterfaces()).getString("UserCenter"));
        assertFalse(activity.ShowMoreGame());
        // The more-game calls are only expected to complete without throwing.
        activity.viewMoreGame();
        activity.brasariaMoreGame();
        assertTrue(activity.brasariaEnableMusic());
        assertTrue(activity.Brasaria_ShowAdvertisement());
    }

    @Test
    public void theInterstitialShowsAndBackPressKeepsTheGame() {
        start("");
        // The interstitial is expected to be prepared already by the end of start.
        assertTrue(logged("HSE", "onInterstitialPrepared"));
        activity.ShowADView();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        assertTrue(logged("HSE", "onInterstitialExposure"));
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("HSE", "onInterstitialClicked"));
        assertTrue(logged("HSE", "onInterstitialClosed"));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    /**
     * The title parameter is checked against the dialog's message view, not its title. Idling
     * afterwards lets the click's handler post its message before the next check.
     */
    private static void click(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageBoxClicksReachTheGame() throws Exception {
        start("");
        activity.ShowMessageBox("t1", "m1", 7);
        click("m1", DialogInterface.BUTTON_POSITIVE);
        activity.ShowMessageBoxWithButtons("t2", "m2", "Yes", "No", 8);
        assertEquals("Yes", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click("m2", DialogInterface.BUTTON_NEGATIVE);
        activity.ShowMessageBoxWithButtons_MI("t3", "m3", "Ok", "No", 9);
        click("m3", DialogInterface.BUTTON_POSITIVE);
        // With id -1 the click is expected to send the game nothing.
        activity.ShowMessageBox("t4", "m4", -1);
        click("m4", DialogInterface.BUTTON_POSITIVE);
        // The _MI variant is expected to report CANCEL even for its positive "Ok" button.
        assertEquals("[FGOLNativeReceiver.MessageBoxClick(7:OK), FGOLNativeReceiver.MessageBoxClick(8:CANCEL), "
                + "FGOLNativeReceiver.MessageBoxClick(9:CANCEL)]", UnityPlayer.messages.toString());
    }

    @Test
    public void webTimeComesFromTheTimeServerIn24Hours() throws Exception {
        start("");
        TimeZone zone = TimeZone.getDefault();
        // The default zone is moved so that local time falls in the 15:00 hour. For example, at
        // UTC hour 20 the offset is (15-20+24)%24=19, which is above 14, so GMT-5 is used. An
        // afternoon hour shows whether the served time is in 24-hour form.
        int hourNow = (int) (System.currentTimeMillis() / 3600000 % 24);
        int offset = (15 - hourNow + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 14 ? "-" + (24 - offset) : "+" + offset)));
        try {
            activity.getWebsiteDatetime();
            String message = nextMessage();
            assertTrue(message, message.startsWith("IAPCNManager.setWebTime("));
            String time = message.substring("IAPCNManager.setWebTime(".length(), message.length() - 1);
            // Parsing uses the default zone set above, and the served time must lie within a
            // minute of now.
            long served = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            assertTrue(time, Math.abs(served - System.currentTimeMillis()) < 60000);
        } finally {
            // The previous default zone is restored so that later tests in the JVM are unaffected.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void imageNameToastAndProgressDialog() throws Exception {
        start("");
        String name = activity.GetImageName();
        // The name is expected to be the external storage path, then /HSE_, then 14 digits and
        // .png.
        assertTrue(name, name.matches(Environment.getExternalStorageDirectory().getPath() + "/HSE_\\d{14}\\.png"));
        activity.showDebugToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // showProgressDialog is not public, so it is reached by reflection.
        Method show = IAPInterface.class.getDeclaredMethod("showProgressDialog");
        show.setAccessible(true);
        show.invoke(activity);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        activity.dismissProgressDialog();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
