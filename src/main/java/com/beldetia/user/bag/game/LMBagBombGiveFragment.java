/*
 * Screen for giving a backpack bomb item with a message: the user picks a quantity with plus and
 * minus buttons, types a message, and the send button checks the message and the user's level
 * before opening a confirmation dialog. Its positive button sends the request once, and
 * GiveResultCallback later clears requesting and updates the bomb on the main handler.
 */
package com.beldetia.user.bag.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core3.AppManager;
import app.dialog3.MessageDialog;
import app.input.touch.HideKeyboardTouchListener;
import app.live.model.LiveTaskItem;
import app.net.SignedResponse;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.toast.ToastTrackHelper;
import app.util3.ToastUtils;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

/**
 * 背包爆弹赠送界面
 *
 */
public class LMBagBombGiveFragment extends BaseFra implements View.OnClickListener {
    public static final int ZERO = 0;
    /**
     * Item to give; it must be set before a send press, since the level check reads bomb.weight
     * without a null check.
     */
    public LiveTaskItem bomb;
    /**
     * Chosen quantity, kept at 1 or more by the minus handler.
     */
    public int count = 1;

    public View rootView;
    public TextView nameView;
    public ShapeImageView bombIcon;
    public EditText messageInput;
    public TextView countView;
    public ShapeImageView minusButton;
    public TextView sendView;

    /**
     * Set when a request goes out and cleared by GiveResultCallback, so repeated confirm taps send
     * one request at a time.
     */
    public boolean requesting = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cax, container, false);

        bombIcon = rootView.findViewById(R.id.ejb);
        nameView = rootView.findViewById(R.id.kkg);
        sendView = rootView.findViewById(R.id.kmq);

        ((ShapeImageView) rootView.findViewById(R.id.eix)).setOnClickListener(this);
        sendView.setOnClickListener(this);
        minusButton = rootView.findViewById(R.id.eiy);
        minusButton.setOnClickListener(this);
        countView = rootView.findViewById(R.id.kjy);
        messageInput = rootView.findViewById(R.id.kkh);
        // Touches on the root view go to HideKeyboardTouchListener, which is given this fragment.
        rootView.setOnTouchListener(new HideKeyboardTouchListener(this));

        if (bomb != null) {
            bombIcon.setImageUrl(bomb.icon, -1);
            nameView.setText(bomb.subtitle);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.eix) {
            count++;
            // Icon dzg shows when count exceeds 1 and dzh when it is exactly 1, so the minus icon
            // tracks whether count can still drop.
            if (count > 1) {
                minusButton.setIconRes(R.drawable.dzg);
            } else {
                minusButton.setIconRes(R.drawable.dzh);
            }
            countView.setText(String.valueOf(count));
        } else if (id == R.id.eiy) {
            // At the floor of 1 the press is ignored.
            if (count == 1) {
                return;
            }
            count--;
            if (count > 1) {
                minusButton.setIconRes(R.drawable.dzg);
            } else {
                minusButton.setIconRes(R.drawable.dzh);
            }
            countView.setText(String.valueOf(count));
        } else if (id == R.id.kmq) {
            // An empty message stops the send with a tracked toast, and no dialog is shown.
            if (TextUtils.isEmpty(messageInput.getText().toString())) {
                ToastTrackHelper.showToastAndTrack(R.string.fjp, AppManager.getAppContext(), Toast.LENGTH_SHORT, view);
                return;
            }
            // The current user's level must be at least bomb.weight; e.g. level 4 with weight 5
            // shows the formatted toast and returns.
            if (UserManager.instance.getCurrentUser().levelValue < bomb.weight) {
                ToastUtils.showToastText(AppManager.getAppContext(), ResourceProvider.getInstance().getFormattedString(R.string.fjr, bomb.weight), Toast.LENGTH_SHORT);
                return;
            }
            MessageDialog.Builder builder = new MessageDialog.Builder(attachedActivity);
            builder.negativeText = ResourceProvider.getInstance().getString(R.string.eua);
            builder.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            builder.positiveText = ResourceProvider.getInstance().getString(R.string.fjm);
            builder.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (bomb != null && !requesting) {
                        requesting = true;
                        // Sends the typed message, bomb.title and count; the result arrives in
                        // GiveResultCallback.
                        SignedResponse request = new SignedResponse(messageInput.getText().toString(), bomb.title, count, new GiveResultCallback(LMBagBombGiveFragment.this));
                        HttpManager.getInstance().send(request);
                    }
                }
            };
            // The confirmation text shows the subtitle, count and message as they are when the
            // dialog opens.
            builder.message = ResourceProvider.getInstance().getFormattedString(R.string.fjn, bomb.subtitle, count, messageInput.getText().toString());
            builder.cancelable = true;
            builder.build().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending result runnables posted by GiveResultCallback so none runs after the
        // fragment is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
