/*
 * Starts the Flurry analytics agent for the given context with its log output on, using
 * FLURRY_API_KEY.
 */
package com.elvalia;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class FlurryHelper {

    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    public static void init(Context context) {
        new FlurryAgent.Builder().withLogEnabled(true).build(context, FLURRY_API_KEY);
    }
}
