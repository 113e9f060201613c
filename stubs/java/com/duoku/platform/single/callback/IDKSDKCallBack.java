/* Stand-in for the Baidu game platform's callback: it answers in JSON text. */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String response);
}
