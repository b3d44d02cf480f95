// Stand-in for Xiaomi's ad mediation SDK: the native (feed) ad loader;
// it answers at once, through the caller's looper, with one ad made from its tag id and the app's package.
package com.xiaomi.ad.mediation.feedad;

import android.app.Application;
import android.os.Handler;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    private final String tagId;
    private final String packageName;

    public MMAdFeed(Application application, String tagId) {
        this.tagId = tagId;
        this.packageName = application.getPackageName();
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(tagId, packageName)));
            }
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}
