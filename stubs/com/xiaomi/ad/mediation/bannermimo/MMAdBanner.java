// Stand-in for Xiaomi's ad mediation SDK: the banner loader;
// it answers at once, through the caller's looper, with one banner.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Application;
import android.os.Handler;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public MMAdBanner(Application application, String tagId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.getBannerContainer())));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
