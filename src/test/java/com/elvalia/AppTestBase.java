package com.elvalia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServers;

/** Starts the app as its manifest says, on a phone with the given SIM operator ("" for none). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<IAPInterface> controller;
    protected IAPInterface activity;

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    /**
     * Sets the SIM operator before setup(), which creates the activity, so the app reads this
     * operator as it starts.
     */
    protected IAPInterface start(String simOperator) {
        controller = Robolectric.buildActivity(IAPInterface.class);
        shadowOf(controller.get().getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
        activity = controller.setup().get();
        // Runs what startup posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops startup's messages, so a test sees only the ones its own calls cause.
        UnityPlayer.messages.clear();
        return activity;
    }

    /** Runs the main looper until done holds, as the app's background work ends. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Leaves background threads time to post their results.
            Thread.sleep(20);
        }
    }

    /** Waits for the next message to the game's scripts and returns it. */
    protected static String nextMessage() throws InterruptedException {
        await(() -> !UnityPlayer.messages.isEmpty());
        return UnityPlayer.messages.remove(0);
    }
}
