/* Stand-in (see com.google.android.gms.ads.MobileAds): the SDK's start-up status. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
