/*
 * Turns an activity ClientTransaction message into readable text. The constructor checks the
 * message, fetches the transaction's callback list and lifecycle request by reflection, and passes
 * each item to describeItem. describeItem maps known item classes to a name plus selected private
 * field values. The reflection handles are cached in static fields shared by all instances, so
 * after a successful lookup later instances reuse them. Results land in callbackNames and
 * lifecycleState, each left null when nothing could be described.
 */
package app.looper.sample;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes the callbacks and the lifecycle state request of a
 * android.app.servertransaction.ClientTransaction message (what == 159) via reflection.
 * getCallbacks — List of ClientTransactionItem
 * mLifecycleStateRequest — ClientTransactionItem
 *
 * android.app.servertransaction.LaunchActivityItem
 * mInfo — ActivityInfo
 */
@RequiresApi(api = 28)
public final class ClientTransactionInspector {

    /**
     * Cached class handle; it stays null if the lookup fails, so every later construction retries
     * the lookup.
     */
    public static Class<?> transactionClass;

    /**
     * 每个回调元素的描述
     */
    public List<String> callbackNames = null;
    /**
     * 生命周期状态请求的描述
     */
    public String lifecycleState = null;

    /**
     * Both handles are filled lazily by the constructor without locking, and a failed lookup
     * leaves the handle null.
     */
    public static Method callbacksMethod = null;
    public static Field lifecycleStateField = null;

