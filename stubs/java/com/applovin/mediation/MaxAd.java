// Stand-in for AppLovin MAX's MaxAd (it carries nothing here).
package com.applovin.mediation;

public interface MaxAd {
}
