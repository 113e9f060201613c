/*
 * Adapts the SDK listener onto the game's IAPInterface. A success passes the prop id on. A failure
 * passes only the numeric code as text, so 103 becomes "103". Init success is only logged.
 */
package com.elvalia;

import android.util.Log;

import brasaria.android.callback.Brasaria_CallBackListener;

/** Hands the SDK's results to the game's activity. */
public class BrasariaIAPListener implements Brasaria_CallBackListener {

    private static final String TAG = "HSE";

    private IAPInterface mActivity;

    public BrasariaIAPListener(IAPInterface activity) {
        mActivity = activity;
    }

    @Override
    public void Brasaria_InitSuccess() {
        Log.d(TAG, "brasaria init success");
    }

    @Override
    public void Brasaria_PaymentSuccess(String propId) {
        mActivity.purchaseSuccess(propId);
    }

    @Override
    public void Brasaria_PaymentFail(int code, String msg, String propId) {
        Log.d(TAG, "brasaria pay fail " + propId + ": " + code + " " + msg);
        // The prop id and message are only logged; the activity receives the code alone.
        mActivity.purchaseFailed(String.valueOf(code));
    }
}
