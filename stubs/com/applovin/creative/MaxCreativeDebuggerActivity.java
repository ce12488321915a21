/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.creative;

public class MaxCreativeDebuggerActivity extends com.applovin.impl.a.a.b.a.a_2 {
}
