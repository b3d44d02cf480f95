// Stand-in for Xiaomi's ad mediation SDK: a loaded banner. show() puts a plain green banner with an "X" close button
// (its first child) into the request's container; a click on the banner or on its close button is reported.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class MMBannerAd {
    private final ViewGroup container;

    public MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(final AdBannerActionListener listener) {
        final FrameLayout banner = new FrameLayout(container.getContext());
        banner.setBackgroundColor(0xFFA5D6A7);
        Button close = new Button(container.getContext());
        close.setText("X");
        banner.addView(close, new FrameLayout.LayoutParams(48, 48, Gravity.END));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClicked();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.removeView(banner);
                listener.onAdDismissed();
            }
        });
        container.addView(banner);
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
