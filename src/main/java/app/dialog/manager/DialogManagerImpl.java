/*
 * Keeps a list of registered dialogs and answers lookups or dismissals by group id and id. In
 * hasDialog and dismissDialogs, each argument is first compared with a fixed decoded string. On a
 * match, the dialog's own value is not consulted, so that argument matches every dialog. onDestroy
 * dismisses with two decoded strings and event 2, and addDialog and removeDialog maintain the list
 * without duplicates.
 */
package app.dialog.manager;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DialogManagerImpl implements DialogManager {

    /**
     * Registered dialogs in insertion order; the equals-based contains checks keep each dialog in
     * the list at most once.
     */
    public List<Dialog2> dialogs = new ArrayList<>();


    @Override
    public boolean hasDialog(@NonNull String groupId, @NonNull String id) {
        if (dialogs.size() > 0) {
            for (Dialog2 d : dialogs) {
                boolean b1;
                boolean b2;

                b1 = decode(new byte[]{66, 72, 81, 72, 79, 81, 77, 77, 81, 68, 66, 73, 81, 81, 79, 66},
                        new byte[]{14, 5}).equals(groupId) || groupId.equals(d.getGroupId());
                b2 = decode(new byte[]{4, -117, 23, -117, 9, -110, 11, -114, 23, -121, 4, -118, 23, -110, 9, -127},
                        new byte[]{72, -58}).equals(id) || id.equals(d.getId());

                if (b1 && b2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void dismissDialogs(@NonNull String groupId, @NonNull String id, int fromEvent) {

        // Matches are collected first and dismissed afterwards. This way any change to dialogs
        // caused by a dismissal can't disturb the for-each loop, which on an ArrayList would raise
        // ConcurrentModificationException.
        List<Dialog2> dismiss = new ArrayList<>();

        for (Dialog2 d : dialogs) {

            boolean b1;
            boolean b2;

            b1 = decode(new byte[]{-72, 103, -85, 103, -75, 126, -73, 98, -85, 107, -72, 102, -85, 126, -75, 109},
                    new byte[]{-12, 42}).equals(groupId) || groupId.equals(d.getGroupId());
            b2 = decode(new byte[]{5, 14, 22, 14, 8, 23, 10, 11, 22, 2, 5, 15, 22, 23, 8, 4},
                    new byte[]{73, 67}).equals(id) || id.equals(d.getId());

            if (b1 && b2) {
                dismiss.add(d);
            }
        }

        for (Dialog2 d : dismiss) {
            if (d == null) {
                continue;
            }

            DialogController controller = DialogController.Holder.INSTANCE;
            // When the shared controller is enabled it performs the dismissal and receives
            // fromEvent; otherwise the dialog dismisses itself and the event value goes unused.
            if (controller.enabled) {
                controller.dismissWithReason(d, fromEvent);
            } else {
                d.dismiss();
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        this.dismissDialogs(decode(
                new byte[]{33, 121, 50, 121, 44, 96, 46, 124, 50, 117, 33, 120, 50, 96, 44, 115},
                new byte[]{109, 52}
        ), decode(
                new byte[]{49, -74, 34, -74, 60, -81, 62, -77, 34, -70, 49, -73, 34, -81, 60, -68},
                new byte[]{125, -5}), 2);
    }

    /**
     * XORs data in place with key repeated cyclically and reads the result as UTF-8. The input
     * array is overwritten, so every call needs a fresh array, which the literals at each call
     * site provide on every evaluation.
     */
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] = (byte) (data[i] ^ key[j]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public boolean canShow(Dialog2 dialog2) {
        return true;
    }

    @Override
    public void addDialog(Dialog2 dialog2) {
        if (!dialogs.contains(dialog2)) {
            dialogs.add(dialog2);
        }
    }

    @Override
    public void removeDialog(Dialog2 dialog2) {
        if (dialogs.contains(dialog2)) {
            dialogs.remove(dialog2);
        }
    }

    @Override
    public Pair<String, Integer> getGroupPriority(Dialog2 dialog) {
        return Pair.create(dialog.getGroupId(), dialog.getPriority());
    }
}
