// Stand-in for Xiaomi's ad mediation SDK: the splash ad, which AppActivity only makes.
package com.xiaomi.ad.mediation.splashad;

import android.app.Application;

public class MMAdSplash {
    public MMAdSplash(Application application, String tagId) {
    }

    public void onCreate() {
    }
}
