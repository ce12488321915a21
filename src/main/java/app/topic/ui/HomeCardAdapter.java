/*
 * Adapts home-page entries for one keyword to list rows. Every row query goes to the shared
 * HomePageDataMgr with the URL-encoded keyword, and the adapter redraws whenever the manager
 * reports a change. An entry flagged loaded becomes a tip row; one whose first child is free-type
 * becomes a list-style row; anything else becomes a card-style row. Both non-tip styles show only
 * the first child, filled in by bindCard. Tapping a row opens a live room through the owning
 * ListDetailActivity, and tapping a bold keyword routes through KeywordClickListener.
 */
package app.topic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.cache4.PageEntry;
import app.listdetail.ListDetailActivity;
import app.home2.HomePageRequester;
import app.live.widget.FlashTextView;
import app.main.GameItem;
import app.navigation2.BaseListAdapter;
import app.res.ResourceProvider;
import app.live.room.LiveRoomFragment;
import session.RankUtils;
import app.widget.BitmapGuardImageView;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HomeCardAdapter extends BaseListAdapter implements HomePageDataMgr.DataChangeListener {

	public Context context;
	// selects the text of the tip row
	public int mode = 0;
	public HomePageDataMgr dataMgr;
	private static final int ITEM_TYPE_LIST = 0;
	private static final int ITEM_TYPE_CARD = 1;
	private static final int ITEM_TYPE_TIP = 2;
	public String cardKey;
	public String encodedKeyword = "";

	/**
	 * param is kept raw in cardKey for KeywordClickListener's case-insensitive comparison. It is
	 * also URL-encoded into encodedKeyword, the key for every getPageList call. An unsupported
	 * charset leaves encodedKeyword empty.
	 */
	public HomeCardAdapter(Context context, String param) {
		this.context = context;
		this.cardKey = param;

		this.dataMgr = HomePageDataMgr.InstanceHolder.INSTANCE;

		try {
			// decodes the charset name used for URL encoding
			byte[] charsetName = {};
			byte[] key = {-62, -34};
			int i = 0;
			int j = 0;
			while (i < 5) {
				if (j >= 2) {
					j = 0;
				}
				charsetName[i] ^= key[j];
				i++;
				j++;
			}
			encodedKeyword = URLEncoder.encode(param, new String(charsetName, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodedKeyword = "";
		}
	}

	public HomePageRequester bnCallback;

	/**
	 * One shared listener serves every span, so each span carries its own keyword.
	 */
	public static class KeywordSpan extends ClickableSpan {

		public final View.OnClickListener listener;
		public String keyword;

		public KeywordSpan(View.OnClickListener listener, String keyword) {
			this.listener = listener;
			this.keyword = keyword;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View widget) {
			// The keyword goes into the view's tag first because KeywordClickListener reads it
			// back with getTag. The analytics call runs even when there is no listener.
			if (listener != null) {
				widget.setTag(keyword);
				listener.onClick(widget);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		}

		/**
		 * White text with no underline and no background highlight.
		 */
		@Override
		public void updateDrawState(TextPaint tp) {
			tp.setColor(Color.WHITE);
			tp.setUnderlineText(false);
			tp.bgColor = 0;
		}
	}

	/**
	 * type only toggles the divider and sets the image spec type. getView passes the row position
	 * here, so row 0 hides the divider and row 3 shows it.
	 */
	public void bindCard(View convertView, GameItem item, int type) {
		LMTextView titleView = (LMTextView) convertView.findViewById(R.id.lov);
		FlashTextView attentionView = (FlashTextView) convertView.findViewById(R.id.dua);
		final ImageView flag = (BitmapGuardImageView) convertView.findViewById(R.id.jxx);
		final FrescoImageView headerView = (FrescoImageView) convertView.findViewById(R.id.dvf);
		LMTextView mBnCount = (LMTextView) convertView.findViewById(R.id.lnr);
		AppCompatImageView mBnImage = (BitmapGuardImageView) convertView.findViewById(R.id.eye_icon);
		View footerView = convertView.findViewById(R.id.miw);
		View divider = convertView.findViewById(R.id.eca);
		divider.setVisibility(type == 0 ? View.GONE : View.VISIBLE);

		LinearLayout lmInfoLayer = (LinearLayout) convertView.findViewById(R.id.lxc);
		LMTextView infotTextView = (LMTextView) convertView.findViewById(R.id.lnp);
		String name = item.name ;
		String prefix = xorDecrypt(new byte[0], new byte[]{95, -21});
		String title = androidx.appcompat.view.menu.a_2.l(prefix, " ", name);
		SpannableStringBuilder builder = new SpannableStringBuilder(title);

		// With a rank icon, the title is prefix, space, name, and the ImageSpan draws the icon
		// over characters 0 to prefix.length(). Without an icon, only the name is shown.
		if (RankUtils.hasRankIcon(item.subType)) {
			ImageSpan span = new ImageSpan(context, RankUtils.getRankIcon(item.subType), ImageSpan.ALIGN_BASELINE);
			builder.setSpan(span, 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			titleView.setText(builder);
		} else {
			titleView.setText(name);
		}

		LMTextView subTitle = ((LMTextView) convertView.findViewById(R.id.aad));


		// Visibility is reset first because rows are recycled, and a previous item may have hidden
		// this view.
		subTitle.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(item.description)) {
			subTitle.setVisibility(View.GONE);
		} else {
			String keyword = item.description;
			if (keyword.contains(xorDecrypt(new byte[]{47}, new byte[]{12, -88}))) {

				String desc = item.description;

				KeywordClickListener listener = new KeywordClickListener(this);
				SpannableString spannable = new SpannableString(desc);

				// Parser ranges are treated as inclusive, hence end + 1. A range with start 4 and
				// end 9 becomes span [4, 10).
				List<KeywordRange> spans = KeywordParser.parse(desc);
				for (int i = 0; i < spans.size(); i++) {
					KeywordRange span = spans.get(i);
					spannable.setSpan(new KeywordSpan(listener, span.text), span.start, span.end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(new StyleSpan(Typeface.BOLD), span.start, span.end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				subTitle.setText(spannable);
				// LinkMovementMethod routes touches on the text to the KeywordSpan instances.
				subTitle.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				subTitle.setText(item.description);
			}
		}

		boolean showFlag = item.flag == 1 ? true : false;
		if (showFlag) {
			flag.setVisibility(View.VISIBLE);
		} else {
			flag.setVisibility(View.GONE);
		}
		// A null info object or an empty info string hides the whole info layer.
		String infoText = item.info == null ? "" : item.info.access_info("", 1);
		if (TextUtils.isEmpty(infoText)) {
			lmInfoLayer.setVisibility(View.GONE);
		} else {
			lmInfoLayer.setVisibility(View.VISIBLE);
			infotTextView.setText(infoText);
		}
		// Both branches set the text color, label, backgrounds, count and icon, so a recycled row
		// does not keep the other kind's styling.
		if (item.isFreeType()){
			attentionView.setTextColor(Color.WHITE);
			attentionView.setAppText(R.string.ksa);
			attentionView.setBackgroundResource(R.drawable.hex);
			footerView.setBackgroundResource(R.drawable.hew);
			mBnCount.setText(item.count + "");
			mBnCount.setTextColor(ResourceProvider.getInstance().getColor(R.color.sg));

			mBnImage.setImageResource(R.drawable.hff);
		} else {
			attentionView.setFlashed(false);
			attentionView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
			attentionView.setAppText(R.string.ksd);
			attentionView.setBackgroundResource(R.drawable.hfb);
			footerView.setBackgroundResource(R.drawable.hfa);
			mBnCount.setText(item.count + "");
			mBnCount.setTextColor(ResourceProvider.getInstance().getColor(R.color.ym));

			mBnImage.setImageResource(R.drawable.hfe);
		}
		FrescoImageView.ImageSpec spec = new FrescoImageView.ImageSpec();
		spec.url = BaseCard.getImageUrl(item);
		spec.type = type;
		headerView.loadImageWithRequest(spec, null);
		convertView.setTag(item);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The header bitmap is captured at click time and passed to the live room. The
				// listener is cast unconditionally, so it must be a
				// ListDetailActivity.CardClickListener. The room opens only when the item has a
				// video id and the activity has an encoded name.
				Bitmap capture = headerView.getCapture();
				BaseListAdapter.ItemListener itemClickListener = HomeCardAdapter.this.listener;
				if (itemClickListener != null) {
					GameItem clicked = item;
					ListDetailActivity.CardClickListener cardListener = (ListDetailActivity.CardClickListener) itemClickListener;
					if (!TextUtils.isEmpty(clicked.videoId) && !TextUtils.isEmpty(cardListener.activity.encodedName)) {
						ListDetailActivity activity = cardListener.activity;
						LiveRoomFragment.startLiveRoomWithSource(activity, clicked, activity.dataManager, capture, 6, activity.encodedName);
					}
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	public void onDataChanged() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is fetched on every call, and a null list counts as zero rows.
		List<PageEntry> pageSet = dataMgr.getPageList(HomePageDataMgr.DataType.HOME_PAGE, encodedKeyword);
		return pageSet != null ? pageSet.size() : 0;
	}

	@Override
	public Object getItem(int po) {
		return null;
	}

	@Override
	public long getItemId(int po) {
		return 0;
	}

	/**
	 * This must equal the three values getItemViewType returns, so each layout is recycled only
	 * into rows of its own type.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int po) {
		// The tip check comes first, so a loaded entry is a tip row even if it has children. An
		// entry with no children falls to the card type.
		PageEntry pageEntry = dataMgr.getPageList(HomePageDataMgr.DataType.HOME_PAGE, encodedKeyword).get(po);
		if (pageEntry.loaded) {
			return ITEM_TYPE_TIP;
		}
		if (pageEntry.children.size() > 0) {
			if (pageEntry.children.get(0).isFreeType()){
				return ITEM_TYPE_LIST;
			}
		}
		return ITEM_TYPE_CARD;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		PageEntry pageEntry = dataMgr.getPageList(HomePageDataMgr.DataType.HOME_PAGE, encodedKeyword).get(position);
		// Inflation happens only when no view is offered for reuse. A reused view already has this
		// type's layout because of the view-type methods.
		if (convertView == null) {
			if (type == ITEM_TYPE_TIP) {
				convertView = View.inflate(context, R.layout.ben, null);
			} else if (type == ITEM_TYPE_LIST) {
				//list style
				convertView = View.inflate(context, R.layout.chm, null);
			} else {
				//card style
				convertView = View.inflate(context, R.layout.beo, null);
			}
		}
		if (type == ITEM_TYPE_TIP) {
			LMTextView tipView = convertView.findViewById(R.id.llr);
			View divider = convertView.findViewById(R.id.drx);
			// Modes 1 and 2 hide the divider. Any other value shows the default text with the
			// divider visible.
			if (this.mode == 1) {
				tipView.setAppText(R.string.krz);
				divider.setVisibility(View.GONE);
			} else if (this.mode == 2) {
				tipView.setAppText(R.string.jww);
				divider.setVisibility(View.GONE);
			} else {
				tipView.setAppText(R.string.kry);
				divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		if (type == ITEM_TYPE_LIST) {//list style
			// An entry with no children binds nothing, so a reused view keeps its last content.
			if (pageEntry.children.size() > 0) {
				bindCard(convertView, pageEntry.children.get(0), position);
			}
		} else {
			if (pageEntry.children.size() > 0) {
				// The card layout wraps the item layout, so bindCard receives the inner view found
				// by id rather than the row root.
				GameItem child = pageEntry.children.get(0);
				//card
				bindCard(convertView.findViewById(R.id.eah), child, position);
			}

		}
		return convertView;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * XORs data in place, cycling the key index back to 0 after the key's last byte, then reads
	 * the bytes as UTF-8. The caller's array is modified. With three data bytes and a two-byte
	 * key, bytes 0, 1 and 2 use key bytes 0, 1 and 0.
	 */
	static String xorDecrypt(byte[] data, byte[] key) {
		for (int i = 0, j = 0; i < data.length; i++, j++) {
			if (j >= key.length) {
				j = 0;
			}
			data[i] = (byte) (data[i] ^ key[j]);
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
