/*
 * Spacer card that only runs BaseCard's setupView on its item view and records the bound entry; it
 * reads no payload.
 */
package homepage.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.im.bridge.ViewUtils;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.plusme.live.R;

public class BlankCard extends BaseCard {	
 
	
	@Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String key) {
		View view=ViewUtils.inflate(parent, R.layout.kg, parent, false);
		view.setTag(R.id.ahw,this);
        return null;
   }

	
	@Override
    public void bindView(View itemView, PageEntry data, int position, Context context) {
		setupView(itemView);	
		this.entry = data;	
    }
	
	@Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context,String key) {
		if (viewHolder == null || viewHolder.itemView == null||context==null){
			return ;
		}
		HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // An empty list gives -1, so no position binds.
        int Size = dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE,key).size() - 1;
        if (position >= 0 && position <= Size) {
            // Repeats bindView's two steps inline instead of calling it: setupView first, then the
            // entry is stored.
            PageEntry entry = (PageEntry) dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE,key).get(position);
            setupView(viewHolder.itemView);	
			this.entry = entry;	
        }
   }
	
}
