/*
 * Takes the parsed room info and, on the red-packet dialog's handler, copies its fields into the
 * dialog and lays out the red-packet panel. Nothing is posted unless the code is 1 and the data is
 * a RoomInfo. If the dialog's rootView is null when the runnable runs, only AppUtils.logWithTag is
 * called. Otherwise the dialog state is set, the avatar area is shown only when a cover URL
 * exists, the count and reward texts are filled, the panels are switched, and refreshHint runs
 * last so it sees the new values.
 */
package api.request;

import android.text.TextUtils;
import android.view.View;

import app.live.widget.AvatarView;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.text3.ViewUtils;
import app.util.AppUtils;
import app.widget.TextHelper;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class RoomInfoHandler implements ResultCallback {
    public final RedPacketDialog host;

    public RoomInfoHandler(RedPacketDialog dlg) {
        host = dlg;
    }

    @Override
    public void onResult(int resultCode, Object resultData) {
        // Checked before posting, so a failed request posts nothing to the handler.
        if (resultCode == 1 && resultData != null && resultData instanceof RoomInfoRequest.RoomInfo) {
            final RoomInfoRequest.RoomInfo info = (RoomInfoRequest.RoomInfo) resultData;
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    // rootView is tested inside the runnable, at the moment the UI would be
                    // touched.
                    if (host.rootView == null) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-101, -85};
                        for (int k = 0; k < 25; k++) {
                            tagBytes[k] ^= tagKey[k % 2];
                        }
                        String tag = new String(tagBytes, StandardCharsets.UTF_8);
                        byte[] messageBytes = {};
                        byte[] messageKey = {10, -108};
                        for (int k = 0; k < 19; k++) {
                            messageBytes[k] ^= messageKey[k % 2];
                        }
                        AppUtils.logWithTag(tag, new String(messageBytes, StandardCharsets.UTF_8));
                    } else {
                        // curStatus is reset to statusNone before the new data is applied.
                        host.curStatus = host.statusNone;

                        // Populate fields from parsed room info
                        host.roomId = info.id;
                        // The dialog fields do not match the RoomInfo names: mode gets
                        // onlineCount, coinAmount gets level, tipCount gets fansCount, giftId gets
                        // announcement, fansCount gets likeCount, actionUrl gets badgeText and
                        // redirectUrl gets intro.
                        host.anchorName = info.nickname;
                        // cover and avatarUrl hold the same string; cover is used only for the
                        // emptiness test below.
                        String cover = host.avatarUrl = info.coverUrl;
                        host.mode = info.onlineCount;
                        host.coinAmount = info.level;
                        host.tipCount = info.fansCount;
                        host.giftId = info.announcement;
                        host.fansCount = info.likeCount;
                        host.actionUrl = info.badgeText;
                        host.redirectUrl = info.intro;
                        // Taken from the nested object's anchorName and used only for the invite
                        // button text.
                        final String anchor = info.anchorName;

                        // TextUtils.isEmpty treats null and "" alike; with no cover, webContainer
                        // goes INVISIBLE and the avatar and descText keep their earlier content.
                        if (TextUtils.isEmpty(cover)) {
                            host.webContainer.setVisibility(View.INVISIBLE);
                        } else {
                            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                            host.avatarView.loadImage(
                                    host.avatarUrl,
                                    R.drawable.bzd
                            );
                            // descText is formatted with host.anchorName, which holds the
                            // nickname, while the invite text below uses the nested anchor value.
                            host.descText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hyz, host.anchorName));
                            host.webContainer.setVisibility(View.VISIBLE);
                        }

                        // nameText shows the value stored in fansCount (the likeCount), and
                        // giftCountText shows tipCount (the fansCount), each passed with an empty
                        // string.
                        TextHelper.setBuilderTextView(new StringBuilder(), host.fansCount, "", host.nameText);
                        TextHelper.setBuilderTextView(new StringBuilder(), host.tipCount, "", host.giftCountText);
                        byte[] prefixBytes = {13};
                        byte[] prefixKey = {34, -71};
                        for (int k = 0; k < 1; k++) {
                            prefixBytes[k] ^= prefixKey[k % 2];
                        }
                        // rewardText gets coinAmount (the level value) appended after a prefix
                        // built from a single byte.
                        ViewUtils.appendInt(
                                new StringBuilder(new String(prefixBytes,
                                        StandardCharsets.UTF_8)),
                                host.coinAmount, host.rewardText);

                        host.redPacketPanel.setVisibility(View.VISIBLE);
                        host.resultPanel.setVisibility(View.GONE);
                        host.errorPanel.setVisibility(View.VISIBLE);

                        // actionUrl and anchor both come from the nested object, so this branch
                        // runs only when that object was present, and anchor is then at least an
                        // empty string. Without badgeText the button's visibility is left as it
                        // was.
                        if (!TextUtils.isEmpty(host.actionUrl)) {
                            host.inviteButton.setVisibility(View.VISIBLE);
                            String invitePattern = ResourceProvider.getInstance().getString(R.string.ati);
                            host.inviteButton.setText(String.format(invitePattern, anchor));
                        }

                        host.skipButton.setVisibility(View.GONE);
                        host.panelLayout.setVisibility(View.VISIBLE);
                        host.hintText.setVisibility(View.GONE);
                        host.linkText.setVisibility(View.VISIBLE);
                        host.linkText.setText(R.string.aul);
                        byte[] linkTagBytes = {};
                        byte[] linkTagKey = {-79, -58};
                        for (int k = 0; k < 4; k++) {
                            linkTagBytes[k] ^= linkTagKey[k % 2];
                        }
                        host.linkText.setTag(new String(linkTagBytes, StandardCharsets.UTF_8));
                        host.moreToggle.setVisibility(View.VISIBLE);
                        host.iconView.setImageResource(R.drawable.elz);

                        // Called after every field and view above has been set.
                        host.refreshHint();
                    }
                }
            });
        }
    }
}
