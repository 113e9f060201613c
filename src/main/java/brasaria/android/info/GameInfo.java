/*
 * Keeps the game's version per instance; the game type is a static that Brasaria_Init sets.
 */
package brasaria.android.info;

public class GameInfo {

	public static String GameType = null;

	private String mGameVersion = null;

	public GameInfo(String gameVersion) {
		mGameVersion = gameVersion;
	}

	public String getGameVersion() {
		return mGameVersion;
	}
}
