/*
 * Shows the first game of an entry's children list as an app tile with an image, an optional
 * badge, a title and a subtitle. bindViewHolder always reads the home-page list for the tabKey
 * decoded in the constructor, not the key argument. bindView reads the AppHolder from the
 * itemView's plain tag. A click captures the tile image and forwards it to the card's
 * CardListener.
 */
package homepage.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.chat3.PaintFactory;
import app.main.GameItem;
import app.widget.FrescoImageView;
import app.widget.ShapeImageView;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AppCard extends BaseCard {

	public String tabKey;

	public AppCard() {
		// XOR-decode the tab key
		byte[] keyBytes = {110, -106, 102};
		byte[] mask = {95, -90};
		// The same alternating XOR with a two-byte mask as LinkCard, applied over all three bytes.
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
        View view = LayoutInflater.from(context).inflate(R.layout.auo, parent, false);
        view.setTag(R.id.ahw,this);
		return new AppHolder(view);
    }

	@Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context,String key) {
		if (viewHolder == null || viewHolder.itemView == null||context==null){
			return ;
		}
		HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // Last valid index: a list of 3 entries admits positions 0 to 2.
        int Size = dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE,tabKey).size() - 1;
        if (position >= 0 && position <= Size) {
			PageEntry entry = (PageEntry) dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE, tabKey).get(position);
            bindView(viewHolder.itemView, entry, position, context);
        }
   }
	
	
	@Override
    public void bindView(View itemView, PageEntry data, int position, Context context) {
		this.entry = data;
		Object tag = itemView.getTag();
		if (tag == null || !(tag instanceof AppHolder)) {
			return;
		}
		final ArrayList<GameItem> items = data.children;
		// A null or empty children list leaves the holder's views as they were.
		if (items == null || items.size() == 0) {
			return;
		}
        final AppHolder holder = (AppHolder) tag;
		// Only the first child is shown; any further items are ignored.
		final GameItem item1 = (GameItem)items.get(0);

		FrescoImageView.ImageSpec spec = PaintFactory.createSpec(holder.avatar, true);
		spec.url = item1.imageUrl;
		// The spec records the adapter position as its type and the bind time in milliseconds.
		spec.type = position;
		spec.timestamp = System.currentTimeMillis();
		// Visibility comes from the card's isVisibleToUser and is set before the load request.
		holder.avatar.setIsVisibleToUser(isVisibleToUser());
		holder.avatar.loadImageWithRequest(spec,null);
		// Only badgeType 1 shows the badge; any other value, e.g. 0 or 2, hides it.
		if (item1.badgeType == 1) {
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled row acts on the item it currently
		// shows.
		holder.root.setOnClickListener(new View.OnClickListener(){
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				Bitmap screenshot = holder.avatar.getCapture();
				if (AppCard.this.listener != null) {
					// Always reports position 0, unlike GoldGameClickListener, which passes the
					// adapter position.
					AppCard.this.listener.onItemCaptured(item1, screenshot, 0);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
		});
		holder.titleText.setAppText(item1.title);
		holder.subtitleText.setAppText(item1.subtitle);
    }
	
	public static class AppHolder extends RecyclerView.ViewHolder {
		public ShapeImageView badge;
		public FrescoImageView avatar;
		public View root;
		public LMTextView titleText;
		public LMTextView subtitleText;

		public AppHolder(View rootView) {
			super(rootView);
			root = rootView;
			avatar = rootView.findViewById(R.id.dvf);
			badge = rootView.findViewById(R.id.elg);
			titleText = rootView.findViewById(R.id.lgd);
			subtitleText = rootView.findViewById(R.id.lge);
			rootView.setTag(this);
		}
	}
}
