/*
 * Holds fixed channel identification constants and exposes the package name, class name and
 * channel version through instance getters.
 */
package brasaria.android.channels.Info;

public class Brasaria_Channels_Info {

	private static final String PackageName = "brasaria.android.channels.m4cBaidu";
	private static final String ClassName = "Brasaria_4C_Charging";
	
	public static final String CHANNELS_VER = "10161.017";
	public static final String Other_VER = "V26005_0214V4.0.2L2111B0721V4.2.2V2.0.8.4_release";
	
	public String getPackageName(){
		return PackageName;
	}
	
	public String getClassName(){
		return ClassName;
	}
	
	public String getChannelsVer(){
		return CHANNELS_VER;
	}
	
}
