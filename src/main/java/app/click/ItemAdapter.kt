/*
 * Supplies rows for an adapter-backed list view from the items list of FansInfo, recycling row
 * views through a ViewHolder2 kept in each view's tag. bindView fills the holder and tags the card
 * view with its FansInfo. onClick reads that tag back and reports the inverse of the row's
 * isFollowing flag to listener. No method here changes items or notifies observers.
 */
package app.click

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.chat.util.ChatUtils
import app.welvilio.FansInfo
import app.widget.ShapeImageView
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ItemAdapter(var context: Context): BaseAdapter(), View.OnClickListener {
    /**
     * Rows in display order; getCount, getItem and bindView index into it directly, so positions
     * must stay within its size.
     */
    val items: ArrayList<FansInfo> = arrayListOf<FansInfo>()

    /**
     * When null, card clicks are still tracked but reported to no one.
     */
    var listener: ItemCheckListener? = null


    fun  bindView(holder: ViewHolder2, position: Int) {
       val fansInfo = items[position]
        holder.icon?.loadImage(fansInfo.nickname,R.drawable.bzd)

       holder.name?.text = fansInfo.avatar

       holder.count?.text = fansInfo.fansLevel.toString()

        // Both branches set a background, so a recycled card never keeps the previous row's look.
        if (fansInfo.isFollowing){
            holder.card?.setBackgroundResource(R.drawable.dvt)
        }else {
            holder.card?.setBackgroundResource(R.drawable.cqi)
        }
        holder.card?.setOnClickListener(this)
        // The tag is rewritten on every bind, so a recycled card always points at the FansInfo of
        // the row it now shows.
        holder.card?.tag = fansInfo

    }

    override fun getCount()=items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int)=0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
       val view: View
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params are not resolved against
            // the list.
            view = LayoutInflater.from(context).inflate(R.layout.aem, null)
            val holder = ViewHolder2(view)
            view.tag = holder
            bindView(holder, position)
        }
        else {
            view = convertView
            val holder = convertView.tag as ViewHolder2
            bindView(holder, position)
        }

        return view
    }



    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        if (view?.id == R.id.caa) {
            if (view.tag is FansInfo) {
                val fansInfo = view.tag as FansInfo
                // Passes the state the row would switch to, not the current one; for example
                // isFollowing true sends false. The item itself is left unchanged here.
                listener?.onItemChecked(view, !fansInfo.isFollowing,fansInfo)
            }
        }
        // Runs for every click, whatever the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    class ViewHolder2(view: View) {
        var icon: ShapeImageView? = null
        var name: TextView? = null
        var count: TextView? = null
        var card: View? = null
        init {
            val decoder=ChatUtils.decoderE
            // icon, name and count must be present in the layout; the card is optional
            icon = (view.findViewById<View?>(R.id.bzz) ?: throw NullPointerException( decoder.decode(byteArrayOf(),byteArrayOf()))) as ShapeImageView
            name = (view.findViewById<View?>(R.id.cac) ?: throw NullPointerException( decoder.decode(byteArrayOf(),byteArrayOf()))) as TextView
            count = (view.findViewById<View?>(R.id.cab) ?: throw NullPointerException( decoder.decode(byteArrayOf(),byteArrayOf()))) as TextView
            // If the layout lacks this view, card stays null, so bindView skips background and
            // click setup and the row never reports clicks.
            card = view.findViewById(R.id.caa)
        }
    }

    interface ItemCheckListener{
        fun onItemChecked(v: View, click: Boolean,data: FansInfo)
    }
}
