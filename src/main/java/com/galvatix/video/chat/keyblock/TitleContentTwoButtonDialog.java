package com.galvatix.video.chat.keyblock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** A dialog with a title, a message and two buttons: confirm and cancel. */
public class TitleContentTwoButtonDialog extends DialogFragment {
    public static final String TAG = "TitleContentTwoButtonDialog";

    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_CONFIRM = "confirm";
    private static final String KEY_CANCEL = "cancel";

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    /** What the dialog shows; message and the button texts may also be given under their second names. */
    public static class Builder {
        public String title;
        public String content;
        public String message;
        public String confirmText;
        public String firstButtonText;
        public String cancelText;
        public String secondButtonText;
        public OnButtonClickListener listener;
        public OnButtonClickListener callback;

        public TitleContentTwoButtonDialog build() {
            TitleContentTwoButtonDialog dialog = new TitleContentTwoButtonDialog();
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, title);
            args.putString(KEY_CONTENT, content != null ? content : message);
            args.putString(KEY_CONFIRM, confirmText != null ? confirmText : firstButtonText);
            args.putString(KEY_CANCEL, cancelText != null ? cancelText : secondButtonText);
            dialog.setArguments(args);
            dialog.listener = listener != null ? listener : callback;
            return dialog;
        }
    }

    public OnButtonClickListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        String title = args.getString(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(args.getString(KEY_CONTENT));
        builder.setPositiveButton(args.getString(KEY_CONFIRM), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(args.getString(KEY_CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return builder.create();
    }

    public void showDialog(FragmentManager manager, String tag) {
        if (manager != null && !manager.isStateSaved()) {
            show(manager, tag);
        }
    }
}
