package brasaria.android.callback;

/** The game's listener, given to Brasaria_Init and Brasaria_Pay_Console. */
public interface Brasaria_CallBackListener {

	void Brasaria_InitSuccess();

	/**
	 * propId is the current charge info's prop, or empty when none is set.
	 */
	void Brasaria_PaymentSuccess(String propId);

	void Brasaria_PaymentFail(int code, String msg, String propId);
}
