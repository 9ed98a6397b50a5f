// Stand-in for AppLovin MAX's MaxError (the stand-in never fails, so it carries nothing).
package com.applovin.mediation;

public interface MaxError {
}
