/*
 * Detects the soft keyboard from changes in the content view's height between checks, and notifies
 * listeners only when the open or closed state actually flips. lastHeight holds the previous
 * reading. The first nonzero height only seeds it. Later changes larger than a sixth of the real
 * screen height decide the state.
 */
package app.click2;

import android.app.Activity;

import app.publish.BaseKeyboardHelper;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;

public class KeyboardWatcher extends BaseKeyboardHelper {
    public KeyboardWatcher(Activity pContext) {
        super(pContext);
    }
    public int lastHeight;
    @Override
    public void checkKeyboardState(){
        if (contentView==null){
            return;
        }
        int measuredHeight=0;
        measuredHeight=contentView.getHeight();
        if(measuredHeight!=lastHeight){
            if(lastHeight>0){
                int threshold=ScreenUtils.getRealHeight()/6;
                int differ = Math.abs(measuredHeight - lastHeight);
                // A shrink means the keyboard opened (lock true) and a growth means it closed.
                // Example: a screen of 2400 gives a threshold of 400. Going from 2200 to 1400
                // gives a difference of 800 with locking true, and the callback fires only if lock
                // was false.
                boolean locking = measuredHeight<lastHeight;
                //只取需要执行的回调
                if (differ>threshold && locking!=lock){
                    lock=locking;
                    notifyKeyboardState(lock);
                    byte[] tagBytes = {14, 63, 30};
                    byte[] tagKey = {76, 112};
                    for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                        if (k >= tagKey.length) {
                            k = 0;
                        }
                        tagBytes[i] ^= tagKey[k];
                    }
                    new String(tagBytes, StandardCharsets.UTF_8);
                    byte[] msgBytes = {
                                    -36, 0, -44, 2, -4, 12, -14, 2, -33, 15, -22,
                                    1, -26, 26, -33, 7, -32, 26, -10, 0, -10,
                                    28, -65, 78, -40, 11, -22, 12, -4, 15, -31, 10,
                                    -64, 6, -4, 25, -77, 84, -77
                            };
                    byte[] msgKey = {-109, 110};
                    for (int i = 0, k = 0; i < msgBytes.length; i++, k++) {
                        if (k >= msgKey.length) {
                            k = 0;
                        }
                        msgBytes[i] ^= msgKey[k];
                    }
                    new String(msgBytes, StandardCharsets.UTF_8);
                }
            }
            // The baseline is updated on every change, even one below the threshold, so small
            // shifts become the new reference.
            lastHeight=measuredHeight;
        }
    }
}
