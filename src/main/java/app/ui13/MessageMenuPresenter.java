/*
 * Reacts to taps and menu requests on chat messages for the host ChatNavigator.
 * handleMessageAction sends three message types to the host's action panel and every other type to
 * the host's click handler. showMessagePopup derives permission flags from the message, the
 * current user, the room type and the host's member map. It fills the shared MenuBuilder
 * singleton's item list with the entries allowed for the message type and hands them to a
 * GiftPanelView. It then sizes the panel, places it above the anchor with an arrow image, and
 * keeps the shown popup in host.messagePopup until it is dismissed.
 */
package app.ui13;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.crypto.XorCodec;
import strings.Decoders;
import app.legion.ui.LegionGroupManager;
import app.chat.listener.MenuBuilder;
import app.chat.listener.MenuEntry;
import app.limit.PinPanel;
import app.session.UserManager;
import app.text3.ViewUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.EventPopupWindow;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presents a context menu (popup) for a chat message.
 */
public class MessageMenuPresenter implements ChatAdapter.MessageActionListener, ChatAdapter.ChatEventListener {

    public final ChatNavigator host;

    public MessageMenuPresenter(ChatNavigator activity) {
        this.host = activity;
    }

    public void handleMessageAction(ChatMessage chatMessage) {
        // Types 84 and 72 open the panel in its current mode, while 87 first sets mode 3.
        if (chatMessage.type == 84) {
            host.openActionPanel();
        } else if (chatMessage.type == 72) {
            host.openActionPanel();
        } else if (chatMessage.type == 87) {
            host.actionPanelMode = 3;
            host.openActionPanel();
        } else {
            String readableLog = ChatNavigator.TAG;
            host.onMessageClicked();
        }
    }

