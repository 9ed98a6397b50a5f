// Stand-in for ironSource LevelPlay's IronSourceError (the stand-in never fails, so it carries nothing).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
