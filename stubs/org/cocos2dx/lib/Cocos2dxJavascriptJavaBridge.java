// Stand-in for the Cocos2d-x engine's bridge into the game's JavaScript (org.cocos2dx.lib):
// there is no JavaScript here, so each script that reaches the game is logged under TAG.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 1;
    }
}
