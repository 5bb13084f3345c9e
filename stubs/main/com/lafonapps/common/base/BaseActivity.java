/*
 * Stand-in for the maker's base library (com.lafonapps.common), which fronts an ad SDK and is not
 * served. Ads are not rebuilt: this keeps only what the app's activities call, with a plain
 * placeholder banner and no network.
 */
package com.lafonapps.common.base;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseActivity extends Activity {
    private boolean bannerAdded;

    protected boolean shouldShowBannerView() {
        return true;
    }

    /** The view that holds the banner; null means no banner. */
    protected ViewGroup getBannerViewContainer() {
        return null;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup container = getBannerViewContainer();
        if (!bannerAdded && shouldShowBannerView() && container != null) {
            TextView banner = new TextView(this);
            banner.setText("Ad banner placeholder");
            banner.setGravity(Gravity.CENTER);
            banner.setBackgroundColor(Color.LTGRAY);
            banner.setTextColor(Color.BLACK);
            banner.setPadding(0, 12, 0, 12);
            container.addView(banner, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerAdded = true;
        }
    }

    /** Placeholder for the ad wall. */
    public void openAds() {
        Log.v("BaseActivity", "openAds: ads are a placeholder here");
    }

    /** Placeholder for the interstitial the ad SDK may show on a tab switch. */
    public void onTabSwitched() {
        Log.v("BaseActivity", "onTabSwitched: ads are a placeholder here");
    }
}
