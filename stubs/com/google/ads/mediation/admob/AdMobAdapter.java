// Stand-in for AdMob's AdMobAdapter: only named as the key of request extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