    /**
     * Always returns true once the popup is shown. Menu entries are the integer codes passed to
     * MenuBuilder.createItem.
     */
    public boolean showMessagePopup(View anchorView, ChatMessage chatMessage) {
        GiftPanelView menuView = new GiftPanelView(host);
        menuView.listener = host.menuListener;
        menuView.target = chatMessage;

        // Compute all needed flags
        boolean isArchived = chatMessage.status == 1;
        // Room type 2 counts as a one-to-one room, and several entries below are limited to other
        // room types.
        boolean isOneToOneRoom = host.getRoomType() == 2;
        // Entry 5 needs a message from someone other than the current user, with the sender id
        // compared case-insensitively to the token, and a reportPermission of 1 on the current
        // user.
        boolean isUserDetailValid = !chatMessage.senderId.equalsIgnoreCase(UserManager.instance.getToken())
                && UserManager.instance.getCurrentUser().reportPermission == 1;
        boolean isTextMessage = false;
        // Entry 3 appears only for another user's plain text message (type 1 or 1048577) whose
        // extra is empty.
        if (!chatMessage.senderId.equalsIgnoreCase(UserManager.instance.getToken())) {
            if (chatMessage.type == 1 || chatMessage.type == 1048577) {
                isTextMessage = TextUtils.isEmpty(chatMessage.extra);
            }
        }
        boolean isMineValid = chatMessage.senderId.equalsIgnoreCase(UserManager.instance.getToken());
        String jsonText = chatMessage.extra;
        String keyWith = MessageJsonCodec.keyMsgType;
        boolean isLegionViewCardValid = false;

        // A positive int under MessageJsonCodec.keyRoomId in the extra JSON sets this flag, which
        // blocks entry 4. Malformed JSON is logged and leaves the flag false.
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                JSONObject node = new JSONObject(jsonText);
                int code = node.optInt(MessageJsonCodec.keyRoomId);
                isLegionViewCardValid = code > 0;
            } catch (Exception parseEx) {
                parseEx.printStackTrace();
                isLegionViewCardValid = false;
            }
        }
        // Own message sent less than two minutes ago (or relative to the latest message)
        boolean showLegionCardForFromken = !isLegionViewCardValid && isMineValid &&
                (System.currentTimeMillis() - chatMessage.sentTime < 120 * 1000L
                        || host.messageList.getLastMessage().sentTime != chatMessage.sentTime
                        && host.messageList.getLastMessage().sentTime - chatMessage.sentTime < 120 * 1000L) &&
                !TextUtils.isEmpty(chatMessage.messageUid);

        // Stays -1 when the host has no own user info, which turns off both checks below that need
        // type 0.
        int selfType = -1;
        UserInfo self = host.myInfo;
        if (self != null) {
            selfType = self.type;
        }

        UserInfo other = host.memberMap.get(chatMessage.senderId);
        // Entry 7 needs a type 0 current user, a sender found in the member map who is not the
        // current user, and an own maxCount below the sender's. For example, an own maxCount of 1
        // against a sender's 3 qualifies, but 3 against 3 does not.
        boolean pingRMB = (selfType == 0) && (other != null) && host.myInfo.maxCount < other.maxCount &&
                !UserManager.instance.getToken().equals(other.userId);

        boolean isOwnerAdvHash = false;
        if (selfType == 0 && host.myInfo != null) {
            // For type 0 users, a maxCount of 0 or 1 also unlocks entry 2, which the text branch
            // adds below.
            isOwnerAdvHash = host.myInfo.maxCount == 0 || host.myInfo.maxCount == 1;
        }

        int type = chatMessage.type;
        // For text-like messages, entries 1, 3, 4, 5, 6 and 7 are added by their flags in that
        // order, then entry 0, and entry 2 may follow after it.
        if (type == 1 || type == 1048577 || type == 1048584) {
            boolean notOneToOne = !isOneToOneRoom;
            boolean archivedInGroup = isArchived && !isOneToOneRoom;
            MenuBuilder builder = MenuBuilder.getInstance();
            boolean isSpecial = UserInfo.isTypeSpecial(host.myInfo);
            // The singleton's list is shared across calls, so each branch that fills it by hand
            // clears it first.
            builder.items.clear();
            if (notOneToOne) {
                builder.items.add(builder.createItem(1));
            }
            if (isTextMessage) {
                builder.items.add(builder.createItem(3));
            }
            if (showLegionCardForFromken) {
                builder.items.add(builder.createItem(4));
            }
            if (isUserDetailValid) {
                builder.items.add(builder.createItem(5));
            }
            if (archivedInGroup) {
                builder.items.add(builder.createItem(6));
            }
            if (pingRMB) {
                builder.items.add(builder.createItem(7));
            }
            builder.items.add(builder.createItem(0));

            boolean legionManager = false;
            // Legion roles 4 and 1 count as managers, and they are checked only for special users
            // on messages that have a uid.
            if (isSpecial && !TextUtils.isEmpty(chatMessage.messageUid)) {
                LegionGroupManager manager = LegionGroupManager.INSTANCE;
                LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
                legionManager = (legionInfo != null && legionInfo.memberRole == 4)
                        || (legionInfo != null && legionInfo.memberRole == 1);
            }
            if (legionManager || isOwnerAdvHash) {
                List items = builder.items;
                // The label of entry 2 is one of two strings, depending on whether
                // PinPanel.isPinMatch matches this message uid.
                int textRes = PinPanel.isPinMatch(chatMessage.messageUid, isSpecial) ? R.string.ehm : R.string.els;
                items.add(new MenuEntry(2, textRes));
            }
            menuView.addItems(MenuBuilder.instance.items);
        } else if (type == 5 || type == 1048581 || type == 1048592 || type == 1048595) {
            // For these types, entries 5, 7 and 4 are also limited to rooms that are not
            // one-to-one before the flags go to buildFullMenu.
            boolean notOneToOne = !isOneToOneRoom;
            boolean archivedInGroup = isArchived && !isOneToOneRoom;
            isUserDetailValid = isUserDetailValid && !isOneToOneRoom;
            boolean manageInGroup = pingRMB && !isOneToOneRoom;
            boolean recallInGroup = showLegionCardForFromken && !isOneToOneRoom;
            menuView.addItems(MenuBuilder.getInstance()
                    .buildFullMenu(notOneToOne, archivedInGroup, isUserDetailValid, manageInGroup, recallInGroup).items);
        } else if (type == 20 || type == 1048596) {
            MenuBuilder builder = MenuBuilder.getInstance();
            String extraJson = chatMessage.extra;
            boolean hasExtraValue;
            // hasExtraValue is true only when the extra parses as JSON and the field read from it
            // is non-empty; an empty extra or a parse error gives false.
            if (TextUtils.isEmpty(extraJson)) {
                hasExtraValue = false;
            } else {
                String value;
                try {
                    JSONObject jsonObject = new JSONObject(extraJson);
                    byte[] keyName = {};
                    byte[] mask = {-15, 41};
                    int maskIndex = 0;
                    int index = 0;
                    while (index < 12) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        keyName[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    value = jsonObject.optString(new String(keyName, charset));
                } catch (JSONException jsonParseEx) {
                    jsonParseEx.printStackTrace();
                    value = "";
                }
                hasExtraValue = !TextUtils.isEmpty(value);
            }
            menuView.addItems(builder.buildShortMenu(hasExtraValue, pingRMB, showLegionCardForFromken).items);
        } else if (type == 14 || type == 1048590) {
            MenuBuilder combineInstance1 = MenuBuilder.getInstance();
            combineInstance1.items.clear();
            // Entry 8 always comes first for these types, and entry 6 here does not depend on the
            // room type.
            combineInstance1.items.add(combineInstance1.createItem(8));
            if (showLegionCardForFromken) {
                combineInstance1.items.add(combineInstance1.createItem(4));
            }
            if (isArchived) {
                combineInstance1.items.add(combineInstance1.createItem(6));
            }
            if (pingRMB) {
                combineInstance1.items.add(combineInstance1.createItem(7));
            }
            combineInstance1.items.add(combineInstance1.createItem(0));
            menuView.addItems(MenuBuilder.instance.items);
        } else if (type == 24) {
            menuView.addItems(MenuBuilder.getInstance().buildShortMenu(false, pingRMB, showLegionCardForFromken).items);
        } else if (host.getRoomType() == 2 && chatMessage.type == 2 && isUserDetailValid) {
            MenuBuilder combineInstance1 = MenuBuilder.getInstance();
            combineInstance1.items.clear();
            if (isUserDetailValid) {
                combineInstance1.items.add(combineInstance1.createItem(5));
            }
            menuView.addItems(MenuBuilder.instance.items);
        } else if (chatMessage.type == 68) {
            boolean canEditAboutUserDetail = MessageJsonCodec.parseFlagIsOne(chatMessage.extra);
            MenuBuilder combineInstance1 = MenuBuilder.getInstance();
            combineInstance1.items.clear();
            // Entry 8 needs the extra's flag to be one, as read by parseFlagIsOne, or an own
            // message; type 69 below uses the same rule.
            if (canEditAboutUserDetail || isMineValid) {
                combineInstance1.items.add(combineInstance1.createItem(8));
            }
            if (isArchived) {
                combineInstance1.items.add(combineInstance1.createItem(6));
            }
            if (pingRMB) {
                combineInstance1.items.add(combineInstance1.createItem(7));
            }
            combineInstance1.items.add(combineInstance1.createItem(0));
            menuView.addItems(MenuBuilder.instance.items);
        } else if (chatMessage.type == 69) {
            boolean canFavoriteMessage = MessageJsonCodec.parseFlagIsOne(chatMessage.extra);
            MenuBuilder instance = MenuBuilder.getInstance();
            instance.items.clear();
            if (isMineValid || canFavoriteMessage) {
                instance.items.add(instance.createItem(8));
            }
            if (isArchived) {
                instance.items.add(instance.createItem(6));
            }
            if (pingRMB) {
                instance.items.add(instance.createItem(7));
            }
            instance.items.add(instance.createItem(0));
            menuView.addItems(MenuBuilder.instance.items);
        } else if (chatMessage.type == 70 || chatMessage.type == 67) {
            menuView.addItems(MenuBuilder.getInstance().buildShortMenu(false, pingRMB, false).items);
        } else if (chatMessage.type == 73) {
            // Type 73 turns on the short menu's first option only for messages from others.
            menuView.addItems(MenuBuilder.getInstance().buildShortMenu(!isMineValid, false, false).items);
        } else {
            // Any other type gets a menu with entry 0 only.
            MenuBuilder instance = MenuBuilder.getInstance();
            instance.items.clear();
            instance.items.add(instance.createItem(0));
            menuView.addItems(MenuBuilder.instance.items);
        }

        FrameLayout popupContainerView = menuView.buildLayout();
        // For example, 2 pages of 50 px cells give a height of 100, and 5 columns with 3 items 60
        // px wide give a width of min(5, 3) * 60 = 180.
        int popUpHeight = menuView.pageCount * menuView.cellHeight;
        int popUpWidth = Math.min(menuView.columnCount, menuView.items.size()) * menuView.cellWidth;
        // The x position defaults to the panel margin, and the branches that leave it unchanged
        // show the popup at that margin.
        int xOffset = menuView.margin;
        LinearLayout.LayoutParams layoutParams;
        LinearLayout linearLayout = new LinearLayout(host);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(popupContainerView, layoutParams);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final int selectRectWidth = anchorView.getMeasuredWidth();
        anchorView.getMeasuredHeight();

        final int screenWidth = ScreenUtils.getRealWidth();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int resultX = location[0];
        // The popup sits above the anchor with a 12 dp gap. For example, an anchor at y 800, a
        // height of 100 and 12 dp of 24 px give y 676.
        int resultY = location[1] - popUpHeight - ScreenUtils.dpToPixelsRounded(12.0F);
        // xOffset becomes the popup's x position; the margin places the arrow under the anchor
        if (popUpWidth <= selectRectWidth) {
            xOffset = androidx.appcompat.view.menu.a_2.b(selectRectWidth, popUpWidth, 2, resultX);
            // When the popup is no wider than the anchor, the arrow's start margin is half the
            // popup width less 10 dp.
            layoutParams2.setMarginStart(popUpWidth / 2 - ScreenUtils.dpToPixelsRounded(10.0F));
        } else if (resultX < screenWidth / 2) {
            if (screenWidth - resultX >= popUpWidth) {
                layoutParams2.setMarginStart(selectRectWidth / 2);
                xOffset = resultX;
            } else if (screenWidth - resultX < popUpWidth) {
                // Otherwise the popup stays at the margin and the arrow is shifted by the anchor's
                // distance from it. For example, x 300, an anchor width of 100 and a margin of 20
                // give 50 + 300 - 20 = 330.
                layoutParams2.setMarginStart(selectRectWidth / 2 + resultX - xOffset);
            } else {
                layoutParams2.setMarginStart(selectRectWidth / 2);
                xOffset = resultX;
            }
        } else if (screenWidth - resultX >= popUpWidth) {
            layoutParams2.setMarginStart(popUpWidth - selectRectWidth / 2);
            xOffset = resultX + selectRectWidth - popUpWidth;
        } else if (resultX + selectRectWidth < popUpWidth) {
            layoutParams2.setMarginStart(selectRectWidth / 2 + resultX - xOffset);
        } else {
            layoutParams2.setMarginStart(popUpWidth - selectRectWidth / 2);
            xOffset = resultX + selectRectWidth - popUpWidth;
        }
        BitmapGuardImageView imageView;
        imageView = new BitmapGuardImageView(host);
        imageView.setImageResource(R.mipmap.be);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        int messageType = chatMessage.type;
        // For these types the arrow is centred horizontally (gravity 1 is CENTER_HORIZONTAL) and
        // the computed arrow margin is not used.
        if (messageType == 20 || messageType == 1048596
                || messageType == 24
                || messageType == 14 || messageType == 1048590
                || (host.getRoomType() == 2
                && chatMessage.type == 2
                && isUserDetailValid)
                || chatMessage.type == 70
                || chatMessage.type == 69
                || chatMessage.type == 68
                || chatMessage.type == 67
                || chatMessage.type == 73) {
            linearLayout.addView(imageView);
            linearLayout.setGravity(1);
        } else {
            linearLayout.addView(imageView, layoutParams2);
        }

        // The popup is stored on the host, and the dismiss listener below clears it again.
        host.messagePopup = new EventPopupWindow(linearLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ViewUtils.setTransParent(host.messagePopup);
        host.messagePopup.setTouchable(true);
        host.messagePopup.setOutsideTouchable(true);
        // Created focusable, then switched to not focusable before it is shown.
        host.messagePopup.setFocusable(false);
        host.messagePopup.update();
        host.messagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the host's reference so it never points at a dismissed popup.
                host.messagePopup = null;
            }
        });

        byte[] keyBytes1 = {};
        XorCodec decoder = Decoders.decoder;
        decoder.decode(keyBytes1, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        // The offsets are screen coordinates taken from getLocationOnScreen, measured from the
        // top-start corner.
        host.messagePopup.showAtLocation(anchorView, Gravity.START | Gravity.TOP, xOffset, resultY);
        return true;
    }
}
