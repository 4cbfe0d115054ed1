package com.renreto.solitaire.services;

import com.renreto.solitaire.GameListener;

/**
 * Stand-in for the phone's ad, billing, share and analytics services, which a desktop build does
 * not have. A reward video is always ready; interstitials and the banner count as shown, since ads
 * stay on: buying No Ads answers unpaid. Share, store and analytics calls are printed.
 */
public class PhoneServices {

    public boolean isRewardVideoReady() {
        return true;
    }

    /**
     * Reports the video opened, then closed with its reward: onAdFinished for the win's ad and
     * onVideoClosed for the hint video, each caller overriding the one it hears.
     */
    public void showRewardVideo(GameListener listener) {
        System.out.println("ads: reward video shown");
        listener.onVideoOpened();
        listener.onAdFinished(true);
        listener.onVideoClosed(true);
    }

    public void showInterstitial() {
        System.out.println("ads: interstitial shown");
    }

    public boolean isBannerShown() {
        return true;
    }

    /** The purchase is never completed here, so ads stay on. */
    public void buyNoAds() {
        System.out.println("billing: No Ads not paid");
    }

    public void share(String text) {
        System.out.println("share: " + text);
    }

    public void openStorePage() {
        System.out.println("store: rate page");
    }

    public void logEvent(String name, boolean value) {
        System.out.println("analytics: " + name + "=" + value);
    }
}
