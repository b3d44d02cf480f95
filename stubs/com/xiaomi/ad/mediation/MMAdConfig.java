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
    private Activity bannerActivity;
    private Activity insertActivity;
    private Activity rewardVideoActivity;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerActivity(Activity activity) {
        bannerActivity = activity;
    }

    public void setInsertActivity(Activity activity) {
        insertActivity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }
}
