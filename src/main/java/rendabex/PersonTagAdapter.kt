/*
 * Shows a list of strings as tags: each row is inflated from one layout through a helper and bound
 * by putting the string at its position into the row's single text view. The list is a public
 * mutable field that callers replace or edit directly.
 */
package rendabex

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.plusme.live.R
import app.im.bridge.ViewUtils

class PersonTagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<String> = ArrayList()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever builds PersonTagViewHolder, so this check always passes for
        // holders made by this adapter.
        if (holder is PersonTagViewHolder) {
            holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate2(parent, R.layout.ckt, parent, false)
        return PersonTagViewHolder(view)
    }

    inner class PersonTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tagText: TextView = itemView.findViewById<TextView>(R.id.hqh)!!
        fun bind(item: String) {
            tagText.text = item
        }
    }
}
