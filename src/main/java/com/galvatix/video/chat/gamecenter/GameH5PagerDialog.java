package com.galvatix.video.chat.gamecenter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import app.share.LiveWebFragment;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import game.h5.dialog.GameH5PagerCallback;

/** A game center H5 game in a bottom sheet: the game page of url, shown in a web fragment. */
public class GameH5PagerDialog extends LMDialogFragmentProxy {

    public static final String TAG = "GameH5PagerDialog";

    public String url;
    public LiveWebFragment webFragment;

    public GameH5PagerDialog(String url) {
        this.url = url;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.tag = TAG;
        builder.setLayout(R.layout.game_h5_pager_dialog);
        builder.gravity = Gravity.BOTTOM;
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        WindowHelper window = (WindowHelper) getWindow2();
        window.setSize(-1, ViewGroup.LayoutParams.MATCH_PARENT);
        webFragment = LiveWebFragment.newInstance(false, url, true, null, true, 0, null);
        webFragment.pageCallback = new GameH5PagerCallback(this);
        getFragmentManager().beginTransaction()
                .replace(R.id.game_h5_container, webFragment)
                .commitAllowingStateLoss();
    }
}
