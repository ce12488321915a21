/*
 * Hosts one BindPhonePresenter fragment. onCreate reads a page URL and a title from the launching
 * intent's extras and hands both to the new fragment. The activity registers itself as the
 * fragment's back listener, so a back click inside the fragment closes the whole activity.
 */
package app.comment

import android.os.Bundle
import android.view.View
import app.chat.util.ChatUtils
import app.live.room.BaseActivity
import com.plusme.live.R

class FragmentHostActivity : BaseActivity(), BindPhonePresenter.BackClickListener {

    @JvmField
    var pageUrl: String? = null
    @JvmField
    var pageTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aew)

        if (intent.hasExtra(ChatUtils.decoderE.decode(byteArrayOf(), byteArrayOf()))) {
            pageUrl = intent.getStringExtra(ChatUtils.decoderE.decode(byteArrayOf(), byteArrayOf()))
        }
        if (intent.hasExtra(ChatUtils.decoderE.decode(byteArrayOf(), byteArrayOf()))) {
            pageTitle = intent.getStringExtra(ChatUtils.decoderE.decode(byteArrayOf(), byteArrayOf()))
        }

        // A fragment is added only when a URL extra was present; without one the R.id.cbc
        // container stays empty.
        pageUrl?.let {
            val fragment = BindPhonePresenter.newInstance(it, pageTitle, true, 204, null)
            fragment.listener = this
            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(R.id.cbc, fragment)
            transaction.commit()
        }
    }

    override fun onBackClick(view: View) {
        finish()
    }
}
