// Stand-in for ironSource LevelPlay's AdInfo (it carries nothing here).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
