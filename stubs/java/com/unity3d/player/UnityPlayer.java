/*
 * Stand-in for the Unity engine's UnityPlayer. The game's scripts are not here: each message that
 * the Java side sends to them is printed and kept, in order, in messages.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

	/** Each message sent, as "object.method(arg)". */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	/**
	 * Kept at once on the calling thread, while Unity queues the message for its own thread.
	 */
	public static void UnitySendMessage(String object, String method, String arg) {
		String message = object + "." + method + "(" + arg + ")";
		messages.add(message);
		System.out.println("UnitySendMessage " + message);
	}
}
