package rendabex

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.im.bridge.ViewUtils
import app.live.widget2.LabelView
import app.rendabex.dialog.PkDialogMarker
import com.plusme.live.R
import model2.Record

/**
 * Rows of the PK candidates of one [source]: each row shows its record in a LabelView, and a tap
 * on its button goes to [battleClickListener] with the record set as the button's tag.
 */
abstract class RendaBexSourceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class SOURCE { Friends, Battle }

    abstract val source: SOURCE

    var battleClickListener: PkDialogMarker? = null

    var pendingWrites: MutableList<Record>? = null

    fun setData(records: List<Record>?) {
        pendingWrites = records?.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pendingWrites?.size ?: 0

    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SourceViewHolder(ViewUtils.inflate(parent, R.layout.ckm, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val record = pendingWrites?.getOrNull(position) ?: return
        holder as SourceViewHolder
        holder.labelView?.setData(record)
        holder.pkButton?.tag = record
    }

    inner class SourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelView: LabelView? = itemView.findViewById(R.id.aal)
        val pkButton: Button? = itemView.findViewById(R.id.hqs)

        init {
            pkButton?.setOnClickListener { v -> battleClickListener?.onAction(v) }
        }
    }
}
