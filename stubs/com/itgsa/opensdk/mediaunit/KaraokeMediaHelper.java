/*
 * Stand-in for a phone maker's karaoke audio unit SDK (com.itgsa.opensdk). This is a device with no
 * such unit: neither it nor any app supports karaoke, and every call on the unit is unsupported.
 */
package com.itgsa.opensdk.mediaunit;

import android.content.Context;

public class KaraokeMediaHelper {

    public KaraokeMediaHelper(Context context) {
    }

    public boolean isDeviceSupportKaraoke() {
        return false;
    }

    public boolean isAppSupportKaraoke(String packageName) {
        return false;
    }

    public String getKaraokeSupportParameters() {
        throw unsupported();
    }

    public int getVersion() {
        throw unsupported();
    }

    public void openKTVDevice() {
        throw unsupported();
    }

    public void closeKTVDevice() {
        throw unsupported();
    }

    public void setEqualizerType(int type) {
        throw unsupported();
    }

    public void setMicVolParam(int volume) {
        throw unsupported();
    }

    public void setMixerSoundType(int type) {
        throw unsupported();
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("no karaoke unit on this device");
    }
}
