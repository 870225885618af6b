/*
 * Implemented by the publisher's app and set on the controller; the example shows its ad from
 * onAdLoaded.
 */
package io.presage.interstitial;

/**
 * What the publisher's app hears of an InterstitialAdController. Error codes: 0 the ad request or
 * the ad load failed, 1 no connection, 2 profig disabled, 3 no profig, 4 a cached ad expired, 5 the
 * SDK is not started.
 */
public interface PresageInterstitialCallback {
    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdDisplayed();

    void onAdClosed();

    void onAdError(int code);
}
