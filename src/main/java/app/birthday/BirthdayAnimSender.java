/*
 * Picks a sticker URL for a birthday animation and, in birthday mode, sends a birthday-animation
 * message for the current user after a short delay. The constructor looks the URL up in the
 * preloaded sticker list by a fixed sticker id and falls back to a build-dependent default. A
 * main-thread runnable posted earlier reads that URL when it fires. Messages leave only through
 * the listener, which the code casts to LiveChatRoom$SenderListener.
 */
package app.birthday;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.session.UserInfo2;
import app.session.UserManager;

import app.share3.AppConstants;

import com.app.immsg.msg.BirthdayAnimMsgContent;
import com.beldetia.show.pages.photo.camera.face.StickerBean;

import app.livechat.LiveChatRoom$SenderListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.facetrack.StickerPreloader;

import app.dialog15.DebugFlags;

public class BirthdayAnimSender {

    /**
     * Chosen once at class load: with the debug flag set, a complete decoded URL is used;
     * otherwise the decoded path is appended to AppConstants.getPrefix().
     */
    public static final String defaultUrl = DebugFlags.enabled
            ? decode(new byte[]{39, 11, 59, 15, 60, 69, 96, 80, 60, 76, 97, 30, 34, 30, 53, 16, 33, 30, 56, 12, 97, 28,
                    32, 18, 96, 19, 38, 9, 42, 18, 42, 81, 60, 11, 32, 13, 46, 24, 42, 81, 59, 26, 60, 11, 96, 19, 38,
                    9, 42, 18, 42, 24, 35, 29, 96, 77, 127, 78, 118, 79, 120, 78, 127, 78, 120, 76, 125, 80, 40, 22,
                    41, 11, 60, 80, 61, 26, 60, 16, 58, 13, 44, 26, 16, 18, 46, 17, 46, 24, 42, 80, 40, 22, 41, 11, 57,
                    22, 43, 26, 32, 32, 34, 27, 122, 32, 121, 72, 41, 27, 123, 75, 127, 77, 126, 30, 125, 72, 118, 26,
                    123, 28, 119, 77, 119, 27, 42, 76, 46, 30, 43, 71, 126, 25, 46, 73, 118, 77, 16, 81, 53, 22, 63},
                    new byte[]{79, 127})
            : AppConstants.getPrefix() + decode(new byte[]{22, -80, 80, -86, 92, -79, 92, -69, 85, -66, 22, -18, 9, -19, 0,
                    -20, 14, -19, 9, -19, 14, -17, 8, -13, 94, -75, 95, -88, 74, -13, 75, -71, 74, -77, 76, -82, 90,
                    -71, 102, -79, 88, -78, 88, -69, 92, -13, 94, -75, 95, -88, 79, -75, 93, -71, 86, -125, 84, -72,
                    12, -125, 15, -21, 95, -72, 13, -24, 9, -18, 8, -67, 11, -21, 0, -71, 13, -65, 1, -18, 1, -72, 92,
                    -17, 88, -67, 93, -28, 8, -70, 88, -22, 0, -18, 102, -14, 67, -75, 73},
                    new byte[]{57, -36});

    /**
     * Selected by the same debug flag as defaultUrl, and compared against StickerBean.id in the
     * constructor.
     */
    public static final String stickerId = DebugFlags.enabled
            ? decode(new byte[]{21, -25, 23}, new byte[]{35, -46})
            : decode(new byte[]{-92, 26, -93}, new byte[]{-109, 45});

    /**
     * Bound to the main looper, so the delayed send runs on the UI thread whichever thread builds
     * the sender.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public String name;

    public Listener listener;

    public String url;

    public boolean birthdayMode;

    public interface Listener {
    }


    public BirthdayAnimSender(boolean birthdayMode,String name, Listener listener) {
        this.birthdayMode = birthdayMode;
        this.name = name;
        this.listener = listener;
        if (birthdayMode) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    UserInfo2 userInfo2 = UserManager.instance.getCurrentUser();
                    // Reads the url field when the runnable fires, not when it is posted, so it
                    // sees the value the constructor assigns further down.
                    BirthdayAnimMsgContent birthdayAnim = new BirthdayAnimMsgContent(userInfo2.userId,userInfo2.nickname,userInfo2.avatar,url);
                    Listener currentListener = BirthdayAnimSender.this.listener;
                    // A null listener means no message is sent; a non-null one must be a
                    // LiveChatRoom$SenderListener, or the cast throws.
                    if (currentListener != null) {
                        ((LiveChatRoom$SenderListener) currentListener).this$0.sendBirthdayAnim(birthdayAnim);
                    }
                }
            }, 2500);
        }

        StickerPreloader preloader = StickerPreloader.InstanceHolder.instance;
        String stickerUrl = null;
        if (!TextUtils.isEmpty(stickerId)) {
            // The preloader's list is scanned under its lock so the read does not overlap other
            // code that holds that lock; the first sticker whose id matches wins.
            synchronized (preloader.listLock) {
                ArrayList<StickerBean> stickers = preloader.stickerList;
                if (stickers != null && stickers.size() > 0) {
                    for (StickerBean stickerBean : preloader.stickerList) {
                        if (stickerId.equals(stickerBean.id)) {
                            stickerUrl = stickerBean.url;
                            break;
                        }
                    }
                }
            }
        }
        this.url = stickerUrl;
        // A null or empty result (from a missing list, no match or an empty stickerId) falls back
        // to defaultUrl.
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
    }

    /** XOR-decodes the bytes with the repeating key into a UTF-8 string. */
    private static String decode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            // Works in place, so the caller's array is overwritten. A 3-byte array with a 2-byte
            // key uses key indices 0, 1, 0, and a non-empty array needs a non-empty key.
            data[i] ^= key[k];
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }


}
