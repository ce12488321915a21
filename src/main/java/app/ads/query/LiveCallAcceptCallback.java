/*
 * Handles the answer to a live-call request, posting it to the main thread through MainHandler.
 * When the result code is 1 and the result is Boolean false, it builds a LetterMsg with type 72
 * from the stored LiveChatCallContent. The call initiator is the sender, and a RoomInfo describing
 * the call is encoded into the message's extra data. The message then goes to the owning
 * ChatMessageManager. Any other result is ignored.
 */
package app.ads.query;

import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.res.ResourceProvider;
import app.session.UserInfo2;
import app.text.TextBuilder;

import com.app.immsg.msg.LiveChatCallContent;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.plusme.live.R;

import java.util.Objects;

import app.media2.ResultCallback;

public class LiveCallAcceptCallback implements ResultCallback {
  /**
   * Receives the built message through onMessageReceived.
   */
  public final ChatMessageManager owner;
  /**
   * Call details captured at construction and read only once the result arrives.
   */
  public final LiveChatCallContent content;

  public LiveCallAcceptCallback(ChatMessageManager chatMessageManager, LiveChatCallContent liveChatCallContent) {
    this.owner = chatMessageManager;
    this.content = liveChatCallContent;
  }

  @Override
  public void onResult(final int resultCode, final Object result) {
    // Posted to the main-thread handler, so building and delivering the message happen there
    // whichever thread calls onResult.
    MainHandler.getHandler().post(new Runnable() {
      @Override
      public void run() {
        XorCodec decoder = ChatUtils.decoderD;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        Objects.toString(result);
        // Only resultCode 1 together with a Boolean false result builds a message; for example,
        // code 1 with Boolean true, or code 1 with a non-Boolean result, falls through and does
        // nothing.
        if (resultCode == 1 && (result instanceof Boolean) && !((Boolean) result).booleanValue()) {
          LiveChatCallContent liveChatCallContent = LiveCallAcceptCallback.this.content;
          decoder.decode(new byte[]{}, new byte[]{});
          decoder.decode(new byte[]{}, new byte[]{});
          Objects.toString(LiveCallAcceptCallback.this.content);

          // The message's sender is the call initiator; vipLevel is set to the fixed 50008.
          UserInfo userInfo = new UserInfo();
          userInfo.userId = liveChatCallContent.getInitiateUid();
          userInfo.account = liveChatCallContent.getInitiateName();
          userInfo.vipLevel = 50008;
          userInfo.avatarUrl = liveChatCallContent.getInitiateFace();
          // The initiator's level is stored on userInfo2, the accept-side user, while userInfo3
          // gets no level.
          int level = liveChatCallContent.getInitiateLevel();
          UserInfo2 userInfo2 = new UserInfo2();
          userInfo2.userId = liveChatCallContent.getAcceptUid();
          userInfo2.avatar = liveChatCallContent.getAcceptFace();
          userInfo2.nickname = liveChatCallContent.getAcceptName();
          userInfo2.level = level;
          UserInfo2 userInfo3 = new UserInfo2();
          userInfo3.userId = liveChatCallContent.getInitiateUid();
          userInfo3.avatar = liveChatCallContent.getInitiateFace();
          userInfo3.nickname = liveChatCallContent.getInitiateName();
          // caller is set to the accept-side user and callee to the initiator; the price, vid,
          // payer, free-call flag and reject reason are copied from the content.
          MessageJsonCodec.RoomInfo roomInfo = new MessageJsonCodec.RoomInfo();
          roomInfo.msgType = liveChatCallContent.getMsgType();
          roomInfo.price = liveChatCallContent.getPrice();
          roomInfo.vid = liveChatCallContent.getVid();
          roomInfo.sdkType = liveChatCallContent.getSdkType();
          roomInfo.caller = userInfo2;
          roomInfo.callee = userInfo3;
          roomInfo.payer = liveChatCallContent.getPayer();
          roomInfo.freeCall = liveChatCallContent.getFree_call();
          roomInfo.rejectReason = liveChatCallContent.getRejectReason();
          LetterMsg buildLetterMsg = MessageUtils.buildLetterMsg(72, userInfo);
          // extraData is encoded from roomInfo together with the message itself, so the message
          // has to be built before this step.
          buildLetterMsg.extraData = MessageJsonCodec.encodeRoomInfo(roomInfo, buildLetterMsg);
          // The visible text is the R.string.kra resource formatted with text that TextBuilder
          // builds from the price.
          buildLetterMsg.content = ResourceProvider.getInstance().getFormattedString(R.string.kra, TextBuilder.appendIntAndString(new StringBuilder(), roomInfo.price, ""));
          // avatarUrl and thumbPath both receive the initiator's name, remotePath the initiator's
          // face and direction the initiator's level.
          buildLetterMsg.avatarUrl = liveChatCallContent.getInitiateName();
          buildLetterMsg.thumbPath = liveChatCallContent.getInitiateName();
          buildLetterMsg.remotePath = liveChatCallContent.getInitiateFace();
          buildLetterMsg.direction = liveChatCallContent.getInitiateLevel();
          buildLetterMsg.extraText2 = liveChatCallContent.getAppRing();

          decoder.decode(new byte[]{}, new byte[]{});
          decoder.decode(new byte[]{}, new byte[]{});
          // The shared counter on ChatMessageManager is set to 1 just before delivery.
          ChatMessageManager.counter.set(1);
          // 10010 and true are passed to onMessageReceived as they stand.
          LiveCallAcceptCallback.this.owner.onMessageReceived(buildLetterMsg, 10010, true);
        }
      }
    });
  }
}
