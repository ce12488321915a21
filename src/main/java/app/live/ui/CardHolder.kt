/*
 * Builds one live-room card from an inflated layout and fills it from plain values passed to
 * bindCard or bindCompactCard. The constructor inflates the layout and caches the child views, so
 * binding only sets visibility, text, images and click listeners on those cached views. Both bind
 * methods also register the root view with the presenter as a SortableItem when a presenter is
 * set, carrying the given index and type flag. canShowAction decides from readOnly, ownerId and
 * the UserManager token whether the nested section's button appears.
 */
package app.live.ui

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.anim3.SortableItem
import app.core3.AppManager
import app.live.view2.LiveRoomView
import app.res.ResourceProvider
import app.session.UserManager
import app.widget.SafeImageView
import chat.presenter.listeners.LiveData2
import com.galvatix.video.chat.presenter.act.ActPresenter
import com.plusme.live.R
import org.json.JSONObject

// 直播卡片视图持有者。
// 持有卡片的视图树（头像、标题、数量、嵌套用户区、操作文字等），
// 负责把传入的数据绑定到控件上并设置点击事件。
class CardHolder(
    var info: LiveRoomView?,
    var sourceId: String?,
    var ownerId: String?,
    var readOnly: Boolean
) {
    interface ActionListener {
        // The activity that opens the chat of the nested user; null once it is gone.
        val hostActivity: android.app.Activity?

        fun onRoomEvent(eventId: String?, pageName: String?, position: String?, cache: HashMap<Int, JSONObject?>?)
    }
    interface ClickListener

    var clickListener: ClickListener? = null
    var actionListener: ActionListener? = null

    /**
     * Must be an ActPresenter whenever it is non-null, because both bind methods cast it to
     * ActPresenter and would throw ClassCastException otherwise; when it is null, no SortableItem
     * is registered.
     */
    var presenter: LiveData2? = null
    /**
     * Overwritten with the index and typeFlag of the latest bind call.
     */
    var itemIndex = 0
    var viewType = 0

    var rootView: View? = null
    var avatarImageView: SafeImageView? = null
    var countLayout: View? = null
    var titleTextView: TextView? = null
    var countTextView: TextView? = null
    var extraLayout: View? = null
    var extraAvatarImageView: SafeImageView? = null
    var extraTextView: TextView? = null
    var extraButton: View? = null
    var actionTextView: TextView? = null

    var jsonCache: HashMap<Int, JSONObject?>? = null

    val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Inflated with no parent, so the caller must attach rootView to a container itself.
        rootView = LayoutInflater.from(AppManager.application)
            .inflate(R.layout.ni, null)

        avatarImageView = rootView?.findViewById(R.id.axx)
        countLayout = rootView?.findViewById(R.id.axy)
        titleTextView = rootView?.findViewById(R.id.axm)
        countTextView = rootView?.findViewById(R.id.axk)

        extraLayout = rootView?.findViewById(R.id.axi)
        // The nested avatar, name and button are looked up under extraLayout, so they stay null if
        // that layout is absent, and the bind methods then skip them through safe calls.
        extraAvatarImageView = extraLayout?.findViewById(R.id.axh)
        extraTextView = extraLayout?.findViewById(R.id.axj)
        extraButton = extraLayout?.findViewById(R.id.axg)

        actionTextView = rootView?.findViewById(R.id.axl)
    }

    // 判断是否显示嵌套区的操作按钮：
    // 非只读模式，且 userId 与 UserManager 返回的值及 ownerId 都不相同。
    fun canShowAction(userId: String?): Boolean {
        // A null userId matches a null token or a null ownerId through TextUtils.equals, which
        // hides the button; for example with readOnly false, token "t", ownerId "o" and userId
        // "u", every check passes and the result is true.
        return !readOnly
                && !TextUtils.equals(userId, UserManager.instance.getToken())
                && !TextUtils.equals(userId, ownerId)
    }

    // 绑定完整卡片数据到视图。
    // 展示头像、格式化后的标题、数量，
    // 以及嵌套区（extraFlag 为 1 时显示嵌套头像、名称和操作按钮，否则只显示操作文字）。
    fun bindCard(
        roomId: String?,
        avatarUrl: String?,
        titleName: String?,
        viewerCount: Int?,
        extraFlag: Int?,
        nestedAvatarUrl: String?,
        nestedName: String?,
        actionText: String?,
        nestedUserId: String?,
        jumpData: String?,
        pageSource: String?,
        index: Int,
        typeFlag: Int
    ) {
        if (rootView != null) {
            rootView?.visibility = View.VISIBLE
        }
        if (rootView != null) {
            itemIndex = index
            viewType = typeFlag
            if (presenter != null) {
                // Each bind call adds another SortableItem to the presenter, so binding the same
                // holder twice registers its root view twice.
                val sortableItem = SortableItem(rootView!!, typeFlag, index, 15, pageSource)
                (presenter as ActPresenter).addMessage(sortableItem)
            }
        }

        // 加载头像图片
        avatarImageView?.loadUrlWithListener(
            avatarUrl,
            R.drawable.bxt, null, true
        )

        countLayout?.visibility = View.VISIBLE
        if (titleTextView != null) {
            val titlePattern = ResourceProvider.getInstance()
                .getFormattedString(R.string.bof, titleName)
            // The pattern from ResourceProvider already holds the title name and is passed through
            // String.format with no arguments.
            val titleText = java.lang.String.format(titlePattern)
            titleTextView?.setText(titleText)
        }

        // A null viewerCount sets null text, which clears the count.
        countTextView?.setText(viewerCount?.toString())

        // 当额外卡片布局标记为1时，显示嵌套用户信息和操作按钮。
        if (extraFlag != null && extraFlag == 1) {
            extraLayout?.visibility = View.VISIBLE
            actionTextView?.visibility = View.GONE
            extraAvatarImageView?.loadUrlWithListener(
                nestedAvatarUrl,
                0, null, true
            )
            extraTextView?.setText(nestedName)

            if (canShowAction(nestedUserId)) {
                extraButton?.visibility = View.VISIBLE
            } else {
                extraButton?.visibility = View.GONE
            }
        } else {
            extraLayout?.visibility = View.GONE
            actionTextView?.visibility = View.VISIBLE
            actionTextView?.setText(actionText)
        }

        // bindCard passes 0 as the last ActionClickListener argument, while bindCompactCard passes
        // 1.
        rootView?.setOnClickListener(
            ActionClickListener(this, jumpData, pageSource, roomId, 0)
        )
        // Clicks on the nested section go to DispatchClickListener with the nested user id, since
        // a child with its own listener consumes the click before the card's listener.
        extraLayout?.setOnClickListener(
            DispatchClickListener(this, nestedUserId, jumpData, pageSource, 0)
        )
        // The action text takes its own clicks, so they do not reach the card's listener.
        actionTextView?.setOnClickListener(View.OnClickListener { })
    }

    // 绑定精简卡片数据到视图。
    // 只显示头像，隐藏数量区域。
    fun bindCompactCard(
        roomId: String?,
        avatarUrl: String?,
        jumpData: String?,
        pageSource: String?,
        index: Int,
        typeFlag: Int
    ) {
        if (rootView != null) {
            rootView?.visibility = View.VISIBLE
        }
        if (rootView != null) {
            itemIndex = index
            viewType = typeFlag
            if (presenter != null) {
                val sortableItem = SortableItem(rootView!!, typeFlag, index, 15, pageSource)
                (presenter as ActPresenter).addMessage(sortableItem)
            }
        }

        avatarImageView?.visibility = View.VISIBLE
        avatarImageView?.loadUrlWithListener(
            avatarUrl,
            R.drawable.bxw, null, true
        )

        // Views this method leaves alone, such as extraLayout and actionTextView, keep whatever
        // state and listeners an earlier bindCard gave them.
        countLayout?.visibility = View.GONE

        rootView?.setOnClickListener(
            ActionClickListener(this, jumpData, pageSource, roomId, 1)
        )
    }

}
