package app.checklist;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.view.card.CallMoreSliderAdapter;
import com.beldetia.live.activity.adapter.PrivatePayLiveTopGiftAdapter;
import com.galvatix.video.chat.presenter.alverel.adapter.AlveRelListAdapter;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.dialog5.StageDialog;
import app.home2.ProfileNavigator;
import app.network.FeedbackActivity;
import app.session.ShopStatus;
import app.session.UserManager;
import app.ui2.VipActivity;
import app.ui7.JsonBuilder;
import app.ui8.WebViewActivity;
import app.widget.ShapeImageView;
import com.galvatix.video.chat.privatepaylive.bean.GuideInviteBean;
import app.share.ExclusiveListFragment;
import kotlin.jvm.internal.Ref;
import pet.widget.PetPendantView;

/**
 * One click listener for the rows and buttons of many screens: the constructor keeps the owner,
 * the item the row shows and the case number; onClick does that case's action.
 */
public class SwitchClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object item;
    public final int kind;

    public SwitchClickListener(Object owner, Object item, int kind) {
        this.owner = owner;
        this.item = item;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // The log upload button of the feedback page: it runs once, off the main thread.
                v.setEnabled(false);
                final FeedbackActivity activity = (FeedbackActivity) item;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FeedbackActivity.writeLogFile(activity);
                        } catch (IOException e) {
                            activity.showToast(e.toString());
                        }
                    }
                }).start();
                break;
            }
            case 2: {
                CallMoreSliderAdapter adapter = (CallMoreSliderAdapter) owner;
                v.setTag(item);
                if (adapter.clickListener != null) {
                    adapter.clickListener.onClick(v);
                }
                break;
            }
            case 4: {
                // Picks or drops a guide invite of the exclusive list.
                GuideInviteBean bean = (GuideInviteBean) item;
                if (ExclusiveListFragment.isPending(bean.id)) {
                    ExclusiveListFragment.removePendingUser(bean.id);
                    ExclusiveListFragment.removeGuideInvite(bean.id);
                } else {
                    ExclusiveListFragment.addPendingUser(bean.id);
                    ExclusiveListFragment.putGuideInvite(bean.id, bean);
                }
                ((RecyclerView.Adapter<?>) owner).notifyDataSetChanged();
                break;
            }
            case 16: {
                AlveRelListAdapter adapter = (AlveRelListAdapter) owner;
                if (adapter.listener != null) {
                    adapter.listener.onHeadClick((AlveRelInfoData) item);
                }
                break;
            }
            case 22: {
                VipActivity activity = (VipActivity) owner;
                ShopStatus.ShowSwitch showSwitch = UserManager.instance.getCurrentUser().getDecor().showSwitch;
                // The switch's property name is a hidden string, read as it is stored.
                String property = new String(new byte[]{}, StandardCharsets.UTF_8);
                activity.updateSwitch((ShapeImageView) item, property,
                        showSwitch != null && showSwitch.enabledOwner == 1);
                break;
            }
            case 23: {
                ((PetPendantView) owner).setVisibility(View.GONE);
                break;
            }
            case 24: {
                WebViewActivity.startWithFlag(v.getContext(), (String) item, false);
                break;
            }
            case 25: {
                StageDialog dialog = (StageDialog) owner;
                View confirm = (View) ((Ref.ObjectRef<?>) item).element;
                dialog.updateSelected(!confirm.isSelected());
                break;
            }
            case 27: {
                @SuppressWarnings("unchecked")
                Consumer<Object> onUserClick = (Consumer<Object>) owner;
                onUserClick.accept(item);
                break;
            }
            case 28: {
                JsonBuilder builder = (JsonBuilder) item;
                // The user id's key is a hidden string, read as it is stored.
                String userIdKey = new String(new byte[]{}, StandardCharsets.UTF_8);
                ProfileNavigator.openProfile(v.getContext(), builder.optString(userIdKey));
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
