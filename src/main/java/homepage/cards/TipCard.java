/*
 * Shows a one-line tip row whose text depends on the bound Channel's id. bindViewHolder looks up
 * the entry for a position in the home-page list and hands it to bindView, which reads the
 * TipHolder from the itemView's plain tag. Two ids are recognised, each mapped to its own string
 * resource. The action view is hidden on the first row.
 */
package homepage.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.text3.TextViewUtils;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import model4.Channel;

import java.nio.charset.StandardCharsets;

public class TipCard extends BaseCard {
	
	@Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        // Inflated without attaching to parent, since RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.csu, parent, false);
        view.setTag(R.id.ahw,this);
        return new TipHolder(view);
   }

	@Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context,String key) {
		if (viewHolder == null || viewHolder.itemView == null||context==null){
			return ;
		}
		HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // Size is the last valid index; an empty list yields -1, so no position binds.
        int Size = dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE,key).size() - 1;
        if (position >= 0 && position <= Size) {
            PageEntry entry = (PageEntry) dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE,key).get(position);
            bindView(viewHolder.itemView, entry, position, context);
        }
   }
	
	@Override
    public void bindView(View itemView, PageEntry data, int position, Context context) {
        // The entry is stored before the tag check, so it updates even when binding stops early.
        this.entry = data;
        Object obj = itemView.getTag();
        // A view whose plain tag is not a TipHolder is left untouched.
        if (obj == null || !(obj instanceof TipHolder)) {
            return;
        }
        Object payload = data.payload;
        if (payload != null && payload instanceof Channel) {

            TipHolder holder = (TipHolder) obj;
            Channel channel = (Channel) payload;
            String id = channel.id;
            // which stays -1 unless an id matches. -1 matches no case in the switch, so the row
            // keeps its previous text and visibility.
            int which = -1;
            int hashCode = id.hashCode();
            // The hash check only narrows the candidates; equals against the decoded one-byte
            // string decides, since different strings can share a hash.
            if (hashCode != 54) {
                if (hashCode == 57) {
                    // XOR-decode the id to compare against
                    byte[] bytes = {78};
                    // The loop runs once, so only the first mask byte is applied.
                    byte[] mask = {119, -114};
                    int i = 0;
                    int j = 0;
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        bytes[i] ^= mask[j];
                        i++;
                        j++;
                    }
                    if (id.equals(new String(bytes, StandardCharsets.UTF_8))) {
                        which = 1;
                    }
                }
            } else {
                byte[] bytes = {-14};
                byte[] mask = {-60, -70};
                int i = 0;
                int j = 0;
                while (i < 1) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bytes[i] ^= mask[j];
                    i++;
                    j++;
                }
                if (id.equals(new String(bytes, StandardCharsets.UTF_8))) {
                    which = 0;
                }
            }
            switch (which) {
                case 0: {
                    // position <= 0 hides the action view on the first row; any later position,
                    // e.g. 3, shows it.
                    holder.actionView.setVisibility(position <= 0 ? View.GONE : View.VISIBLE);
                    TextViewUtils.setTextFromId(R.string.ctp, holder.textView);
                }
                break;
                case 1: {
                    holder.actionView.setVisibility(position <= 0 ? View.GONE : View.VISIBLE);
                    TextViewUtils.setTextFromId(R.string.exq, holder.textView);
                }
                break;
            }

        }
   }

   public static class TipHolder extends RecyclerView.ViewHolder {
	public final LMTextView textView;
	public final View actionView;
	
	/**
	 * Looks up the text and action views once and sets itself as the root's plain tag, which
	 * bindView relies on.
	 */
	public TipHolder(View rootView) {
		super(rootView);
		textView = rootView.findViewById(R.id.clb);
		actionView = rootView.findViewById(R.id.eca);
		rootView.setTag(this);
	    }
  }
}
