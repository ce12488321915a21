/*
 * Single-avatar version of the apply area. It inflates its own layout and shows one avatar that
 * starts on defaultImageRes. When the R.id.mz click area is tapped, it tells the ClickCallback.
 * showApplyUsers and resetView both keep the avatar visible and only switch it between the first
 * applicant's image and the default.
 */
package app.gift.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.UserProfile;
import app.widget.ShapeImageView;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.plusme.live.R;

import java.util.ArrayList;

public class SingleApplyView extends BaseApplyView {


    public int defaultImageRes = R.drawable.baq;

    public ShapeImageView avatarView;
    public SingleApplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.bme, this);

        clickView = (View) findViewById(R.id.mz);
        // Colour 0 is fully transparent, so the click area covers the avatar without hiding it.
        clickView.setBackgroundColor(0);
        avatarView = (ShapeImageView) findViewById(R.id.mu);

        // Only this view gets the listener, so from this class handleClick only ever sees R.id.mz.
        clickView.setOnClickListener(this);

        avatarView.setVisibility(VISIBLE);
        avatarView.setImageResource(defaultImageRes);
    }

    @Override
    public void handleClick(View view) {
        if (view.getId() == R.id.mz) {
            if (clickCallback != null) {
                clickCallback.onAvatarClick();
            }
        }
    }

    @Override
    public void setIsBoZhu(boolean isBoZhu) {
        super.setIsBoZhu(isBoZhu);
    }

    @Override
    public void showApplyUsers(ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo> userList, int userCount, String avatarUrl, int guardCount) {
        // A null or empty list falls back to the same default state that resetView sets.
        if (userList == null || userList.size() == 0) {
            avatarView.setVisibility(VISIBLE);
            avatarView.setVirefiedType(UserProfile.defaultIconRes);
            avatarView.setImageResource(defaultImageRes);
        }
        else {
            avatarView.setVisibility(VISIBLE);
            // Only the first applicant is shown: its signature field is loaded as the image
            // source, with R.drawable.bzd as the fallback. userCount, avatarUrl and guardCount are
            // not used here.
            avatarView.loadImage(userList.get(0).signature, R.drawable.bzd);
            avatarView.setVirefiedType(UserProfile.defaultIconRes);
        }
    }

    @Override
    public void resetView() {
        avatarView.setVisibility(VISIBLE);
        avatarView.setVirefiedType(UserProfile.defaultIconRes);
        avatarView.setImageResource(defaultImageRes);
    }
}
