package app.home2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 首页的性别筛选弹窗
 */
public class GenderConfig {
    public final Context context;
    public final GENDER current;
    public OnGenderSelectedListener selectListener;
    public DialogInterface.OnDismissListener dismissListener;
    public Listener listener;
    public AlertDialog dialog;

    public GenderConfig(Context context, GENDER current) {
        this.context = context;
        this.current = current == null ? GENDER.ALL : current;
    }

    public void show() {
        final GENDER[] genders = GENDER.values();
        CharSequence[] items = new CharSequence[genders.length];
        for (int i = 0; i < genders.length; i++) {
            items[i] = genders[i].name();
        }
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, current.ordinal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (selectListener != null) {
                            selectListener.onGenderSelected(genders[which]);
                        }
                        d.dismiss();
                    }
                })
                .create();
        dialog.setOnCancelListener(new CancelListener(this));
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    public enum GENDER {
        ALL,
        MALE,
        FEMALE
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected(GENDER gender);
    }

    /**
     * 弹窗被取消时的监听
     */
    public interface Listener {
    }
}
