package com.elvalia;

import org.junit.Test;

/**
 * The program's start (README): Robolectric makes Brasaria_Channels_Application and launches
 * IAPInterface from the manifest, with the stand-in servers up, and the game's scripts' part is
 * played here. The UnityPlayer stand-in prints what reaches UnitySendMessage.
 */
public class Example extends AppTestBase {

    @Test
    public void play() throws Exception {
        IAPInterface game = start("");
        // The price is in yuan; getPriceCent gives cents.
        System.out.println("gems_medium: " + game.getName("gems_medium") + ", " + game.getPrice("gems_medium") + " yuan");
        game.doPay("gems_medium");
        // Waits for the pay's result, so it is printed before the test ends.
        nextMessage();
    }
}
