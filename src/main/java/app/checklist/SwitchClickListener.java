package app.checklist;

import android.text.TextUtils;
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

import app.call.callbacks.WorkSpaceAdapterListener;
import app.countdown3.CountdownItem;
import data.model.ContentPage;
import pet.PetListItem;
import app.dialog5.StageDialog;
import app.dialog6.InfoLoader;
import app.live.callback2.LiveChatCallbacks;
import app.livechat.AbstractLiveChatFragment;
import chat.call.CallLaunchConsumer;
import com.app.immsg.msg.ApolloTaskMsgContent;
import com.app.immsg.msg.GarteViaTipContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;
import com.galvatix.video.chat.pet.adapter.PetHorizontalAdapter;
import com.misatec.adapter.ChatCallWorkSpaceListAdapter;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.fragment.ChatCallWorkSpaceFragment;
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

    /** The live room fragment that a room's chat list reports to, if it has one. */
    private static AbstractLiveChatFragment roomOf(ChatMessageListController controller) {
        if (controller.actionListener instanceof LiveChatCallbacks) {
            return ((LiveChatCallbacks) controller.actionListener).owner;
        }
        return null;
    }

    /** Opens the room's input with "@name " in it. */
    private static void mentionInRoom(AbstractLiveChatFragment fragment, String name) {
        if (fragment == null || TextUtils.isEmpty(name)) {
            return;
        }
        MsgInputFragment input = fragment.msgInputFragment;
        if (input != null) {
            input.setInputText("@" + name + " ");
        }
        fragment.showInputPanel();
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
            case 10: {
                // The follow button of a follow task: the room's host is followed and the task is
                // told it is done.
                ChatMessageListController.ApolloTaskViewHolder holder = (ChatMessageListController.ApolloTaskViewHolder) owner;
                ApolloTaskMsgContent task = (ApolloTaskMsgContent) item;
                AbstractLiveChatFragment fragment = roomOf(holder.controller);
                if (fragment != null && !fragment.isFollowing()) {
                    fragment.sendFollowRequest(fragment.anchorId3);
                }
                v.setVisibility(View.GONE);
                if (task.getCall() != null) {
                    task.getCall().onResult(task.getId());
                }
                break;
            }
            case 11: {
                // The host greets a user who came in: the button is used up and the input opens
                // with that user mentioned.
                ChatMessageListController.GuideMessageViewHolder holder = (ChatMessageListController.GuideMessageViewHolder) owner;
                JoinChatroomMsgContent join = (JoinChatroomMsgContent) item;
                v.setEnabled(false);
                join.setCanClick(false);
                mentionInRoom(roomOf(holder.controller), join.getName());
                break;
            }
            case 12: {
                // The host answers a tip that names a user: the input opens with that user
                // mentioned.
                ChatMessageListController.StyleThreeViewHolder holder = (ChatMessageListController.StyleThreeViewHolder) owner;
                GarteViaTipContent tip = (GarteViaTipContent) item;
                mentionInRoom(roomOf(holder.controller), tip.getNickName());
                break;
            }
            case 13: {
                // A pet item is chosen: its kind's chosen position moves to this row.
                PetHorizontalAdapter.PetDetailContentViewHolder holder = (PetHorizontalAdapter.PetDetailContentViewHolder) owner;
                PetListItem pet = (PetListItem) item;
                PetHorizontalAdapter adapter = holder.adapter;
                if (pet.kind == 0) {
                    adapter.shopPosition = holder.getLayoutPosition();
                } else if (pet.kind == 1) {
                    adapter.taskPosition = holder.getLayoutPosition();
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case 16: {
                AlveRelListAdapter adapter = (AlveRelListAdapter) owner;
                if (adapter.listener != null) {
                    adapter.listener.onHeadClick((AlveRelInfoData) item);
                }
                break;
            }
            case 19: {
                // The call icon of a work space row: the user's info is fetched and a call to them
                // starts, as from the call list.
                ChatCallWorkSpaceListAdapter.WorkSpaceListener listener = (ChatCallWorkSpaceListAdapter.WorkSpaceListener) owner;
                ContentPage page = (ContentPage) item;
                if (listener != null) {
                    ChatCallWorkSpaceFragment fragment = ((WorkSpaceAdapterListener) listener).fragment;
                    ChatCallUserInfo userInfo = new ChatCallUserInfo();
                    userInfo.userId = page.name;
                    userInfo.region = page.url;
                    userInfo.signature = page.token;
                    InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(userInfo.userId,
                            new CallLaunchConsumer(fragment.getContext(), userInfo, 2, null));
                }
                break;
            }
            case 20: {
                // A viewer of the skit: their profile opens.
                CountdownItem audience = (CountdownItem) item;
                if (audience != null) {
                    ProfileNavigator.openProfile(v.getContext(), audience.name);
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
