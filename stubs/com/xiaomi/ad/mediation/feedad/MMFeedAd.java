// Stand-in for Xiaomi's ad mediation SDK: a loaded native ad, its text made from the tag id, its image the app's
// plain pale blue drawable native_ad_image and its icon on this machine. registerView() reports it shown and makes
// each view of the click list report a click.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    private final String tagId;
    private final String packageName;

    public MMFeedAd(String tagId, String packageName) {
        this.tagId = tagId;
        this.packageName = packageName;
    }

    public String getTitle() {
        return "title " + tagId;
    }

    public String getDescription() {
        return "description " + tagId;
    }

    public String getBrand() {
        return "brand " + tagId;
    }

    public String getCTAText() {
        return "open " + tagId;
    }

    public MMAdImage getIcon() {
        return new MMAdImage("http://localhost/" + tagId + "/icon.png");
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage("android.resource://" + packageName + "/drawable/native_ad_image"));
    }

    /** 1: one large image */
    public int getPatternType() {
        return 1;
    }

    /** 2: opens a web page */
    public int getInteractionType() {
        return 2;
    }

    public void registerView(Context context, ViewGroup adContainer, View adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams layoutParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        listener.onAdShown(this);
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    /** a native video's events: AppActivity hands none in */
    public interface FeedAdVideoListener {
    }
}
