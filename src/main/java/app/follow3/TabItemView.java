/*
 * Renders one tab entry with an icon, a title, a red-dot badge and a selection indicator, all
 * driven by an ItemListConfig.ItemConfig. A caller sets the position with setIndex and the config
 * with setData, which loads the icon and title and runs refreshVisibility. setSelectedByData later
 * compares the stored index with the selected one to restyle the tab, and refreshVisibility can be
 * called again on its own to re-check the badge.
 */
package app.follow3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import app.api2.ItemListConfig;
import app.core3.AppManager;
import app.live.ui2.UiUtils;
import app.params.ViewHelper;
import app.support2.Preferences;
import app.ui4.DateGuard;
import app.widget.RetryImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.Calendar;

/**
 * Tab 标签项
 */
public class TabItemView extends FrameLayout {

    /*---------------------------------------- views ----------------------------------------*/

    public RetryImageView iconView; // 图标
    public LMTextView titleView; // 标题
    public View badgeView; // 小红点
    public View indicatorView; // 指示器（指示选中状态）

    /*---------------------------------------- params ----------------------------------------*/

    public ItemListConfig.ItemConfig data;
    public int index; // 索引

    /*---------------------------------------- methods ----------------------------------------*/

    public TabItemView(Context context) {
        super(context, null, 0);
        // Inflates the layout straight into this FrameLayout, so the four child views below exist
        // as soon as construction ends.
        LayoutInflater.from(context).inflate(R.layout.bfy, this);
        iconView = findViewById(R.id.ec);
        titleView = findViewById(R.id.ef);
        badgeView = findViewById(R.id.ed);
        indicatorView = findViewById(R.id.ee);
    }

    public void refreshVisibility() {
        if (data == null) {
            return;
        }
        if (badgeView == null) {
            return;
        }
        // The badge rule is chosen by startTime: 3 defers to DateGuard.isDateChanged, -10 compares
        // dates, and any other value falls through to endTime == 1.
        if (data.startTime == 3) {
            if (app.ui4.DateGuard.isDateChanged()) {
                badgeView.setVisibility(VISIBLE);
            } else {
                badgeView.setVisibility(GONE);
            }
            return;
        }
        if (data.startTime == -10) { // 今天的日期与已保存的日期不同时显示小红点
            // Formats today's date from Calendar and compares it with the string saved under
            // KEY_LAST_BADGE_DATE; the badge stays visible until the two are equal.
            if (!UiUtils.formatDatePart(Calendar.getInstance(), 1, new StringBuilder(), "", 6)
                    .equals(Preferences.getInstance(AppManager.getAppContext()).getString(Preferences.KEY_LAST_BADGE_DATE, ""))) {
                badgeView.setVisibility(VISIBLE);
            } else {
                badgeView.setVisibility(GONE);
            }
            return;
        }
        badgeView.setVisibility(data.endTime == 1 ? VISIBLE : GONE);
    }

    public ItemListConfig.ItemConfig getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public void setData(ItemListConfig.ItemConfig data) {
        // A null config is ignored and the previous data and views stay as they were; an empty
        // icon URL likewise leaves the old icon in place.
        if (data == null) {
            return;
        }
        this.data = data;
        if (!TextUtils.isEmpty(data.version)) {
            iconView.loadUrl(data.version);
        }
        refreshVisibility();
        titleView.setAppText(data.size);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndicatorColor(@ColorInt int color) {
        indicatorView.setBackgroundColor(color);
    }

    public void setSelectedByData(int selectedIndex) {
        // index defaults to 0, so setIndex must run before this or every tab compares as the first
        // one.
        if (index == selectedIndex) {
            titleView.setTextColor(0xFF00FDFF);
            indicatorView.setVisibility(VISIBLE);
        } else {
            ViewHelper.setTextColorRes(R.color.adl, titleView);
            indicatorView.setVisibility(GONE);
        }
    }
}
