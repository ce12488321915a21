/*
 * Shows the top three rank entries as avatar, name and score slots over a background image, with
 * no follow buttons. setAlveRelInfoData makes the view visible and stores the list through the
 * base class. For a non-empty list, it shows as many slots as there are entries and fills each
 * slot from the entry with the matching rank. Clicking an avatar hands that slot's entry to the
 * head click listener, and the config call loads the background.
 */
package app.alverel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.live.widget.AvatarView;
import app.widget.ShapeImageView;

import com.galvatix.video.chat.presenter.alverel.bean.AlveRelConfigInfo;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AlveRelSimpleView extends AlveRelBaseView implements View.OnClickListener {

    public ShapeImageView avatarView;

    public ConstraintLayout slot1Container;

    public AvatarView slot1Avatar;
    public TextView slot1Name;
    public TextView slot1Coins;


    public ConstraintLayout slot2Container;

    public AvatarView slot2Avatar;

    public TextView slot2Name;
    public TextView slot2Coins;


    public ConstraintLayout slot3Container;

    public AvatarView slot3Avatar;

    public TextView slot3Name;
    public TextView slot3Coins;


    public AlveRelSimpleView(@NonNull Context context) {
        super(context);

        // Inflates into this view, so the findViewById calls below resolve against the inflated
        // children; the slot fields are set only here.
        LayoutInflater.from(context).inflate(R.layout.bod, this);

        LinearLayout rankContainer = findViewById(R.id.fvw);
        avatarView = findViewById(R.id.eqm);
        slot1Container = findViewById(R.id.aso);
        slot1Avatar = findViewById(R.id.evc);
        slot1Name = findViewById(R.id.lfj);
        slot1Coins = findViewById(R.id.lfi);


        slot2Container = findViewById(R.id.asp);
        slot2Avatar = findViewById(R.id.evf);
        slot2Name = findViewById(R.id.lfl);
        slot2Coins = findViewById(R.id.lfk);


        slot3Container = findViewById(R.id.asq);
        slot3Avatar = findViewById(R.id.evi);
        slot3Name = findViewById(R.id.lfn);
        slot3Coins = findViewById(R.id.lfm);

        // Only avatars are clickable in this layout, and onClick matches them by the same ids used
        // here.
        slot1Avatar.setOnClickListener(this);
        slot2Avatar.setOnClickListener(this);
        slot3Avatar.setOnClickListener(this);
    }

    /**
     * 更新榜单数据
     *
     * @param alveRelInfoDatas alveRelInfoDatas
     */
    private void setAlveRelData(List<AlveRelInfoData> alveRelInfoDatas) {

        // Returns early if any slot container was not found in the inflated layout.
        if (null == slot1Container || null == slot2Container || null == slot3Container) {
            return;
        }

        // Visibility follows the list size: one entry shows slot 1, two show slots 1 and 2, and
        // three or more show all three. INVISIBLE keeps the hidden slots' space so the visible
        // ones do not shift.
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
        // Contents are placed by each entry's rank field, not its list position, so list order
        // does not matter. Entries ranked outside 1 to 3 are skipped, and a later duplicate rank
        // overwrites an earlier one.
        for (int i = 0; i < alveRelInfoDatas.size(); i++) {
            AlveRelInfoData data = alveRelInfoDatas.get(i);
            if (data.rank == 1) {
                rankData1 = data;
                // The name text is taken from levelIconUrl.
                slot1Name.setText(data.levelIconUrl);
                slot1Coins.setText(formatCount(data.score));
                slot1Avatar.loadAvatar(data.avatarUrl, R.drawable.bzj);
            } else if (data.rank == 2) {
                rankData2 = data;
                slot2Name.setText(data.levelIconUrl);
                slot2Coins.setText(formatCount(data.score));
                slot2Avatar.loadAvatar(data.avatarUrl, R.drawable.bzj);
            } else if (data.rank == 3) {
                rankData3 = data;
                slot3Name.setText(data.levelIconUrl);
                slot3Coins.setText(formatCount(data.score));
                slot3Avatar.loadAvatar(data.avatarUrl, R.drawable.bzj);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are removed on detach and never inflated again, so after re-attaching, the slot
        // fields still point at views that are no longer in this layout.
        this.removeAllViews();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.evc) {
            if (null != headClickListener) {
                // rankData1 may be null if no rank 1 entry has arrived, and the listener receives
                // it as is.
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
        // Every click is reported to the analytics helper, whether or not an avatar id matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);


    }

    @Override
    public void setAlveRelConfigInfo(AlveRelConfigInfo alveRelConfigInfo) {
        super.setAlveRelConfigInfo(alveRelConfigInfo);
        // alveRelConfigInfo is dereferenced without a check, so it must be non-null whenever the
        // background view exists.
        if (null != avatarView) {
            avatarView.loadImage(alveRelConfigInfo.backgroundUrl, -1);
        }

    }

    @Override
    public void setAlveRelInfoData(List<AlveRelInfoData> alveRelInfoDatas) {
        // The view becomes visible even when the list is null or empty, and in that case the slots
        // are left as they were.
        setVisibility(View.VISIBLE);
        super.setAlveRelInfoData(alveRelInfoDatas);
        if (null != alveRelInfoDatas && alveRelInfoDatas.size() > 0) {
            setAlveRelData(alveRelInfoDatas);
        }
    }

}
