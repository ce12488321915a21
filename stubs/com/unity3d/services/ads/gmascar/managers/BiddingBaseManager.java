/*
 * Stand-in for Unity Ads' bidding manager; a() takes the bidding token once it is made (named so by
 * R8 in the calling code).
 */
package com.unity3d.services.ads.gmascar.managers;

public class BiddingBaseManager {

    public String token;

    public static void a(BiddingBaseManager manager, String token) {
        manager.token = token;
    }
}
