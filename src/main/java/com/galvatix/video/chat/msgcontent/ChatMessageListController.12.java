/*
 * Turns chat message objects into RecyclerView rows. The inner MessageAdapter holds the message
 * list and picks a numeric view type for each message in getItemViewType, using its class, gift
 * count and lock fields, the host flag and the mode. onCreateViewHolder maps that number to a
 * layout and a holder, and onBindViewHolder passes the message to the holder's bind. The outer
 * fields activity, isHost and mode are read during these calls, so they must be set before rows
 * are created. A delayed runnable removes a trailing follow-task row and hands control back to the
 * follow-guide presenter.
 */
package com.galvatix.video.chat.msgcontent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.chatstyle.ChatBubbleStyle;
import app.chatstyle.CmMessageContent;
import app.chatstyle.CmMessageContentV2;
import app.chatstyle.CmMessageTagged;
import app.data.Product;
import delegate.ChatListDelegate;
import com.app.immsg.msg.AnchorAssistanceTaskMsgContent;
import com.app.immsg.msg.AnchorLevelUpMsgContent;
import com.app.immsg.msg.ApolloTaskMsgContent;
import com.app.immsg.msg.AudioInteractMsgContent;
import com.app.immsg.msg.BankFlowRemindMsgContent;
import com.app.immsg.msg.BeamActivityNotifyMessage;
import com.app.immsg.msg.BlankMessageContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.BonusMsgContentNew;
import com.app.immsg.msg.TelneVelNotifyMsgContent;
import com.app.immsg.msg.ChatUpLiveGuideMessage;
import com.app.immsg.msg.EmbeddedGameWinningMsgContent;
import com.app.immsg.msg.GetFansTagMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GuessShareMsgContent;
import com.app.immsg.msg.GuideFollowMsgContent;
import com.app.immsg.msg.GuideSendGiftMsgContent;
import com.app.immsg.msg.GuideTextMsgContent;
import com.app.immsg.msg.H2hChatMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.LMOBSMsgContent;
import com.app.immsg.msg.LiveBlindBoxBufferMsgContent;
import com.app.immsg.msg.LiveRoomCommonMessageContent;
import com.app.immsg.msg.MagicRewardMsg;
import com.app.immsg.msg.ManagerMsgContent;
import com.app.immsg.msg.NewBroadcasterGuideMsgContent;
import com.app.immsg.msg.PKAgainTipMessage;
import com.app.immsg.msg.PKMsgHostButtonContent;
import com.app.immsg.msg.PKMsgSendGiftContent;
import com.app.immsg.msg.PKRidiculeMsgContent;
import com.app.immsg.msg.PKSuperScreenMessage;
import com.app.immsg.msg.PrivatePayLiveUpLiveMsgContent;
import com.app.immsg.msg.SendToAllUserGiftContent;
import com.app.immsg.msg.SpanTextMsgContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.SubscriptionGuideContent;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.galvatix.video.chat.vcall.followguide.LMVCallFollowGuidePresenter;
import com.galvatix.video.chat.vcall.followguide.LMVCallFollowGuidePresenter$DelayEndCallback;
import com.plusme.live.R;

