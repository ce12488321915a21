/*
 * A full-width dialog anchored to the bottom of the screen that hosts a DynamicShareFragment for
 * one DynamicBean. Callers must assign mDynamic and mCallback before the view is created, because
 * onCreateView reads them once. onCreateView copies the bean's share texts into the fragment. It
 * writes the share url, feed id and image into the fragment's GameItem session and packs several
 * bean fields into a JSON string used as shareContent. It then swaps the fragment into the layout
 * container, and the close view dismisses the dialog through ShareDialogDismissListener.
 */
package com.beldetia.dynamic.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.navigation.SuccessCallback;
import app.chat.util.ChatUtils;
import com.beldetia.dynamic.view.fragment.DynamicShareFragment;
import com.beldetia.follow.bean.DynamicBean;
import com.plusme.live.R;
import dialog.listeners.ShareDialogDismissListener;
import app.main.GameItem;
import app.util3.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicShareDialog extends DialogFragment {
    public View rootView;
    public View closeTv;
    public DynamicShareFragment ydShareFragment;
    public DynamicBean mDynamic;

    public SuccessCallback mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the theme applies to its
        // window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.nn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ald, container,
                false);
        // Bottom gravity, zero decor padding and the real screen width from ScreenUtils let the
        // dialog span edge to edge; the height wraps its content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getRealWidth();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        closeTv = rootView.findViewById(R.id.dpn);
        closeTv.setOnClickListener(new ShareDialogDismissListener(this));
        ydShareFragment = new DynamicShareFragment();
        // mCallback and mDynamic are read here and not again, so later assignments never reach the
        // fragment; a null mDynamic throws on the next line.
        ydShareFragment.shareCallback = mCallback;
        ydShareFragment.shareText = mDynamic.getShare_text();
        ydShareFragment.groupShareText = mDynamic.getGroup_share_text();
        ydShareFragment.shareSession = new GameItem("");
        ydShareFragment.shareSession.jsonHolder.access_shareurl(mDynamic.getShare_url(), 2);
        ydShareFragment.shareSession.jsonHolder.access_vid(mDynamic.getFeed_id(), 2);
        ydShareFragment.shareSession.jsonHolder.access_videocapture(mDynamic.getShare_img(), 2);

        // reload runs after the three jsonHolder writes, so it sees the url, feed id and image
        // already set.
        ydShareFragment.shareSession.reload();
        JSONObject object = new JSONObject();
        // A JSONException is only printed, and the fragment then receives whatever fields were put
        // before the failure.
        try {
            object.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{71, 127}), mDynamic.getShare_text());
            object.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), mDynamic.getFeed_id());
            object.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), mDynamic.getShare_img());
            object.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), mDynamic.getCreateNickName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ydShareFragment.shareContent = object.toString();

        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of not restoring it.
        getChildFragmentManager().beginTransaction().replace(R.id.ayp, ydShareFragment).commitAllowingStateLoss();

        return rootView;
    }

}
