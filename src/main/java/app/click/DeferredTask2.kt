/*
 * Runnable that holds up to three captured values plus a kind code and applies them when run.
 * run() picks a branch by kind and casts the stored values to the types that branch needs, so a
 * value of another type throws ClassCastException. Kind 0 writes a follow flag into a fans entry
 * and redraws a comment list. Kind 1 merges apply users into a video-call fragment. Any other kind
 * updates a live chat fragment's treasure pendant.
 */
package app.click

import app.comment.CommentListActivity
import app.welvilio.FansInfo
import app.request2.ApplyUsersResult
import com.galvatix.video.chat.vcall.host.HostVCallApplyFragment
import app.livechat.AbstractLiveChatFragment

class DeferredTask2 : Runnable {
    private val arg: Any?
    private val arg2: Any?
    private val arg3: Boolean
    private val kind: Int

    /**
     * Fixes kind at 2, so run() takes its last branch with the fragment, flag and history id.
     */
    constructor(
        callback: AbstractLiveChatFragment?,
        hasHistory: Boolean,
        historyId: String
    ) {
        this.arg = callback
        this.arg2 = historyId
        this.arg3 = hasHistory
        this.kind = 2
    }

    /**
     * Any kind other than 0 or 1 also lands in the last branch.
     */
    constructor(
        activity: Any?,
        userInfo: Any?,
        isFollowing: Boolean,
        kind: Int
    ) {
        this.arg = activity
        this.arg2 = userInfo
        this.arg3 = isFollowing
        this.kind = kind
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                val activity = this.arg as CommentListActivity
                val userInfo = this.arg2 as FansInfo
                val isFollowing = this.arg3
                // A finishing or destroyed activity is left untouched: its loading view, entry and
                // adapter keep their state.
                if (!activity.isFinishing && !activity.isDestroyed()) {
                    activity.dismissLoading()
                    userInfo.isFollowing = isFollowing
                    val adapter = activity.adapter
                    if (adapter != null) {
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            1 -> {
                val activity = this.arg as HostVCallApplyFragment
                val userInfo = this.arg2 as ApplyUsersResult?
                val isFollowing = this.arg3
                val users = userInfo?.users
                // A missing result or user list clears the list only when the flag is set, and
                // refreshApplyView still runs afterwards.
                if (userInfo === null || users === null) {
                    if (isFollowing) {
                        activity.applyUsers.clear()
                    }
                } else {
                    // With the flag set, the list is replaced. Otherwise only users not found by
                    // indexOf (equals) are appended, e.g. [A, B] plus [B, C] gives [A, B, C].
                    if (isFollowing) {
                        activity.applyUsers.clear()
                        activity.applyUsers.addAll(userInfo.users)
                    } else {
                        for (userInfo in users) {
                            if (activity.applyUsers.indexOf(userInfo) < 0) {
                                activity.applyUsers.add(userInfo)
                            }
                        }
                    }
                    // A batch of at most ten users clears firstLoad, while eleven leaves it set.
                    if (userInfo.users.size <= 10) {
                        activity.firstLoad = false
                    }
                }
                activity.refreshApplyView(true)
            }
            else -> {
                val activity = this.arg as AbstractLiveChatFragment
                val userInfo = this.arg3
                val historyId = this.arg2 as String?
                val iTreasurePendantPresenter = activity.treasurePendantPresenter
                if (iTreasurePendantPresenter != null) {
                    iTreasurePendantPresenter.updateValidId(userInfo, historyId, false)
                }
            }
        }
    }
}
