/*
 * Contract for a dialog registry whose lookup, dismissal, registration and lifecycle calls are all
 * marked for the main thread; getGroupPriority alone carries no thread annotation.
 */
package app.dialog.manager;

import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.lorbenix.lmdialogcomponent.Dialog2;

public interface DialogManager {

    /**
     * 检查由给定的 groupId 和 id 组合
     * */

    @MainThread
    boolean hasDialog(@NonNull String groupId, @NonNull String id);

    @MainThread
    void dismissDialogs(@NonNull String groupId, @NonNull String id, int dialogDismissEvent);

    @MainThread
    void addDialog(Dialog2 dialog);

    @MainThread
    void removeDialog(Dialog2 dialog2);

    @MainThread
    boolean canShow(Dialog2 dialog2);

    Pair<String, Integer> getGroupPriority(Dialog2 dialog);

    @MainThread
    void  onCreate();

    @MainThread
    void onDestroy();
}
