/*
 * A result callback whose onResult changes no state. The constructor keeps no reference to its
 * requester argument. Each call rebuilds two strings by XOR-ing byte arrays against repeating
 * two-byte masks and discards both strings.
 */
package app.ui.listeners2;

import app.home2.HomePageRequester;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class NoopCallback implements ResultCallback {

    public NoopCallback(HomePageRequester host) {
    }

    @Override
    public void onResult(int i, Object obj) {
        byte[] first = {};
        byte[] firstMask = {-26, 18};
        for (int n = 0, j = 0; n < first.length; n++, j++) {
            if (j >= firstMask.length) {
                j = 0;
            }
            first[n] ^= firstMask[j];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondMask = {73, -115};
        for (int n = 0, j = 0; n < second.length; n++, j++) {
            if (j >= secondMask.length) {
                j = 0;
            }
            second[n] ^= secondMask[j];
        }
        new String(second, StandardCharsets.UTF_8);
    }
}
