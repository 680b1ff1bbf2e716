// Stand-in for AdMob's InitializationStatus (play-services-ads), which cannot be had here: there
// are no ad adapters to report on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