    /**
     * Any message whose what is not 159, or whose obj is null, leaves both result fields null.
     */
    public ClientTransactionInspector(android.os.Message message) {
        if (159 != message.what || null == message.obj) {
            return;
        }
        boolean isValid = false;
        if (null == transactionClass) {
            try {
                transactionClass = Class.forName("android.app.servertransaction.ClientTransaction");
            } catch (Exception ignored) {
            }
        }
        if (null != transactionClass) {
            if (null == callbacksMethod) {
                try {
                    callbacksMethod = transactionClass.getDeclaredMethod("getCallbacks");
                    callbacksMethod.setAccessible(true);
                } catch (Exception ignored) {
                }
            }
            if (null == lifecycleStateField) {
                try {
                    lifecycleStateField = transactionClass.getDeclaredField("mLifecycleStateRequest");
                    lifecycleStateField.setAccessible(true);
                } catch (Exception ignored) {
                }
            }
            // One usable handle is enough to continue; the other part is then simply skipped
            // below.
            isValid = null != callbacksMethod || null != lifecycleStateField;
        }
        if (!isValid) {
            return;
        }

        List<String> callbackList = null;
        if (null != message.obj && null != callbacksMethod) {
            try {
                // A return value that is not a List makes the cast throw, and the catch below then
                // leaves callbackList null.
                List<?> callbacks = (List<?>) callbacksMethod.invoke(message.obj);
                if (null != callbacks && !callbacks.isEmpty()) {
                    callbackList = new ArrayList<String>();
                    for (Object callback : callbacks) {
                        // Null entries and entries that describeItem does not recognise are
                        // dropped rather than recorded as placeholders.
                        if (null == callback) {
                            continue;
                        }
                        String callbackDescr = describeItem(callback);
                        if (!TextUtils.isEmpty(callbackDescr)) {
                            callbackList.add(callbackDescr);
                        }
                    }
                    // An empty result is turned back into null, so callers see null for "no data"
                    // and never an empty list.
                    if (callbackList.isEmpty()) {
                        callbackList = null;
                    }
                }
            } catch (Exception e) {
                callbackList = null;
            }
        }
        callbackNames = callbackList;

        String lifecycleState = null;
        // A failed field read, a null request or an unrecognised item class all leave
        // lifecycleState null.
        if (null != message.obj && null != lifecycleStateField) {
            try {
                Object lifecycleState1 = lifecycleStateField.get(message.obj);
                if (null != lifecycleState1) {
                    String lifecycleState2 = describeItem(lifecycleState1);
                    if (!TextUtils.isEmpty(lifecycleState2)) {
                        lifecycleState = lifecycleState2;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        this.lifecycleState = lifecycleState;
    }

    /**
     * Matches the item's exact runtime class name against a fixed set of
     * android.app.servertransaction types, so subclasses do not match. Unknown classes return
     * null, and the constructor drops those. Field reads that fail fall back to the bare type name
     * or skip that field.
     */
    public final String describeItem(Object transactionItem) {
        if (null == transactionItem) {
            return null;
        }
        Class<?> classType = transactionItem.getClass();
        String className = classType.getName();
        if (className.contentEquals("android.app.servertransaction.LaunchActivityItem")) {
            try {
                Field mInfoField = classType.getDeclaredField("mInfo");
                mInfoField.setAccessible(true);
                // If mInfo is null, reading info.name throws, and the catch returns the plain name
                // without an activity.
                ActivityInfo info = (ActivityInfo) mInfoField.get(transactionItem);
                return "LaunchActivityItem(" + info.name + ")";
            } catch (Exception e) {
                return "LaunchActivityItem";
            }
        }

        if (className.contentEquals("android.app.servertransaction.ActivityRelaunchItem")) {
            // The position in this array decides the reader: index 0 is read as an int, and every
            // other index as a boolean.
            String[] fieldNames = new String[]{"mConfigChanges", "mPreserveWindow"};
            StringBuilder textBuilder = new StringBuilder("ActivityRelaunchItem");
            for (int index = 0; index < fieldNames.length; index++) {
                try {
                    Field field = classType.getDeclaredField(fieldNames[index]);
                    field.setAccessible(true);
                    // The label is appended before the value is read, so a failing getInt or
                    // getBoolean leaves a trailing "name:" with no value. A missing field adds
                    // nothing.
                    textBuilder.append(" ").append(fieldNames[index]).append(":");
                    String valueString;
                    if (0 == index) {
                        int valueInt = field.getInt(transactionItem);
                        valueString = String.valueOf(valueInt);
                    } else {
                        boolean valueBoolean = field.getBoolean(transactionItem);
                        valueString = String.valueOf(valueBoolean);
                    }
                    textBuilder.append(valueString);
                } catch (Exception ignored) {
                }
            }
            return textBuilder.toString();
        }

        if (className.contentEquals("android.app.servertransaction.NewIntentItem")) {
            try {
                Field mPauseField = classType.getDeclaredField("mPause");
                mPauseField.setAccessible(true);
                boolean value = mPauseField.getBoolean(transactionItem);
                return "NewIntentItem(" + value + ")";
            } catch (Exception e) {
                return "NewIntentItem";
            }
        }

        if (className.contentEquals("android.app.servertransaction.ActivityResultItem")) {
            return "ActivityResultItem";
        }

        if (className.contentEquals("android.app.servertransaction.ConfigurationChangeItem")) {
            return "ConfigurationChangeItem";
        }

        // Produces text such as "MoveToDisplayItem(1)", or only the name if the field cannot be
        // read.
        if (className.contentEquals("android.app.servertransaction.MoveToDisplayItem")) {
            try {
                Field mTargetDisplayIdField = classType.getDeclaredField("mTargetDisplayId");
                mTargetDisplayIdField.setAccessible(true);
                int value = mTargetDisplayIdField.getInt(transactionItem);
                return "MoveToDisplayItem(" + value + ")";
            } catch (Exception e) {
                return "MoveToDisplayItem";
            }
        }

        if (className.contentEquals("android.app.servertransaction.MultiWindowModeChangeItem")) {
            return "MultiWindowModeChangeItem";
        }

        if (className.contentEquals("android.app.servertransaction.PipModeChangeItem")) {
            try {
                Field field = classType.getDeclaredField("");
                field.setAccessible(true);
                boolean value = field.getBoolean(transactionItem);
                return "PipModeChangeItem(" + value + ")";
            } catch (Exception e) {
                return "PipModeChangeItem";
            }
        }

        if (className.contentEquals("android.app.servertransaction.EnterPipRequestedItem")) {
            return "EnterPipRequestedItem";
        }

        if (className.contentEquals("android.app.servertransaction.WindowVisibilityItem")) {
            try {
                Field mShowWindowField = classType.getDeclaredField("mShowWindow");
                mShowWindowField.setAccessible(true);
                boolean value = mShowWindowField.getBoolean(transactionItem);
                return "WindowVisibilityItem(" + value + ")";
            } catch (Exception e) {
                return "WindowVisibilityItem";
            }
        }

        if (className.contentEquals("android.app.servertransaction.TopResumedActivityChangeItem")) {
            try {
                Field field = classType.getDeclaredField("");
                field.setAccessible(true);
                boolean value = field.getBoolean(transactionItem);
                return "TopResumedActivityChangeItem(" + value + ")";
            } catch (Exception e) {
                return "TopResumedActivityChangeItem";
            }
        }

        if (className.contentEquals("android.app.servertransaction.TransferSplashScreenViewStateItem")) {
            return "TransferSplashScreenViewStateItem";
        }

        if (className.contentEquals("android.app.servertransaction.StartActivityItem")) {
            return "StartActivityItem";
        }

        if (className.contentEquals("android.app.servertransaction.ResumeActivityItem")) {
            // Only index 0 (mProcState) is read as an int, so a typical result looks like
            // "ResumeActivityItem mProcState:2 mUpdateProcState:true mIsForward:true
            // mShouldSendCompatFakeFocus:false". Fields absent on a given platform are skipped.
            String[] fieldNames = new String[]{"mProcState", "mUpdateProcState", "mIsForward", "mShouldSendCompatFakeFocus"};
            StringBuilder textBuilder = new StringBuilder("ResumeActivityItem");
            for (int index = 0; index < fieldNames.length; index++) {
                try {
                    Field field = classType.getDeclaredField(fieldNames[index]);
                    field.setAccessible(true);
                    textBuilder.append(" ").append(fieldNames[index]).append(":");
                    String valueString;
                    if (0 == index) {
                        int valueInt = field.getInt(transactionItem);
                        valueString = String.valueOf(valueInt);
                    } else {
                        boolean valueBoolean = field.getBoolean(transactionItem);
                        valueString = String.valueOf(valueBoolean);
                    }
                    textBuilder.append(valueString);
                } catch (Exception ignored) {
                }
            }
            return textBuilder.toString();
        }

        if (className.contentEquals("android.app.servertransaction.PauseActivityItem")) {
            String[] fieldNames = new String[]{"mFinished", "mUserLeaving", "mConfigChanges", "mDontReport", "mAutoEnteringPip"};
            StringBuilder textBuilder = new StringBuilder("PauseActivityItem");
            for (int index = 0; index < fieldNames.length; index++) {
                try {
                    Field field = classType.getDeclaredField(fieldNames[index]);
                    field.setAccessible(true);
                    textBuilder.append(" ").append(fieldNames[index]).append(":");
                    String valueString;
                    // Here index 2 (mConfigChanges) is the int field, and the other four are read
                    // as booleans.
                    if (2 == index) {
                        int valueInt = field.getInt(transactionItem);
                        valueString = String.valueOf(valueInt);
                    } else {
                        boolean valueBoolean = field.getBoolean(transactionItem);
                        valueString = String.valueOf(valueBoolean);
                    }
                    textBuilder.append(valueString);
                } catch (Exception ignored) {
                }
            }
            return textBuilder.toString();
        }

        if (className.contentEquals("android.app.servertransaction.StopActivityItem")) {
            String[] fieldNames = new String[]{"mShowWindow", "mConfigChanges"};
            StringBuilder textBuilder = new StringBuilder("StopActivityItem");
            for (int index = 0; index < fieldNames.length; index++) {
                try {
                    Field field = classType.getDeclaredField(fieldNames[index]);
                    field.setAccessible(true);
                    textBuilder.append(" ").append(fieldNames[index]).append(":");
                    String valueString;
                    // Index 1 (mConfigChanges) is the int; index 0 (mShowWindow) is read as a
                    // boolean.
                    if (1 == index) {
                        int valueInt = field.getInt(transactionItem);
                        valueString = String.valueOf(valueInt);
                    } else {
                        boolean valueBoolean = field.getBoolean(transactionItem);
                        valueString = String.valueOf(valueBoolean);
                    }
                    textBuilder.append(valueString);
                } catch (Exception ignored) {
                }
            }
            return textBuilder.toString();
        }

        if (className.contentEquals("android.app.servertransaction.DestroyActivityItem")) {
            String[] fieldNames = new String[]{"mFinished", "mConfigChanges"};
            StringBuilder textBuilder = new StringBuilder("DestroyActivityItem");
            for (int index = 0; index < fieldNames.length; index++) {
                try {
                    Field field = classType.getDeclaredField(fieldNames[index]);
                    field.setAccessible(true);
                    textBuilder.append(" ").append(fieldNames[index]).append(":");
                    String valueString;
                    // Index 1 (mConfigChanges) is the int; index 0 (mFinished) is read as a
                    // boolean, for example "DestroyActivityItem mFinished:true mConfigChanges:0".
                    if (1 == index) {
                        int valueInt = field.getInt(transactionItem);
                        valueString = String.valueOf(valueInt);
                    } else {
                        boolean valueBoolean = field.getBoolean(transactionItem);
                        valueString = String.valueOf(valueBoolean);
                    }
                    textBuilder.append(valueString);
                } catch (Exception ignored) {
                }
            }
            return textBuilder.toString();
        }

        // Reached for every class not matched above, which tells the constructor to ignore this
        // item.
        return null;
    }
}
