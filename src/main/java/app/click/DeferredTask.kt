package app.click

import app.comment.PagedListActivity

// kind 0 hides the loading state; any other kind reloads unless the screen is destroyed
class DeferredTask(
    val target: PagedListActivity,
    val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 0) {
            target.dismissLoading()
        } else if (!target.destroyed) {
            target.showLoading()
            target.loadData()
        }
    }
}
