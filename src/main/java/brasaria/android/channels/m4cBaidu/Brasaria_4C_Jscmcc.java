/*
 * Wraps the game-base billing library behind one lazily created instance. init hands the activity
 * to the library. pay starts a billing for a billing index and charge unit, then maps the result
 * onto Brasaria_Statics' success or fail codes. jsExit shows the library's exit prompt.
 */
package brasaria.android.channels.m4cBaidu;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.logs.Logs;

/** China Mobile's game-base billing. */
public class Brasaria_4C_Jscmcc {

	private static Brasaria_4C_Jscmcc mBrasaria_4C_Jscmcc = null;

	public static Brasaria_4C_Jscmcc getInstance() {
		if (mBrasaria_4C_Jscmcc == null) {
			mBrasaria_4C_Jscmcc = new Brasaria_4C_Jscmcc();
		}
		return mBrasaria_4C_Jscmcc;
	}

	public void init(Activity activity) {
		GameInterface.initializeApp(activity);
	}

	/**
	 * The billing runs on Brasaria_Entry_Model.mActivity, so Brasaria_Entry.getInstance must have
	 * stored an activity before this is called.
	 */
	public void pay(String billingIndex, String chargeunitId) {
		Logs.i("info", "jscmcc pay, billingIndex == " + billingIndex + ", chargeunitId == " + chargeunitId);
		GameInterface.doBilling(Brasaria_Entry_Model.mActivity, billingIndex, chargeunitId, new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex) {
				Logs.i("info", "jscmcc onResult, resultCode == " + resultCode + ", billingIndex == " + billingIndex);
				// A cancel maps to 103. Any other result that is not a success shows a toast with
				// the raw code and maps to 102. Each branch ends the pay through Brasaria_Statics,
				// which also clears IsExecute.
				switch (resultCode) {
				case GameInterface.BILLING_SUCCESS:
					Brasaria_Statics.PaymentSuccess();
					break;
				case GameInterface.BILLING_CANCELLED:
					Brasaria_Statics.PaymentFail(103);
					break;
				default:
					Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
							Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_pay_fail") + "[" + resultCode + "]", Toast.LENGTH_SHORT);
					Brasaria_Statics.PaymentFail(102);
					break;
				}
			}
		});
	}

	/** The game base's exit, which ends the game. */
	public void jsExit() {
		final Activity activity = Brasaria_Entry_Model.mActivity;
		// The activity finishes only on a confirmed exit; declining the prompt leaves the game
		// running.
		GameInterface.exit(activity, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				activity.finish();
			}
		});
	}
}
