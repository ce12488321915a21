/*
 * Handles the result of a badge dress request made from a BadgeWallDetailDialog. onResult moves
 * all work onto the dialog's handler. On success code 1 it can publish the newly dressed badge,
 * then shows a confirmation toast and closes the dialog; any other code only shows a failure
 * toast.
 */
package com.beldetia.user.badge.dialog;

import android.widget.Toast;

import app.badge2.BadgeWallActivity;
import app.media2.ResultCallback;
import app.core3.AppManager;
import app.util3.ToastUtils;
import com.beldetia.user.badge.bo.BadgeBo;
import com.beldetia.user.badge.fragment.BadgeListType;
import com.plusme.live.R;
import le0.c_2;

public class BadgeDressCallback implements ResultCallback
{
    public final BadgeWallDetailDialog wallDialog;
    public final BadgeBo               badge;

    public BadgeDressCallback(BadgeWallDetailDialog dialog, BadgeBo badgeBo)
    {
        this.wallDialog = dialog;
        this.badge = badgeBo;
    }

    @Override
    public void onResult(final int code, Object data)
    {
        // All UI work runs through wallDialog.handler, whatever thread calls onResult; code is
        // final so the Runnable can capture it.
        wallDialog.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(code == 1)
                {
                    if(wallDialog.dressTarget != null)
                    {
                        // The event carries the badge id and dress image URL;
                        // BadgeWallListFragment.onEventMainThread takes this event type and
                        // updates isDress on its owned items.
                        c_2.c().j(new BadgeWallActivity.ImageEvent(badge.getBadgeId(), badge.getDressImgUrl()));
                    }

                    BadgeWallDetailDialog detailDialog = wallDialog;
                    // An Achievement list in dressMode 1 gets the adg text, and every other
                    // success gets dlv.
                    if(detailDialog.listType == BadgeListType.Achievement && detailDialog.dressMode == 1)
                    {
                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.adg, Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.dlv, Toast.LENGTH_SHORT);
                    }

                    wallDialog.dismiss();
                }
                else
                {
                    // For any code other than 1, nothing is published and the dialog stays open.
                    ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.ggl, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
