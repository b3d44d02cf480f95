// Stand-in for Xiaomi's ad mediation SDK: the full-screen and interstitial loader;
// it answers at once, through the caller's looper, with one ad.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Application;
import android.os.Handler;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    public MMAdFullScreenInterstitial(Application application, String tagId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
