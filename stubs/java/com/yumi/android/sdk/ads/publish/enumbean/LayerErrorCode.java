/* Stand-in for the Yumi ad SDK's error codes: the stand-in ad never fails, so it has none. */
package com.yumi.android.sdk.ads.publish.enumbean;

public enum LayerErrorCode {
}