import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageListController {

    public View rootView;
    public ChatListDelegate chatDelegate;
    public MessageAdapter adapter;
    /**
     * When true, several gift and star branches in getItemViewType become reachable; when false
     * those messages fall through to later branches.
     */
    public boolean isHost;
    public ChatItemActionListener actionListener;
    public Runnable pendingTask;
    public int lastPosition;
    /**
     * Starts at 1; only the value 10 is tested, and it routes remaining gift and star messages to
     * view type 7.
     */
    public int mode = 1;
    /**
     * Used as the LayoutInflater context in onCreateViewHolder, so it must be non-null before the
     * first row is created.
     */
    public Activity activity;

    public interface ChatItemClickListener {

    }

    public interface ChatItemActionListener {

    }

    public interface ChatMessageCallback {

    }

    /**
     * Holder for view type 2 (BlankMessageContent); bind and reset do nothing, so the row shows
     * only its inflated layout.
     */
    public class BlankViewHolder extends BaseMessageHolder {


        public BlankViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void bind(MessageContent content) {

        }

        @Override
        public void reset() {

        }
    }


    /**
     * Holder for view type 11, created for BankFlowRemindMsgContent messages.
     */
    public class BankFlowRemindViewHolder extends BaseMessageHolder {

		public TextView messageText;

		public BankFlowRemindViewHolder(View view,ViewGroup parent) {
			super(view, parent);
			messageText = (TextView) view
					.findViewById(R.id.ksg);
		}

		/**
		 * Stores the content and its bubble style on the base holder first, then fills the text
		 * only when the message is the expected type.
		 */
		@Override
		public void bind(MessageContent content) {
			this.content = content;
			// The style is computed before the type check, so it is stored even for a message of
			// another class.
			this.messageInfo = ChatBubbleStyle.styleOf(content);

			if (content instanceof BankFlowRemindMsgContent) {
				final BankFlowRemindMsgContent messageContent = (BankFlowRemindMsgContent) content;
				// The float overload of setTextSize takes scaled pixels, so this is 13sp and is
				// reapplied on every bind.
				messageText.setTextSize(13);
				messageText.setText(messageContent.getShowMsg());
			}
		}

		@Override
		public void reset() {
		}
	}



/**
 * Holder for view type 18, created for LMGoldCardBidMsgContent messages; it shows the bid text in
 * a single TextView.
 */
public class GoldCardBidViewHolder extends BaseMessageHolder {
    public TextView textView;
    public GoldCardBidViewHolder(View view, ViewGroup parent) {
        super(view, parent);
        textView = (TextView) view.findViewById(R.id.gbl);
    }


    /**
     * Same pattern as the bank-flow holder: content and style are always stored, and text is set
     * only for a matching message.
     */
    @Override
    public void bind(MessageContent content1) {
        content = content1;
        messageInfo = ChatBubbleStyle.styleOf(content1);
        if (content1 instanceof LMGoldCardBidMsgContent) {
            LMGoldCardBidMsgContent bidMsgContent = (LMGoldCardBidMsgContent) content1;
            textView.setText(bidMsgContent.getText());
        }
    }

    @Override
    public void reset() {

    }
}

	/**
	 * The messages list is the only source of rows. getItemCount returns its size, so any change
	 * to it must be followed by a notify call.
	 */
	public class MessageAdapter extends RecyclerView.Adapter {

		public List<MessageContent> messages = new ArrayList<>();
        public ApolloTaskMsgContent followTask;
        /**
         * Cleared at the end of finishDelayedGuide, whether or not a follow task was present.
         */
        public boolean guideShowing;

        /**
         * Branches are tested in order and the first match wins, so a gift that meets several
         * conditions gets the earliest one. For example, a gift whose lock type passes
         * isKindCode43 returns 1, or 17 when its upgrade info is non-null and its i flag is true,
         * before its mCountType is looked at. A gift with mCountType 514 returns 4 even for a
         * host, because that test comes before the host-only lock checks.
         */
        @Override
		public int getItemViewType(int position) {
			MessageContent messageContent = messages.get(position);
            if (messageContent instanceof BlankMessageContent) {
                return 2;
            } else if (messageContent instanceof GiftMsgContent && Product.isKindCode43((((GiftMsgContent) messageContent).getLockType()))) {
                GiftMsgContent giftMsgContent = (GiftMsgContent) messageContent;
                // The null check guards the read of the upgrade info's i field; a gift without
                // upgrade info gets 1.
                if (giftMsgContent.getUpGradeGiftInfo() != null && giftMsgContent.getUpGradeGiftInfo().i) {
                    return 17;
                }
                return 1;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 264) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 265) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 272) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 273) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 274) {
                return 3;
            } else if (isHost && messageContent instanceof GiftMsgContent && Product.isKindCode23((((GiftMsgContent) messageContent).getLockType()))) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 275) {
                return 3;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 276) {
                return 1;
            } else if (messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 514) {
                return 4;
            } else if (isHost && messageContent instanceof GiftMsgContent && Product.isKindCode100(((GiftMsgContent) messageContent).getLockType())) {
                return 3;
            } else if (isHost && messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).getLockType() == 38) {
                return 15;
            } else if (isHost && messageContent instanceof GiftMsgContent && ((GiftMsgContent) messageContent).mCountType == 512) {
                return 3;
            } else if (mode == 10 &&
                    (messageContent instanceof GiftMsgContent || messageContent instanceof StarMsgContent)) {
                return 7;
            } else if (messageContent instanceof GiftMsgContent && !showsAsPlainMessage(ChatMessageListController.this, messageContent)) {
                GiftMsgContent giftMsgContent = (GiftMsgContent) messageContent;
                // The hex cases are 257, 258, 259, 261, 262 and 263; these return 3 and every
                // other count type returns 1.
                switch (giftMsgContent.mCountType) {
                    case 0x101:
                    case 0x102:
                    case 0x103:
                    case 0x105:
                    case 0x106:
                    case 0x107:
                        return 3;
                    default:
                        return 1;
                }
            } else if (isHost && messageContent instanceof StarMsgContent && !showsAsPlainMessage(ChatMessageListController.this, messageContent)) {
                //star message in host mode
                return 3;
            } else if (messageContent instanceof GuideTextMsgContent ||
                    messageContent instanceof SpanTextMsgContent ||
                    messageContent instanceof GuessShareMsgContent ||
                    messageContent instanceof BonusMsgContent
                    || messageContent instanceof BonusMsgContentNew
                    || messageContent instanceof GuideFollowMsgContent
                    || messageContent instanceof LiveBlindBoxBufferMsgContent
                    || messageContent instanceof ManagerMsgContent
                    || messageContent instanceof GetFansTagMsgContent
                    || messageContent instanceof MagicRewardMsg
                    || messageContent instanceof PKAgainTipMessage
                    || messageContent instanceof PKSuperScreenMessage
                    || messageContent instanceof PKRidiculeMsgContent
                    || messageContent instanceof ChatUpLiveGuideMessage
                    || messageContent instanceof EmbeddedGameWinningMsgContent
            ) {
                // Every message class in this list is drawn by the shared GuideMessageViewHolder
                // layout.
                return 4;
            } else if (messageContent instanceof SysmsgControlMsgContent
                    || messageContent instanceof AnchorAssistanceTaskMsgContent
                    || messageContent instanceof AnchorLevelUpMsgContent
                    || messageContent instanceof PKMsgHostButtonContent
                    || messageContent instanceof NewBroadcasterGuideMsgContent
                    || messageContent instanceof GuideSendGiftMsgContent
                    || messageContent instanceof PKMsgSendGiftContent
                    || messageContent instanceof PrivatePayLiveUpLiveMsgContent
                    || messageContent instanceof LiveRoomCommonMessageContent
                    || messageContent instanceof CmMessageContent
                    || messageContent instanceof CmMessageTagged
                    || messageContent instanceof SubscriptionGuideContent
            ) {
                return 4;
            } else if (messageContent instanceof JoinChatroomMsgContent
                    && ((JoinChatroomMsgContent) messageContent).getCommonData() != null
                    && ((JoinChatroomMsgContent) messageContent).getCommonData().b == 121) {
                // A join message with null common data skips this branch; only a common-data b
                // value of 121 gets the guide layout.
                return 4;
            } else if (messageContent instanceof AudioInteractMsgContent) {
                return 5;
            } else if (messageContent instanceof JoinChatroomMsgContent && ((JoinChatroomMsgContent) messageContent).isReceiveFirst() || messageContent instanceof TelneVelNotifyMsgContent) {
                return 9;//join room and box chain entry message use the same view style
            } else if (messageContent instanceof ApolloTaskMsgContent) {
                return 10;
            }
			else if (messageContent instanceof BankFlowRemindMsgContent) {
				return 11;
			}else if (messageContent instanceof LMGoldCardBidMsgContent) {
				return 18;
			}else if (messageContent instanceof LMOBSMsgContent) {
				return 19;
			}else if (messageContent instanceof LMGoldCardBidMsgContent) {
				return 18;
			} else if (messageContent instanceof CmMessageContentV2)
            {
                return 20;
            }  else if (messageContent instanceof SendToAllUserGiftContent)
            {
                return 3;
            } else if (messageContent instanceof BeamActivityNotifyMessage)
            {
                return 22;
            }
            else if (messageContent instanceof H2hChatMsgContent)
            {
                return 24;
            }
            else if (messageContent instanceof SysmsgControlMsgContent)
            {
                return 23;
            }
            else {
                // Type 1 has no branch of its own in onCreateViewHolder and is drawn by
                // ActivityMessageViewHolder.
                return 1;
            }
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			// attachToRoot is false in each inflate below because RecyclerView attaches item views
			// itself; parent is passed only for layout params.
			LayoutInflater inflater = LayoutInflater.from(activity);

            if (viewType == 2) {
                return new BlankViewHolder(inflater.inflate(R.layout.mp, parent, false));
            } else if (viewType == 3) {
                return new BadgeViewHolder(inflater.inflate(R.layout.aou, parent, false));
            } else if (viewType == 4) {
                return new GuideMessageViewHolder(inflater.inflate(R.layout.mi, parent, false));
            } else if (viewType == 9) {
                return new JoinRoomViewHolder(inflater.inflate(R.layout.ml, parent, false), parent);
            } else if (viewType == 10) {
                return new ApolloTaskViewHolder(inflater.inflate(R.layout.mg, parent, false), parent);
            } else if (viewType == 7) {
                return new GiftViewHolder(inflater.inflate(R.layout.iw, parent, false));
            } else if (viewType == 20) {
                return new StyleThreeViewHolder(inflater.inflate(R.layout.mm, parent, false));
            } else if (viewType == 15) {
                return new ChatActivityViewHolder(inflater.inflate(R.layout.mj, parent, false));
            } else if (viewType == 5) {
                return new AudioInteractViewHolder(inflater.inflate(R.layout.ix, parent, false));
            } else if (viewType == 11) {
                return new BankFlowRemindViewHolder(inflater.inflate(R.layout.mh, parent, false), parent);
            } else if (viewType == 18) {
				return new GoldCardBidViewHolder(inflater.inflate(R.layout.cbs, parent, false), parent);
			}
            else if (viewType == 22) {
                return new BeamActivityViewHolder(inflater.inflate(R.layout.bfz, parent, false));
            }
            else if (viewType == 17 || viewType == 23) {
                // Types 17, from upgraded gifts, and 23 share one holder and layout.
                return new DatePickerHolder(inflater.inflate(R.layout.mn, parent, false));
            }
            else if (viewType == 24) {
                return new GuideFollowViewHolder(inflater.inflate(R.layout.mq, parent, false));
            }
            else {
				// Catches type 1, type 19 (LMOBSMsgContent) and any other number without its own
				// branch above.
				return new ActivityMessageViewHolder(inflater.inflate(R.layout.mk, parent, false), parent);
			}
		}


        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // The cast expects every holder built by onCreateViewHolder to be a BaseMessageHolder.
            super.onViewAttachedToWindow((BaseMessageHolder) holder);
        }


        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow((BaseMessageHolder) holder);
        }


        @Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// All drawing is left to the holder's bind. The position comes from RecyclerView and
			// must index the current messages list, so the list must not change without a notify
			// call.
			MessageContent messageContent = messages.get(position);
			BaseMessageHolder baseHolder = (BaseMessageHolder) holder;
			baseHolder.bind(messageContent);
		}


		@Override
		public int getItemCount() {
			return messages.size();
		}

		public int counter = 0;

        /**
         * Keeping one final instance lets the same runnable object be posted and later cancelled.
         */
        public final Runnable delayEndRunnable = new Runnable() {
            @Override
            public void run() {
                finishDelayedGuide();
            }
        };

        /**
         * Acts only when followTask is a follow-type task. It removes the last row only if that
         * row is an ApolloTaskMsgContent, and a task row anywhere else stays. It then resets the
         * follow-guide presenter.
         */
        public void finishDelayedGuide() {
            if (followTask != null && ApolloTaskMsgContent.TYPE_FOLLOW.equals(followTask.getType())) {
                if (messages.size() > 0 && messages.get(messages.size() - 1) instanceof ApolloTaskMsgContent) {
                    //remove this message
                    messages.remove(messages.size() - 1);
                    // A full-list notify redraws every row, not just the removed position.
                    notifyDataSetChanged();
                }
                ApolloTaskMsgContent.DelayEndCall delayEndCall = followTask.getDelayEndCall();
                followTask.getId();
                // the delay-end callback belongs to the follow guide presenter
                LMVCallFollowGuidePresenter presenter = ((LMVCallFollowGuidePresenter$DelayEndCallback) delayEndCall).this$0;
                // delayPending is cleared before refreshGuide is called, so the refresh runs with
                // the flag already false.
                presenter.delayPending = false;
                presenter.refreshGuide();
            }
            guideShowing = false;
        }


    }

}
