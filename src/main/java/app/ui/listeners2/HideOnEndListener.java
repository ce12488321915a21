/*
 * When an animation ends, this listener hides the profile screen's bottom banner. If a profile
 * with a non-empty avatar URL was supplied, it then selects that URL in the tag bar with position
 * -1. A null profile or an empty URL leaves the tag bar unchanged.
 */
package app.ui.listeners2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;

import app.home2.AnchorProfileActivity;
import app.model5.Profile;

import java.util.Objects;

public class HideOnEndListener extends AnimatorListenerAdapter {
    public final AnchorProfileActivity host;
    public final Profile data;

    public HideOnEndListener(AnchorProfileActivity host, Profile profile) {
        this.host = host;
        this.data = profile;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        host.bottomBanner.setVisibility(View.GONE);
        AnchorProfileActivity anchorProfileActivityExt = host;
        Profile profile = data;
        Objects.requireNonNull(anchorProfileActivityExt);

        if (profile != null && !TextUtils.isEmpty(profile.avatarUrl)) {
            anchorProfileActivityExt.tagBar.selectTag(profile.avatarUrl, -1);
        }
    }
}
