// Stand-in for Xiaomi's game-center SDK (com.xiaomi.gamecenter.sdk), a sign-in service that is not served:
// only the calls AppActivity makes. Login answers at once with a new session; the exit dialog answers "leave".
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

public class MiCommplatform {
    public static final int EXIT_CODE_EXIT = 10001;
    private static final MiCommplatform sInstance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void requestPermission(Activity activity) {
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(0, new MiAccountInfo(UUID.randomUUID().toString()));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CODE_EXIT);
    }
}
