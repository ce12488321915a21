/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation;

public class MaxDebuggerActivity extends com.applovin.impl.mediation.debugger.ui.b.a_2 {
}
