/* Stand-in for the Yumi ad SDK's interstitial listener. */
package com.yumi.android.sdk.ads.publish.listener;

import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;

public interface IYumiInterstititalListener {

	void onInterstitialPrepared();

	void onInterstitialPreparedFailed(LayerErrorCode error);

	void onInterstitialExposure();

	void onInterstitialClicked();

	void onInterstitialClosed();
}
