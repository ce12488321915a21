/*
 * Binds one GuardianItem to a row view. When stealth is set, the avatar and name are replaced by a
 * fixed drawable and a fixed string. Otherwise it shows the item's avatar, with a fallback
 * drawable, and its name. Badge, date, coin count and the super or normal guard icon are set in
 * every case. Views missing from the layout are skipped through the safe calls.
 */
package app.guardian

import app.live.widget.AvatarView
import app.widget.BitmapGuardImageView
import app.widget.TextHelper
import com.beldetia.kotlin.listadatper.InflateViewHolder
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.plusme.live.R

object GuardianItemBinder : (InflateViewHolder<GuardianFragment.GuardianItem>, GuardianFragment.GuardianItem) -> Unit {
    override fun invoke(holder: InflateViewHolder<GuardianFragment.GuardianItem>, item:  GuardianFragment.GuardianItem) {
        val imageView = holder.itemView.findViewById<AvatarView>(R.id.dgu)
        val textView = holder.itemView.findViewById<LMTextView>(R.id.jqr)
        // For stealth rows the real avatar URL and name are never shown.
        if(item.stealth){
			imageView?.imageLoader?.load("", R.drawable.det, null, true)
			if(textView!=null){
				TextHelper.setTextFromResource(R.string.dhw,textView)
			}
		}else {
				// When the URL is empty, the fallback drawable is loaded directly instead of
				// calling setAvatarUrl.
				if(item.url.isEmpty()){
					imageView?.imageLoader?.load("", R.drawable.bzd, null, true)
				}else {
					imageView?.setAvatarUrl(item.url, R.drawable.bzd)
				}
				textView?.text = item.name

		}
        // The badge is applied even for stealth rows.
        imageView?.setWornBadge(item.wornBadge)
        val textView2 = holder.itemView.findViewById<LMTextView>(R.id.jqm)
        textView2?.text = item.date
        val textView3 = holder.itemView.findViewById<LMTextView>(R.id.jql)
        textView3?.text = item.coin.toString()
        //守护
        val imageView2 = holder.itemView.findViewById<BitmapGuardImageView>(R.id.dom)
        // isSuper chooses between drawable deu and cyt for the guard icon.
        if (item.isSuper)
            imageView2?.setImageResource(R.drawable.deu)
        else
            imageView2?.setImageResource(R.drawable.cyt)
    }
}
