package viewclick;

import android.view.View;

import com.beldetia.user.lable.LabelMainFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/** Shared click listener of the pages' views; the kind tells which action the target runs. */
public class ClickRouter implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickRouter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                // The close button of the label page's feature tip hides the tip.
                LabelMainFragment fragment = (LabelMainFragment) target;
                if (fragment.mTipContainer != null) {
                    fragment.mTipContainer.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            }
        }
    }
}
