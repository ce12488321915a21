package app.component;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import app.dialog.manager.DialogManager;
import app.logging3.Logger2;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.PopupDialog;

public class RouteHandler implements DialogManager {
    public final int targetId;
    public final String targetName;

    public RouteHandler(int id, String name) {
        targetId = id;
        targetName = name;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean canShow(Dialog2 dialog) {
        byte[] format = {};
        byte[] mask = {86, -68};
        for (int i = 0, k = 0; i < 91; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            format[i] ^= mask[k];
        }
        Logger2.log(1, String.format(new String(format, StandardCharsets.UTF_8), new Object[]{targetName}));
        ComponentManager registry = ComponentManager.SingletonHolder.INSTANCE;
        DialogManager handler = lookupHandler(targetId, targetName);
        if (handler == this) {
            return false;
        }
        registry.components.put(targetId, handler);
        handler.onCreate();
        Pair<String, Integer> groupPriority = handler.getGroupPriority(dialog);
        // if is the PopupDialog
        if (dialog instanceof PopupDialog) {
            PopupDialog popupDialog = (PopupDialog) dialog;
            if (!popupDialog.attached) {
                //只有没有attach的才可以设置
                popupDialog.groupId = groupPriority.first;
            }
            popupDialog.setPriority(groupPriority.second);
        }

        return handler.canShow(dialog);
    }

    @Override
    public Pair<String, Integer> getGroupPriority(Dialog2 dialog) {
        byte[] format = {};
        byte[] mask = {115, -55};
        for (int i = 0, k = 0; i < 92; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            format[i] ^= mask[k];
        }
        Logger2.log(1, String.format(new String(format, StandardCharsets.UTF_8), new Object[]{targetName}));
        ComponentManager registry = ComponentManager.SingletonHolder.INSTANCE;
        DialogManager handler = lookupHandler(targetId, targetName);
        if (handler == this) {
            return new Pair(dialog.getGroupId(), dialog.getPriority());
        }
        registry.components.put(targetId, handler);
        handler.onCreate();
        return handler.getGroupPriority(dialog);
    }

    @Override
    public void addDialog(Dialog2 dialog) {
    }

    @Override
    public void removeDialog(Dialog2 dialog) {
    }

    public DialogManager lookupHandler(int id, String fqlc) {
        DialogManager handler = ComponentManager.SingletonHolder.INSTANCE.resolveComponent(id, fqlc);
        if (handler instanceof RouteHandler) {
            byte[] format = {};
            byte[] mask = {-68, 28};
            for (int i = 0, k = 0; i < format.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                format[i] ^= mask[k];
            }
            Logger2.log(2, String.format(new String(format, StandardCharsets.UTF_8), targetName));
            return this;
        }
        byte[] format = {};
        byte[] mask = {124, 91};
        for (int i = 0, k = 0; i < format.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            format[i] ^= mask[k];
        }
        Logger2.log(1, String.format(new String(format, StandardCharsets.UTF_8), targetName));
        return handler;
    }

    @Override
    public boolean hasDialog(@NonNull String s, @NonNull String s1) {
        return false;
    }

    @Override
    public void dismissDialogs(@NonNull String s, @NonNull String s1, int i) {
    }
}
