/*
 * Shows a tappable image banner whose click opens a web page. bindViewHolder always reads the
 * home-page list for the tabKey decoded in the constructor and ignores its key argument. bindView
 * loads the item's image and installs a click listener. The click uses the context saved in
 * createViewHolder to start WebViewActivity.
 */
package homepage.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.request13.ContactListRequest;
import app.ui8.WebViewActivity;
import app.widget.SafeImageView;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class LinkCard extends BaseCard {
	  public String tabKey;

	  public LinkCard() {
		// XOR-decode the tab key
		byte[] keyBytes = {-102, 40, -110};
		byte[] mask = {-85, 24};
		// Each byte is XORed with the mask byte at j, and j wraps at the mask length, so the mask
		// bytes alternate.
		int length = keyBytes.length;
		int maskLength = mask.length;
		int i = 0;
		int j = 0;
		while (i < length) {
			if (j >= maskLength) {
				j = 0;
			}
			keyBytes[i] ^= mask[j];
			i++;
			j++;
		}
		tabKey = new String(keyBytes, StandardCharsets.UTF_8);
	  }
	  
	  @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context,String key) {
		// Saved for the click handler; bindView's context parameter is not used for this.
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.bey, parent, false);
		view.setTag(R.id.ahw,this);
		return new LinkHolder(view);
    }

	@Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context,String key) {
		if (viewHolder == null || viewHolder.itemView == null||context==null){
			return ;
		}
		HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
		int Size = dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE,tabKey).size() - 1;
		if (position >= 0 && position <= Size) {
			PageEntry entry = (PageEntry) dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE, tabKey).get(position);
			bindView(viewHolder.itemView, entry, position, context);
		}
    }

	@Override
    public void bindView(View itemView, final PageEntry data, int position, Context context) {
		this.entry = data;
		Object tag = itemView.getTag();
		// Binding stops if the plain tag is not a LinkHolder.
		if (tag == null || !(tag instanceof LinkHolder)) {
			return;
		}
		Object payload = data.payload;
		if (payload != null && payload instanceof ContactListRequest.ItemInfo) {
			final ContactListRequest.ItemInfo item1 = (ContactListRequest.ItemInfo)payload;
			final String url = item1.url;
			String url2 =item1.imageUrl;
			LinkHolder holder = (LinkHolder)tag;
			holder.linkView.setIsVisibleToUser(true);
			holder.linkView.loadUrlWithFallback(url2,0);
			holder.linkView.setOnClickListener(new View.OnClickListener(){
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// Opens the item's url, not the imageUrl loaded into the banner.
					WebViewActivity.startWithFlag(LinkCard.this.context, url, true);
					if (LinkCard.this.itemActionListener != null) {
						// Reports op code -1. The order comes from the card's entry field, which
						// each bindView overwrites, rather than from data.
						LinkCard.this.itemActionListener.onAction((byte)-1, data, LinkCard.this.entry.order);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);

				}
			
			});
	    }
    }  
	
	public static class LinkHolder extends RecyclerView.ViewHolder {
		public SafeImageView linkView;
		
		public LinkHolder(View rootView) {
			super(rootView);
			linkView = rootView.findViewById(R.id.sv);
			rootView.setTag(this);
		}
	}
	public Context context;
}
