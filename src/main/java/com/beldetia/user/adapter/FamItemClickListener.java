package com.beldetia.user.adapter;

import android.view.View;

import com.beldetia.letter.view.BO.MyFamInfo;

import app.chat8.GroupInviteActivity;

/**
 * Opens the invite screen of the family row that was tapped.
 */
public class FamItemClickListener implements View.OnClickListener {
    public final InviteGroupListFamAdapter adapter;
    public final MyFamInfo famInfo;

    public FamItemClickListener(InviteGroupListFamAdapter adapter, MyFamInfo famInfo) {
        this.adapter = adapter;
        this.famInfo = famInfo;
    }

    @Override
    public void onClick(View v) {
        if (famInfo.groupDetail != null) {
            GroupInviteActivity.startWithGroup(adapter.context, famInfo.groupDetail);
        }
    }
}
