// Stand-in for the Unity engine, which loads this plug-in and can't run here:
// a message to the game is only logged, under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

/**
 * Unlike Unity, which calls the named method on the named GameObject, this stub calls nothing.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
