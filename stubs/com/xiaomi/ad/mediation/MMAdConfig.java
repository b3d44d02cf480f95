// Stand-in for Xiaomi's ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not served:
// the settings of one ad request, as AppActivity sets them.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public boolean supportDeeplink;
    private ViewGroup bannerContainer;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    // the stand-in shows its ads in the activity handed to showAd, or in the banner container
    public void setBannerActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }
}
