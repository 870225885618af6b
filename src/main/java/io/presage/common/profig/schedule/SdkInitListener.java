/*
 * Called once by PresageSdk when init's profig sync has completed.
 */
package io.presage.common.profig.schedule;

public interface SdkInitListener {
    void onSdkInitialized();
}
