/*
 * Stand-in for the Yumi ad SDK's interstitial. No ad network is reached: a request prepares a
 * plain placeholder ad, shown as a dialog, and the listener hears of it as of a real one.
 */
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.yumi.android.sdk.ads.publish.listener.IYumiInterstititalListener;

/**
 * A request marks the ad prepared on the main thread; until onDestory, each show while the
 * activity is not finishing opens a dialog and reports exposure at once.
 */
public class YumiInterstitial {

	private final Activity mActivity;
	private final String mAppId;
	private IYumiInterstititalListener mListener;
	private boolean mPrepared = false;
	private AlertDialog mDialog;

	public YumiInterstitial(Activity activity, String appId, boolean autoReload) {
		mActivity = activity;
		mAppId = appId;
	}

	public void setInterstitialEventListener(IYumiInterstititalListener listener) {
		mListener = listener;
	}

	public void requestYumiInterstitial() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mPrepared = true;
				if (mListener != null) {
					mListener.onInterstitialPrepared();
				}
			}
		});
	}

	public void showInterstitial(boolean force) {
		if (!mPrepared || mActivity.isFinishing()) {
			return;
		}
		mDialog = new AlertDialog.Builder(mActivity).setTitle("AD").setMessage(mAppId)
				.setPositiveButton("Open", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mListener.onInterstitialClicked();
					}
				}).setNegativeButton("Close", null).create();
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				mListener.onInterstitialClosed();
			}
		});
		mDialog.show();
		mListener.onInterstitialExposure();
	}

	public void onDestory() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mPrepared = false;
	}
}
