/*
 * Shows the top three rank entries like the simple rank view, but adds a follow button to each
 * slot. setAlveRelInfoData stores the list and always refills the slots, hiding each follow button
 * whose entry is already followed or whose userId equals UserManager's token. Follow-button clicks
 * submit that entry's user id through the follow listener, and avatar clicks go to the head
 * listener. setFollowVisibility later shows or hides the follow buttons for one user id after a
 * follow state change.
 */
package app.alverel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.aitools.listeners.CallbackDispatcher;
import app.live.widget.AvatarView;
import app.session.UserManager;
import app.session.UserProfile;
import app.widget.ShapeImageView;

import com.galvatix.video.chat.presenter.alverel.bean.AlveRelConfigInfo;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AlveRelFollowView extends AlveRelBaseView implements View.OnClickListener {

    public ShapeImageView avatarView;

    public ConstraintLayout slot1Container;

    public AvatarView slot1Avatar;
    public TextView slot1Name;
    public TextView slot1Coins;
    public FrameLayout slot1Follow;

    public ConstraintLayout slot2Container;

    public AvatarView slot2Avatar;

    public TextView slot2Name;
    public TextView slot2Coins;
    public FrameLayout slot2Follow;

    public ConstraintLayout slot3Container;

    public AvatarView slot3Avatar;

    public TextView slot3Name;
    public TextView slot3Coins;
    public FrameLayout slot3Follow;

    public AlveRelFollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this view; all slot fields and click listeners are wired only here, so
        // onClick can match by these ids.
        LayoutInflater.from(context).inflate(R.layout.ls, this);

        avatarView = findViewById(R.id.eec);

        slot1Container = findViewById(R.id.aso);
        slot1Avatar = findViewById(R.id.evc);
        slot1Name = findViewById(R.id.lfj);
        slot1Coins = findViewById(R.id.lfi);
        slot1Follow = findViewById(R.id.cgc);
        // The follow button and the avatar of each slot share this one click handler.
        slot1Follow.setOnClickListener(this);
        slot1Avatar.setOnClickListener(this);

        slot2Container = findViewById(R.id.asp);
        slot2Avatar = findViewById(R.id.evf);
        slot2Name = findViewById(R.id.lfl);
        slot2Coins = findViewById(R.id.lfk);
        slot2Follow = findViewById(R.id.cgd);
        slot2Follow.setOnClickListener(this);
        slot2Avatar.setOnClickListener(this);

        slot3Container = findViewById(R.id.asq);
        slot3Avatar = findViewById(R.id.evi);
        slot3Name = findViewById(R.id.lfn);
        slot3Coins = findViewById(R.id.lfm);
        slot3Follow = findViewById(R.id.cge);
        slot3Follow.setOnClickListener(this);
        slot3Avatar.setOnClickListener(this);

    }

    /**
     * 更新榜单数据
     *
     * @param alveRelInfoDatas alveRelInfoDatas
     */
    private void setAlveRelData(List<AlveRelInfoData> alveRelInfoDatas) {

        // Returns early if any slot container is missing from the inflated layout.
        if (null == slot1Container || null == slot2Container || null == slot3Container) {
            return;
        }

        // One entry shows slot 1, two show slots 1 and 2, and any other size shows all three.
        // INVISIBLE keeps the hidden slots' space.
        if (alveRelInfoDatas.size() == 1) {
            slot1Container.setVisibility(View.VISIBLE);
            slot2Container.setVisibility(View.INVISIBLE);
            slot3Container.setVisibility(View.INVISIBLE);
        } else if (alveRelInfoDatas.size() == 2) {
            slot1Container.setVisibility(View.VISIBLE);
            slot2Container.setVisibility(View.VISIBLE);
            slot3Container.setVisibility(View.INVISIBLE);
        } else {
            slot1Container.setVisibility(View.VISIBLE);
            slot2Container.setVisibility(View.VISIBLE);
            slot3Container.setVisibility(View.VISIBLE);
        }
        // Entries are routed by their rank field, not list position. Ranks other than 1, 2 and 3
        // are ignored, and each rankData field keeps the last matching entry.
        for (int i = 0; i < alveRelInfoDatas.size(); i++) {
            AlveRelInfoData data = alveRelInfoDatas.get(i);
            if (data.rank == 1) {
                rankData1 = data;
                slot1Avatar.loadAvatar(data.avatarUrl, R.drawable.bzj);
                slot1Name.setText(data.levelIconUrl);
                slot1Coins.setText(formatCount(data.score));
                // The follow button is only hidden here, never shown again, so a later unfollow
                // needs setFollowVisibility to bring it back. For example, an entry whose userId
                // equals the token hides slot 1's button even if trend says not followed.
                if (UserProfile.hasAudio(data.trend) || TextUtils.equals(data.userId, UserManager.instance.getToken())) {
                    slot1Follow.setVisibility(View.GONE);
                }
            } else if (data.rank == 2) {
                rankData2 = data;
                slot2Avatar.loadAvatar(data.avatarUrl, R.drawable.bzj);
                slot2Name.setText(data.levelIconUrl);
                slot2Coins.setText(formatCount(data.score));
                if (UserProfile.hasAudio(data.trend) || TextUtils.equals(data.userId, UserManager.instance.getToken())) {
                    slot2Follow.setVisibility(View.GONE);
                }
            } else if (data.rank == 3) {
                rankData3 = data;
                slot3Avatar.loadAvatar(data.avatarUrl, R.drawable.bzj);
                slot3Name.setText(data.levelIconUrl);
                slot3Coins.setText(formatCount(data.score));
                if (UserProfile.hasAudio(data.trend) || TextUtils.equals(data.userId, UserManager.instance.getToken())) {
                    slot3Follow.setVisibility(View.GONE);
                }
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.cgc) {
            if (null != followClickListener) {
                // A follow click is sent only when there is a listener, a rank 1 entry, and a user
                // id different from the token. The listener must be a CallbackDispatcher, since it
                // is cast before submitQuery.
                if (null != rankData1 && !TextUtils.equals(rankData1.userId, UserManager.instance.getToken())) {
                    ((CallbackDispatcher) followClickListener).submitQuery(rankData1.userId);
                }
            }
        } else if (id == R.id.cgd) {
            if (null != followClickListener) {
                if (null != rankData2 && !TextUtils.equals(rankData2.userId, UserManager.instance.getToken())) {
                    ((CallbackDispatcher) followClickListener).submitQuery(rankData2.userId);
                }
            }
        } else if (id == R.id.cge) {
            if (null != followClickListener) {
                if (null != rankData3 && !TextUtils.equals(rankData3.userId, UserManager.instance.getToken())) {
                    ((CallbackDispatcher) followClickListener).submitQuery(rankData3.userId);
                }
            }
        } else if (id == R.id.evc) {
            // Avatar clicks pass the slot's entry, which may be null if that rank never arrived.
            if (null != headClickListener) {
                headClickListener.onHeadClick(rankData1);
            }
        } else if (id == R.id.evf) {
            if (null != headClickListener) {
                headClickListener.onHeadClick(rankData2);
            }
        } else if (id == R.id.evi) {
            if (null != headClickListener) {
                headClickListener.onHeadClick(rankData3);
            }
        }
        // Reported to analytics for every click, including ones that matched no id or were
        // filtered out above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are dropped on detach and not re-inflated, while the slot fields keep
        // references to the removed views.
        this.removeAllViews();
    }

    @Override
    public void setFollowVisibility(boolean isFollowed, String userId) {
        // Collects the user ids of the current top three; a slot with no entry yields null.
        String first = null;
        if (null != rankData1) {
            first = rankData1.userId;
        }
        String second = null;

        if (null != rankData2) {
            second = rankData2.userId;
        }
        String third = null;

        if (null != rankData3) {
            third = rankData3.userId;
        }


        // Every slot whose user id matches is updated, so one user appearing in two slots changes
        // both. A null userId matches each slot with no entry, since TextUtils.equals treats two
        // nulls as equal.
        if (isFollowed) {
            if (TextUtils.equals(userId, first)) {
                if (null != slot1Follow) {
                    slot1Follow.setVisibility(View.GONE);
                }
            }
            if (TextUtils.equals(userId, second)) {
                if (null != slot2Follow) {
                    slot2Follow.setVisibility(View.GONE);
                }
            }
            if (TextUtils.equals(userId, third)) {
                if (null != slot3Follow) {
                    slot3Follow.setVisibility(View.GONE);
                }
            }
        } else {
            // Shows the button again; this is the only path that does so after setAlveRelData hid
            // it.
            if (TextUtils.equals(userId, first)) {
                if (null != slot1Follow) {
                    slot1Follow.setVisibility(View.VISIBLE);
                }
            }
            if (TextUtils.equals(userId, second)) {
                if (null != slot2Follow) {
                    slot2Follow.setVisibility(View.VISIBLE);
                }
            }
            if (TextUtils.equals(userId, third)) {
                if (null != slot3Follow) {
                    slot3Follow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setAlveRelConfigInfo(AlveRelConfigInfo alveRelConfigInfo) {
        super.setAlveRelConfigInfo(alveRelConfigInfo);
        // Loads backgroundUrl rather than simpleBackgroundUrl. alveRelConfigInfo must be non-null
        // whenever the background view exists.
        if (null != avatarView) {
            avatarView.loadImage(alveRelConfigInfo.backgroundUrl, -1);
        }

    }

    @Override
    public void setAlveRelInfoData(List<AlveRelInfoData> alveRelInfoDatas) {
        super.setAlveRelInfoData(alveRelInfoDatas);
        // Runs even when the base class kept its old list because the new one was empty. An empty
        // list then shows all three slots and leaves their contents unchanged.
        setAlveRelData(alveRelInfoDatas);
    }

}
