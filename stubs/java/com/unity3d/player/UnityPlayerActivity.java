/*
 * Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity with no engine or scene
 * behind it, so that the game's activity can be created and run.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
