/*
 * Forwards InterstitialAd events to a ScarInterstitialAdHandler, and on load also to the
 * AdLoadCallback that InterstitialAdWrapper.load stores in callback.
 */
package app.ads3;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import app.ads.callback.AdLoadCallback;

public class AdListenerProxy {

    /**
     * The anonymous listener reads handler and callback only when an event fires, so it sees the
     * handler the constructor assigns after this initializer runs; events not overridden here keep
     * AdListener's empty defaults.
     */
    public AdListener adListener =new AdListener(){
        @Override
        public void onAdClicked() {
            handler.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            handler.onAdClosed();
        }

        @Override
        public void onAdLoaded() {
            handler.onAdLoaded();
            if(callback!=null) {
                callback.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
            handler.onAdOpened();
        }
    };
    public ScarInterstitialAdHandler handler;
    public AdLoadCallback callback;
    public AdListenerProxy(InterstitialAd interstitialAd,ScarInterstitialAdHandler handler) {
        this.handler=handler;
    }

}
