package app.livechat

import android.view.View
import android.view.ViewGroup
import app.game2.GameMessage
import app.connection.FileLogger
import app.media2.ResultCallback
import app.panel.TabbedListDialog
import app.session.UserManager
import app.util.AppUtils
import app.util.CryptoTables
import app.widget.FrameAnimation
import com.app.immsg.bean.LeaderBoardInfo
import com.app.immsg.msg.AudioInteractMsgContent
import com.beldetia.livesdk.ChatFraSdk
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 直播聊天Fragment
 *
 */
abstract class AbstractLiveChatFragment : ChatFraSdk() {

    /** Action callback of a chat message list that leads back to the fragment showing it. */
    class ChatActionListener(@JvmField val fragment: AbstractLiveChatFragment) :
        com.galvatix.video.chat.msgcontent.ChatMessageListController.ChatItemActionListener

    private inner class LeaderBoardCallback(private val type: Int) : ResultCallback {

        override fun onResult(resultCode: Int, result: Any?) {
            mainHandler.post(LeaderBoardRunnable(resultCode, result))
        }

        private inner class LeaderBoardRunnable(private val resultCode: Int, private val result: Any?) :
            Runnable {
            override fun run() {
                if (!isActivityAlive) {
                    return
                }
                if (resultCode == 1 && result is LeaderBoardInfo) {
                    val board = result
                    var title: String? = AppUtils.getRankLabel(board)
                    val subtitle = board.subtitle
                    if (!title.isNullOrEmpty() && !subtitle.isNullOrEmpty()) {
                        callbackSender?.let { it.tips.add(GameMessage(5, title, subtitle, null)) }
                    }

                    if (isAnchor) {
                        return
                    }
                    leaderBoardInfo = board
                    bubbleHelper?.let { it.bubbles.clear() }
                    if (leaderBoardRankPresenter != null && leaderBoardRankPresenter!!.boardView != null) {
                        leaderBoardRankPresenter!!.boardView.setTopSwitch(
                            !UserManager.getInstance().isSwitchOn()
                        )
                        leaderBoardRankPresenter!!.boardView.setData(board)
                    }
                } else {
                    val context = CryptoTables.table
                    FileLogger.logEvent(
                        context.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), context.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + type + context.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + resultCode + context.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + result.toString()
                    )
                }
            }
        }

    }

    private inner class AnimationEndListener(
        private val animatedView: FrameAnimation,
        private val imageView: SimpleDraweeView,
        private val container: ViewGroup,
        private val content: AudioInteractMsgContent
    ) : FrameAnimation.FrameCallback {
        private inner class AnimationEndRunnable : Runnable {
            override fun run() {
                container.visibility = View.GONE
                imageView.visibility =
                    View.GONE
                removeAudioInteract(content)
                val iterator = audioInteractMsgs.iterator()
                while (iterator.hasNext()) {
                    val audioInteractMsg = iterator.next()
                    val group = flowHolder.findGroupByUid(audioInteractMsg.uid)
                    if (group != null && group.visibility == View.GONE) {
                        showAudioInteract(group, audioInteractMsg)
                        iterator.remove()
                    }
                }
            }
        }

        override fun onAnimationStart() {}

        override fun onAnimationEnd() {
            animatedView.visibility = View.GONE
            imageView.visibility =
                View.VISIBLE
            mainHandler.postDelayed(AnimationEndRunnable(), 1000)
        }

    }

    private inner class PlaceholderListener : TabbedListDialog.OnDismissListener

    private inner class SetIndexRunnable(private val index: Int) : Runnable {
        override fun run() {
            currentState = index
            finishEnter()
        }
    }

}
