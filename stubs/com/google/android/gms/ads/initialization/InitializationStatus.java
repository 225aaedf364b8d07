package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry reached here): the status
 * handed to the initialization listener; the app reads nothing from it.
 */
public interface InitializationStatus {
}
