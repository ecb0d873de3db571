// Stand-in for the GDT ad SDK's banner (com.qq.e.ads.banner2.UnifiedBannerView), which is not
// served: a plain FrameLayout with an "AD" label.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The stub ignores setRefresh, and loadAD answers onADReceive at once, while the real SDK fetches
 * an ad over the network.
 */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        TextView label = new TextView(activity);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x60, 0x7d, 0x8b));
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        listener.onADReceive();
    }

    public void destroy() {
        removeAllViews();
    }
}
