/*
 * A lazily created, process-wide singleton that records which kind of ad is pending and owns a
 * single banner view. initSignAd picks video or sign interstitial at random, and showSignAd acts
 * only when video was picked. setAdLoadedShow(true) triggers that check. The banner is created on
 * the first request, reused across pages, and destroyed by releaseBanner or onDestroy.
 */
package com.bratenor.huotu.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class AdManager {

    public static final String TAG = "TAG_ADS";
    /**
     * 刷新Banner的时间间隔为60秒
     */
    private static final int REFRESH_BANNER_TIME = 60;
    private UnifiedBannerView mBannerView;

    private AdManager() {}

    public static AdManager getInstance() {
        // INSTANCE is created when SingleTonHolder is first touched, and JVM class initialization
        // makes that happen only once, even across threads.
        return SingleTonHolder.INSTANCE;
    }

    private static final class SingleTonHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    // 广告类型
    private static final int AD_TYPE_BANNER = 1;
    private static final int AD_TYPE_INTER_SIGN = 2;
    private static final int AD_TYPE_INTER_EXIT = 3;
    private static final int AD_TYPE_VIDEO = 4;
    /**
     * Holds the type chosen by the last init call; it starts at 0, which matches none of the type
     * constants.
     */
    private int mCurrAdType;

    private boolean isComplete;
    /**
     * Set by setAdLoadedShow and reset to false in onDestroy.
     */
    private boolean isInitSuccessAndShow;

    public void initSignAd(Activity context) {
        // Math.random()*2+1 falls in [1,3), so the cast gives 1 or 2 with about equal odds: 2
        // picks video and 1 picks the sign interstitial.
        int num = (int) (Math.random() * 2 + 1);
        if (num % 2 == 0) {
            L.d(TAG, "---------initVideoAd-----------");
            initVideoAd(context);
        } else {
            L.d(TAG, "---------initSignInterAd-----------");
            initSignInterAd(context);
        }
    }

    public void showSignAd() {
        // A sign interstitial pick does nothing here; only the video type leads to a show call.
        if (mCurrAdType == AD_TYPE_VIDEO) {
            showVideoAd();
        }
    }

    private void initSignInterAd(Context context) {
        mCurrAdType = AD_TYPE_INTER_SIGN;
    }

    public void showExitInterAd() {
    }

    public void initExitInterAd(Context context) {
        mCurrAdType = AD_TYPE_INTER_EXIT;
    }

    private void initVideoAd(Activity context) {
        mCurrAdType = AD_TYPE_VIDEO;
    }

    private void showVideoAd() {
    }

    public void setAdLoadedShow(boolean isShow) {
        isInitSuccessAndShow = isShow;
        if (isShow) {
            showSignAd();
        }
    }

    public void onDestroy(Context context) {
        releaseBanner();
        isInitSuccessAndShow = false;
    }

    public void releaseBanner() {
        // The null check lets releaseBanner run any number of times; setting the field to null
        // makes the next getBannerAd build a fresh banner.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    /**
     * The banner is built once, with the first activity passed in. Later calls return that same
     * banner, out of the container it sat in (a page's that may still be alive), until
     * releaseBanner runs.
     */
    public UnifiedBannerView getBannerAd(Activity activity) {
        if (mBannerView != null) {
            // A view can have only one parent, so the banner is detached before the caller adds it
            // to another container.
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
            return mBannerView;
        }
        mBannerView = new UnifiedBannerView(activity, "YOUR_AD_APP_ID", "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        // Sets the refresh interval to REFRESH_BANNER_TIME, which is 60 seconds, before the first
        // load.
        mBannerView.setRefresh(REFRESH_BANNER_TIME);
        mBannerView.loadAD();
        return mBannerView;
    }

    public void initGoogleAds(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }


}
