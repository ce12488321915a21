/*
 * Carries a message and an action code, and when run picks a behaviour by the code: actions 0 and
 * 1 map the message to a short toast, action 2 stores it as the analytics user ID, and any other
 * code passes it to a private static method of CodelessManager through reflection. Both toast
 * branches use one lookup scheme. A switch on the message's hash code narrows it to one candidate,
 * an equals check against a string built by decode confirms it, and the resulting index selects a
 * string resource.
 */
package app.chat9;

import android.widget.Toast;

import com.beldetia.user.dialog.UserHideStatusDialog;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.codeless.CodelessManager;
import com.plusme.live.R;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.util3.ToastUtils;

public final class ActionRunnable implements Runnable {

    /**
     * Input for every branch; actions 0 and 1 call hashCode on it, so it must not be null there.
     */
    public final String message;
    /**
     * Selects the branch in run: 0 and 1 show a toast, 2 sets the analytics user ID, and any other
     * value goes to the reflective call.
     */
    public final int action;

    public ActionRunnable(String message, int action) {
        this.action = action;
        this.message = message;
    }

    // 按 key 循环异或解出比较用的字符串
    private static String decode(byte[] data, byte[] key, int length) {
        // i walks the data and j walks the key, and j resets to 0 once it reaches key.length, so a
        // 2-byte key is applied as key[0], key[1], key[0], key[1] over four bytes.
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        // The bytes are changed in place before being read as UTF-8; each call site passes a new
        // array literal, so nothing else sees the change.
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final String reason = this.message;
                int index;
                // The hash code only narrows the choice; the equals check in each case sends a
                // different string with the same hash to -1. The indices are not in hash order:
                // hash 46759953 gives 0 while 46759952 gives 1.
                switch (reason.hashCode()) {
                    case 1745752:
                        index = reason.equals(decode(new byte[] {}, new byte[] {2, 60}, 4)) ? 8 : -1;
                        break;
                    case 1745756:
                        index = reason.equals(decode(new byte[] {}, new byte[] {4, -54}, 4)) ? 9 : -1;
                        break;
                    case 46759952:
                        index = reason.equals(decode(new byte[] {}, new byte[] {80, -5}, 5)) ? 1 : -1;
                        break;
                    case 46759953:
                        index = reason.equals(decode(new byte[] {}, new byte[] {-5, -65}, 5)) ? 0 : -1;
                        break;
                    case 46759954:
                        index = reason.equals(decode(new byte[] {}, new byte[] {-44, 79}, 5)) ? 2 : -1;
                        break;
                    case 46759955:
                        index = reason.equals(decode(new byte[] {}, new byte[] {-113, 63}, 5)) ? 3 : -1;
                        break;
                    case 46760014:
                        index = reason.equals(decode(new byte[] {}, new byte[] {94, -20}, 5)) ? 4 : -1;
                        break;
                    case 46760015:
                        index = reason.equals(decode(new byte[] {}, new byte[] {-82, -112}, 5)) ? 5 : -1;
                        break;
                    case 46760016:
                        index = reason.equals(decode(new byte[] {}, new byte[] {31, 74}, 5)) ? 6 : -1;
                        break;
                    case 46760017:
                        index = reason.equals(decode(new byte[] {}, new byte[] {-84, 63}, 5)) ? 7 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // Ten indices collapse into six messages: 1 to 3 share azc, 4 to 6 share ik, and
                // -1, meaning no match, shows asm.
                switch (index) {
                    case 0:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.ikd, Toast.LENGTH_SHORT);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.azc, Toast.LENGTH_SHORT);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.ik, Toast.LENGTH_SHORT);
                        break;
                    case 7:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.aba, Toast.LENGTH_SHORT);
                        break;
                    case 8:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.hvb, Toast.LENGTH_SHORT);
                        break;
                    case 9:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.kkz, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.asm, Toast.LENGTH_SHORT);
                        break;
                }
                break;
            }
            case 1: {
                final String status = this.message;
                String tag = UserHideStatusDialog.TAG;
                int index;
                // Same hash and index scheme as action 0, but every case decodes with a different
                // key than its action 0 counterpart.
                switch (status.hashCode()) {
                    case 1745752:
                        index = status.equals(decode(new byte[] {}, new byte[] {-33, -78}, 4)) ? 8 : -1;
                        break;
                    case 1745756:
                        index = status.equals(decode(new byte[] {}, new byte[] {52, 114}, 4)) ? 9 : -1;
                        break;
                    case 46759952:
                        index = status.equals(decode(new byte[] {}, new byte[] {-54, 33}, 5)) ? 1 : -1;
                        break;
                    case 46759953:
                        index = status.equals(decode(new byte[] {}, new byte[] {27, 13}, 5)) ? 0 : -1;
                        break;
                    case 46759954:
                        index = status.equals(decode(new byte[] {}, new byte[] {95, -93}, 5)) ? 2 : -1;
                        break;
                    case 46759955:
                        index = status.equals(decode(new byte[] {}, new byte[] {20, -46}, 5)) ? 3 : -1;
                        break;
                    case 46760014:
                        index = status.equals(decode(new byte[] {}, new byte[] {127, -21}, 5)) ? 4 : -1;
                        break;
                    case 46760015:
                        index = status.equals(decode(new byte[] {}, new byte[] {81, 68}, 5)) ? 5 : -1;
                        break;
                    case 46760016:
                        index = status.equals(decode(new byte[] {}, new byte[] {-100, -120}, 5)) ? 6 : -1;
                        break;
                    case 46760017:
                        index = status.equals(decode(new byte[] {}, new byte[] {-41, -121}, 5)) ? 7 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // This index-to-resource table matches the one in action 0; the two stay in step
                // only if both are edited together.
                switch (index) {
                    case 0:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.ikd, Toast.LENGTH_SHORT);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.azc, Toast.LENGTH_SHORT);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.ik, Toast.LENGTH_SHORT);
                        break;
                    case 7:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.aba, Toast.LENGTH_SHORT);
                        break;
                    case 8:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.hvb, Toast.LENGTH_SHORT);
                        break;
                    case 9:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.kkz, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.asm, Toast.LENGTH_SHORT);
                        break;
                }
                break;
            }
            case 2:
                // Hands the message to the Facebook analytics store as the user ID.
                AnalyticsUserIDStore.setUserID(this.message);
                break;

            default:
                // The served SDK keeps its codeless session check private, so it is reached by its
                // name.
                try {
                    // getDeclaredMethod needs the exact name and one String parameter; invoke
                    // passes null as the receiver, so the method must be static, and setAccessible
                    // lifts the private access check.
                    Method sessionCheck = CodelessManager.class.getDeclaredMethod("checkCodelessSession$lambda-1", String.class);
                    sessionCheck.setAccessible(true);
                    sessionCheck.invoke(null, this.message);
                } catch (ReflectiveOperationException e) {
                    // A missing method, a denied access or an exception thrown inside it becomes
                    // an unchecked IllegalStateException, because run cannot throw checked
                    // exceptions.
                    throw new IllegalStateException(e);
                }
                break;
        }
    }
}
