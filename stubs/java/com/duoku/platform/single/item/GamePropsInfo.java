/* Stand-in for the Baidu game platform's description of a prop to pay for. */
package com.duoku.platform.single.item;

public class GamePropsInfo {

	private final String mPropsId;
	private final String mPrice;

	public GamePropsInfo(String propsId, String price, String title, String userdata) {
		mPropsId = propsId;
		mPrice = price;
	}

	/** No third-party pay is reached here. */
	public void setThirdPay(String thirdPay) {
	}

	public String getPropsId() {
		return mPropsId;
	}

	public String getPrice() {
		return mPrice;
	}
}
