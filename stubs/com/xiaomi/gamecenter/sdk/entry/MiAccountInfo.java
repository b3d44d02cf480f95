// Stand-in for Xiaomi's game-center SDK: the logged-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String sessionId;

    public MiAccountInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
