// Stand-in for Xiaomi's ad mediation SDK: the reward video loader;
// it answers at once, through the caller's looper, with one video.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Application;
import android.os.Handler;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public MMAdRewardVideo(Application application, String tagId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
