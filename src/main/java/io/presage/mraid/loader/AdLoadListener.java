/*
 * MraidAdLoader calls exactly one of these per load.
 */
package io.presage.mraid.loader;

public interface AdLoadListener {
    void onAdLoaded();

    void onAdLoadFailed();
}
