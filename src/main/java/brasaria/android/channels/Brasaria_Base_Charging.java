package brasaria.android.channels;

import android.content.res.Configuration;

import org.json.JSONObject;

/** A pay channel: Brasaria_Entry creates the one that Brasaria_Channels_Info names. */
public abstract class Brasaria_Base_Charging {

	public abstract boolean Login();

	/**
	 * Called once at the end of Brasaria_Init, after the config, the phone info and the offline
	 * fee table are loaded.
	 */
	public abstract void Init();

	public abstract void SwitchAccount();

	public abstract void Goto_UserCenter();

	public abstract void logout();

	/** Pays for the charge info that Analysis_ChargrInfo has read; the result comes through Brasaria_Statics. */
	public abstract boolean Pay();

	public abstract void Destroyed();

	/**
	 * True where the channel handles the exit itself; false lets Brasaria_ExitGame finish the
	 * activity.
	 */
	public abstract boolean Exit();

	/** Reads the current charge info, from json or, where json is null, from the offline fee table. */
	public abstract boolean Analysis_ChargrInfo(JSONObject json);

	public abstract String GetEnableInterface();

	public abstract void ShowFloatFrame();

	public abstract void CloseFloatFrame();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onRestart();

	public abstract void onConfigurationChanged(Configuration newConfig);
}
