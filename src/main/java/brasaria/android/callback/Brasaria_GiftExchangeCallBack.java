package brasaria.android.callback;

public interface Brasaria_GiftExchangeCallBack {

	/** what: the gift server's status for the code (1 unknown, 2 already used), -1 with no answer. */
	void Brasaria_Fail(int what);

	/**
	 * Called on the UI thread, only when the gift server's status is 0.
	 */
	void Brasaria_Success(String transactionId, String signature);
}
