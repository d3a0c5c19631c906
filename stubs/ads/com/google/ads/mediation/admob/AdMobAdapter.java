// Stand-in for the AdMob mediation adapter: the app names its class in an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
