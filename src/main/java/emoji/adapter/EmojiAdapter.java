/*
 * Binds a mixed list of feed items to a RecyclerView. The rows are emoji cells with badges, lock
 * icons and live countdowns, plus several kinds of title, click and message rows. Each item's
 * getType value picks the layout in onCreateViewHolder and the bind branch in onBindViewHolder;
 * under a GridLayoutManager it also sets the span size. Emoji cells with a running countdown
 * register a tick listener with the adapter's single CountdownTimer. A cell's listener is removed
 * when it leaves the window, and the timer is stopped when the adapter is detached. The static
 * report method sends a tracking event for one emoji item.
 */
package emoji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.legion.countdown.CardClickListener;
import app.core3.AppManager;
import app.util3.ScreenUtils;
import app.feed.model.FeedItem;
import app.feed.model.FeedItemType;
import app.feed.model.FeedPage;
import app.feed.model.ItemTypeThree;
import app.feed.model.ItemTypeTwo;
import app.widget.ShapeImageView;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.WeakImageSpan;
import app.text.TextBuilder;
import app.util.StatsReporter;
import app.util.ColorParser;
import util.TimeFormatter;
import app.text3.ViewUtils;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.letter.view.emoji.anchoremoji.AnchorExclusiveEmojoTitleDIYViewHolder;
import com.beldetia.letter.view.emoji.anchoremoji.EmojoSimpleClickViewHolder;
import com.beldetia.letter.view.emoji.anchoremoji.EmojoSimpleMsgViewHolder;
import com.beldetia.letter.view.emoji.anchoremoji.EmojoSimpleTitleViewHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import emoji.CountdownTick;
import emoji.EmojiClickListener;
import emoji.EmojiHost;

import emojiitems.AnchorTitleClickListener;
import anchortitle.AnchorTitleItem;
import emojiitems.SimpleClickItem;
import emojiitems.SimpleMsgItem;
import emojiitems.SimpleTitleItem;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The adapter keeps the caller's list reference rather than a copy; null is treated as an
	 * empty list.
	 */
	public List<FeedItemType> items;

	/**
	 * Passed to every click listener and read for tokens, loading state and the report id; the
	 * title branches stop binding when it is null.
	 */
	public EmojiHost callback;

	public Context context;

	/**
	 * One timer drives all visible countdown cells; it is created with the adapter and stopped in
	 * onDetachedFromRecyclerView.
	 */
	public CountdownTimer ticker;

	public EmojiAdapter(Context context, List<FeedItemType> items, EmojiHost callback) {
		this.items = items;
		this.callback = callback;
		this.context = context;
		this.ticker = new CountdownTimer();
	}

	/**
	 * Sends a tracking event for the given emoji item.
	 */
	public static void report(EmojiAdapter adapter, EmojiHost host, FeedItem entry, String suffix) {
		// The event name is a prefix plus the suffix, and both the prefix and the action string
		// depend on entry.alternate; params is a one-key JSON object holding host.getName().
		StringBuilder builder = new StringBuilder();
		String prefix;
		if (entry.alternate) {
			byte[] data = {-13, 1, -23, 13, -19, 7, -16, 5, -64, 13, -14, 7, -11, 1, -64, 10, -21, 6, -64, 90, -64, 14,
					-22, 11, -13, 1, -20, 28, -64};
			byte[] key = {-97, 104};
			// Each byte is XOR-ed with the key byte at its position modulo the key length, so even
			// indices use key[0] and odd ones key[1]; the result is decoded as UTF-8.
			for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
				if (keyIndex >= key.length) {
					keyIndex = 0;
				}
				data[index] ^= key[keyIndex];
			}
			prefix = new String(data, StandardCharsets.UTF_8);
		} else {
			byte[] data = {73, -69, 83, -73, 87, -67, 74, -65, 122, -73, 72, -67, 79, -69, 122, -80, 81, -68, 122, -29,
					122, -76, 80, -79, 73, -69, 86, -90, 122};
			byte[] key = {37, -46};
			for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
				if (keyIndex >= key.length) {
					keyIndex = 0;
				}
				data[index] ^= key[keyIndex];
			}
			prefix = new String(data, StandardCharsets.UTF_8);
		}
		String event = TextBuilder.concat(builder, prefix, suffix);
		String action;
		if (entry.alternate) {
			byte[] data = {7, -3, 25, -9, 30, -15, 43, -3, 25, -9, 30, -15, 29, -4};
			byte[] key = {116, -104};
			for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
				if (keyIndex >= key.length) {
					keyIndex = 0;
				}
				data[index] ^= key[keyIndex];
			}
			action = new String(data, StandardCharsets.UTF_8);
		} else {
			byte[] data = {-40, -95, -40, -85, -33, -83, -22, -95, -40, -85, -33, -83, -36, -96};
			byte[] key = {-75, -60};
			for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
				if (keyIndex >= key.length) {
					keyIndex = 0;
				}
				data[index] ^= key[keyIndex];
			}
			action = new String(data, StandardCharsets.UTF_8);
		}
		JSONObject object = new JSONObject();
		String params;
		// If put throws a JSONException, params becomes an empty string and the event is still
		// sent.
		try {
			byte[] data = {35, -28, 49};
			byte[] key = {85, -115};
			for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
				if (keyIndex >= key.length) {
					keyIndex = 0;
				}
				data[index] ^= key[keyIndex];
			}
			object.put(new String(data, StandardCharsets.UTF_8), host.getName());
			params = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			params = "";
		}
		StatsReporter.report(event, action, params);
	}

	@Override
	public int getItemViewType(int position) {
		// Any type not listed in onCreateViewHolder falls to TitleViewHolder, and any type other
		// than 1 gets the large span.
		return items.get(position).getType();
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Types map to holders as 1 emoji cell, 3 DIY title, 4 anchor title, 5 simple title, 6
		// simple click and 7 simple message; any other value, such as 2, gets the plain title row.
		// Types 5, 6 and the default share one layout.
		if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.cna, parent, false);
			return new EmjViewHolder(view, context);
		} else if (viewType == 3) {
			View view = LayoutInflater.from(context).inflate(R.layout.cnb, parent, false);
			return new TitleDIYViewHolder(view, context);
		} else if (viewType == 4) {
			View view = LayoutInflater.from(context).inflate(R.layout.bgo, parent, false);
			return new AnchorExclusiveEmojoTitleDIYViewHolder(view, context);
		} else if (viewType == 5) {
			View view = LayoutInflater.from(context).inflate(R.layout.cnd, parent, false);
			return new EmojoSimpleTitleViewHolder(view);
		} else if (viewType == 6) {
			View view = LayoutInflater.from(context).inflate(R.layout.cnd, parent, false);
			return new EmojoSimpleClickViewHolder(view);
		} else if (viewType == 7) {
			View view = LayoutInflater.from(context).inflate(R.layout.cnc, parent, false);
			return new EmojoSimpleMsgViewHolder(view);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.cnd, parent, false);
			return new TitleViewHolder(view, context);
		}
	}

	@Override
	public int getItemCount() {
		// Null and empty lists both count as zero rows.
		return (items == null || items.size() == 0) ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// These guards repeat getItemCount's null and empty cases.
		if (null == items) {
			return ;
		}
		if (items.size() == 0) {
			return ;
		}
		FeedItemType item = items.get(position);
		if (holder instanceof EmjViewHolder) {
			EmjViewHolder viewHolder = (EmjViewHolder) holder;
			// Emoji cells assume the item at this position is a FeedItem, and the cast throws
			// otherwise.
			FeedItem entry = (FeedItem) item;
			EmojiHost host = callback;

			viewHolder.avatar.loadImage(entry.imageUrl, R.drawable.gji);

			boolean pin = entry.enabled;
			// remaining time in seconds
			long countdown = entry.duration - (SystemClock.uptimeMillis() - entry.loadedAt) / 1000;
			// Elapsed uptime is truncated to whole seconds. A duration of 120 with loadedAt 30,500
			// ms ago gives 120 - 30 = 90, so the cell counts down if the item is kind three.
			// Uptime excludes deep sleep, and only kind-three items ever count down.
			boolean active = countdown > 0 && entry.isKindThree();
			String badgeText = entry.badgeText;
			// A null or empty badge text hides the badge; otherwise its background is rebuilt from
			// badgeColor on every bind.
			if (TextUtils.isEmpty(badgeText)) {
				viewHolder.badge.setVisibility(View.GONE);
			} else {
				viewHolder.badge.setVisibility(View.VISIBLE);
				viewHolder.badge.setAppText(badgeText);
				String badgeBackground = entry.badgeColor;
				if (!TextUtils.isEmpty(badgeBackground)) {
					// A color string lacking the expected one-character prefix gets it prepended
					// before parsing. Any parse or drawable failure is swallowed and leaves the
					// badge's current background.
					try {
						byte[] checkData = {21};
						byte[] checkKey = {54, -65};
						for (int index = 0, keyIndex = 0; index < checkData.length; index++, keyIndex++) {
							if (keyIndex >= checkKey.length) {
								keyIndex = 0;
							}
							checkData[index] ^= checkKey[keyIndex];
						}
						String fix = badgeBackground;
						if (!badgeBackground.startsWith(new String(checkData, StandardCharsets.UTF_8))) {
							byte[] prefixData = {-42};
							byte[] prefixKey = {-11, 92};
							for (int index = 0, keyIndex = 0; index < prefixData.length; index++, keyIndex++) {
								if (keyIndex >= prefixKey.length) {
									keyIndex = 0;
								}
								prefixData[index] ^= prefixKey[keyIndex];
							}
							fix = new String(prefixData, StandardCharsets.UTF_8) + badgeBackground;
						}
						GradientDrawable gd = new GradientDrawable();
						gd.setCornerRadius(ScreenUtils.dpToPx(4.0F));
						gd.setColor(ColorParser.parse(fix));
						viewHolder.badge.setBackground(gd);
					} catch (Exception ex) {
						// ignore
					}
				}
			}
			// Kind-three items show the image with the primary icon only while not counting down,
			// and hide all three views while active. Other items show all three with dpv when not
			// pinned, the image plus primary icon when pinned and enabled, and nothing when pinned
			// but not enabled.
			if (entry.isKindThree()) {
				if (active) {
					viewHolder.primaryIcon.setVisibility(View.GONE);
					viewHolder.image.setVisibility(View.GONE);
					viewHolder.secondaryIcon.setVisibility(View.GONE);
				} else {
					viewHolder.image.setImageResource(R.drawable.edb);
					viewHolder.primaryIcon.setVisibility(View.VISIBLE);
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.secondaryIcon.setVisibility(View.GONE);
				}
			} else {
				if (!entry.pinned) {
					viewHolder.image.setImageResource(R.drawable.dpv);
					viewHolder.primaryIcon.setVisibility(View.VISIBLE);
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.secondaryIcon.setVisibility(View.VISIBLE);
				} else {
					if (pin) {
						viewHolder.image.setImageResource(R.drawable.edb);
						viewHolder.primaryIcon.setVisibility(View.VISIBLE);
						viewHolder.image.setVisibility(View.VISIBLE);
						viewHolder.secondaryIcon.setVisibility(View.GONE);
					} else {
						viewHolder.primaryIcon.setVisibility(View.GONE);
						viewHolder.image.setVisibility(View.GONE);
						viewHolder.secondaryIcon.setVisibility(View.GONE);
					}
				}
			}
			// The cell and its two action buttons get separate listeners. actionTop gets one only
			// when selected and actionBottom only when expanded; otherwise the button's listener
			// is cleared and it is hidden, so a reused holder drops the previous item's handler.
			viewHolder.itemView.setOnClickListener(new EmojiItemClickListener(viewHolder, host, entry));
			if (entry.selected) {
				viewHolder.actionTop.setOnClickListener(new EmojiClickListener(viewHolder, host, entry, 0));
			} else {
				viewHolder.actionTop.setOnClickListener(null);
				viewHolder.actionTop.setVisibility(View.GONE);
			}
			if (entry.expanded) {
				viewHolder.actionBottom.setOnClickListener(new CardClickListener(viewHolder, host, entry, 3));
			} else {
				viewHolder.actionBottom.setOnClickListener(null);
				viewHolder.actionBottom.setVisibility(View.GONE);
			}
			viewHolder.countdown.setVisibility(active ? View.VISIBLE : View.GONE);
			if (active) {
				// A holder registers at most one tick listener, bound to the entry it was created
				// with. The contains check keeps the timer's list free of duplicates, and start
				// runs only when a new listener is set.
				if (viewHolder.tickListener == null) {
					CountdownTick tick = new CountdownTick(viewHolder, entry);
					viewHolder.tickListener = tick;
					if (!ticker.listeners.contains(tick)) {
						ticker.listeners.add(tick);
					}
					ticker.start();
				}
				// The text is set from the value computed in this bind, independent of the ticker.
				viewHolder.bindCountdown(countdown);
			}
			viewHolder.itemView.setTag(item);
		} else if (holder instanceof TitleViewHolder) {
			TitleViewHolder viewHolder = (TitleViewHolder) holder;
			ItemTypeTwo entry = (ItemTypeTwo) item;
			EmojiHost host = callback;

			// The title text is set on every bind. A feed in mode 0 swaps the title for the action
			// row showing the formatted total; any other mode or a null feed shows the title.
			viewHolder.title.setAppText(R.string.ipd);
			viewHolder.action.setOnClickListener(new TitleClickListener(viewHolder, host));
			if (entry.feed != null && entry.feed.mode == 0) {
				viewHolder.title.setVisibility(View.GONE);
				viewHolder.action.setVisibility(View.VISIBLE);
				String titleText = ResourceProvider.getInstance().getFormattedString(R.string.ipk, entry.feed.total);
				viewHolder.action.setAppText(titleText);
			} else {
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.action.setVisibility(View.GONE);
			}
		} else if (holder instanceof TitleDIYViewHolder) {
			TitleDIYViewHolder viewHolder = (TitleDIYViewHolder) holder;
			ItemTypeThree entry = (ItemTypeThree) item;
			EmojiHost host = callback;

			FeedPage feed = entry.feed;
			// A null feed stops binding here, leaving the holder's views as an earlier bind set
			// them.
			if (null == feed) {
				return;
			}
			FeedPage.FeedHeader he = feed.header;
			// Without a header the title text is not set, and backed, done and limit below stay 0.
			if (he != null) {
				String titleText = ResourceProvider.getInstance().getFormattedString(R.string.ipg, he.level);
				viewHolder.title.setAppText(titleText);
			}
			List<FeedItem> feedItems = feed.items;
			if (feedItems == null || feedItems.size() == 0) {
				viewHolder.hint.setVisibility(View.VISIBLE);
			} else {
				viewHolder.hint.setVisibility(View.GONE);
			}
			// Without a host the hint is still updated, but the action keeps its old listener and
			// visibility.
			if (host == null) {
				return;
			}
			// isSelf is true when the host's token equals the signed-in user's token;
			// TextUtils.equals also treats two nulls as equal.
			boolean isSelf = (TextUtils.equals(host.getToken(), UserManager.instance.getToken()));
			int backed = 0;
			int done = 0;
			int limit = 0;
			if (he != null) {
				backed = he.level;
				done = he.type;
				limit = he.start;
			}
			// The title and action are shown only while the host reports loading.
			if (host.isLoading()) {
				viewHolder.action.setVisibility(View.VISIBLE);
				viewHolder.title.setVisibility(View.VISIBLE);
			} else {
				viewHolder.action.setVisibility(View.GONE);
				viewHolder.title.setVisibility(View.GONE);
			}
			// The header's level, type and start reach the listener as backed, done and limit.
			viewHolder.action.setOnClickListener(new TitleDiyClickListener(viewHolder, host, backed, isSelf, done, limit, feed));
		} else if (holder instanceof AnchorExclusiveEmojoTitleDIYViewHolder && item instanceof AnchorTitleItem) {
			AnchorExclusiveEmojoTitleDIYViewHolder titleViewHolder = (AnchorExclusiveEmojoTitleDIYViewHolder) holder;
			AnchorTitleItem anchorTitleItem = (AnchorTitleItem) item;
			EmojiHost host = callback;

			FeedPage feed = anchorTitleItem.feed;
			if (null == feed) {
				return;
			}

			titleViewHolder.titleTextView.setAppText(ResourceProvider.getInstance().getFormattedString(
					R.string.pj, feed.code));

			// This is the same keyed XOR as in report, applied to a six-byte array to build
			// iconToken.
			byte[] tokenData = {-90, 76, -110, 70, -109, 114};
			byte[] tokenKey = {-3, 47};
			for (int index = 0, keyIndex = 0; index < tokenData.length; index++, keyIndex++) {
				if (keyIndex >= tokenKey.length) {
					keyIndex = 0;
				}
				tokenData[index] ^= tokenKey[keyIndex];
			}
			// part of the text that the icon span covers
			String iconToken = new String(tokenData, StandardCharsets.UTF_8);
			// A positive code shows a fixed string. Otherwise a non-empty title is formatted and
			// an image span is laid over the first occurrence of iconToken. With a code of zero or
			// less and an empty title, the count text keeps its previous value.
			if (feed.code > 0) {
				ViewUtils.setTextWithID(R.string.po, titleViewHolder.countTextView);
			} else {
				if (!TextUtils.isEmpty(feed.title)) {
					String money = ResourceProvider.getInstance().getFormattedString(R.string.pm, feed.title);
					SpannableString amountString = new SpannableString(money);
					int left = 0;
					int right = 0;

					// If the drawable cannot be decoded, the text is still set, just without the
					// icon.
					Bitmap bitmap = LMBitmapHelper.decodeResource(R.drawable.dko);
					if (bitmap != null) {
						// The bitmap is scaled to a 14 dp square before being wrapped in the span.
						bitmap = LMBitmapHelper.scale(bitmap, ScreenUtils.dpToPx(14.0F), ScreenUtils.dpToPx(14.0F), null, true);
						WeakImageSpan weakImageSpan = new WeakImageSpan(AppManager.application, bitmap, 0);
						int indexOfFormat = -1;
						// For example, a 3-character token found at index 4 gives span bounds 4 to
						// 7, and an indexOf result of -1 sets no span. INCLUSIVE_EXCLUSIVE lets
						// text inserted at the start join the span but not text added at the end.
						if (money == null) {
							indexOfFormat = 0;
						} else {
							indexOfFormat = money.indexOf(iconToken);
						}
						int lengthOfHeaderFormat = iconToken.length();
						left = indexOfFormat;
						right = indexOfFormat + lengthOfHeaderFormat;
						if (indexOfFormat > -1 && left < right) {
							amountString.setSpan(weakImageSpan, left, right, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
					titleViewHolder.countTextView.setAppText(amountString);
				}
			}

			List<FeedItem> feedItems = feed.items;
			// actionTextView is shown only when the feed has no items.
			if (feedItems == null || feedItems.size() == 0) {
				titleViewHolder.actionTextView.setVisibility(View.VISIBLE);
			} else {
				titleViewHolder.actionTextView.setVisibility(View.GONE);
			}
			if (host == null) {
				return;
			}
			TextUtils.equals(host.getToken(), UserManager.instance.getToken());
			// The count and subtitle are shown only while the host is loading, so the count text
			// set above may stay hidden.
			if (host.isLoading()) {
				titleViewHolder.countTextView.setVisibility(View.VISIBLE);
				titleViewHolder.subtitleTextView.setVisibility(View.VISIBLE);
			} else {
				titleViewHolder.countTextView.setVisibility(View.GONE);
				titleViewHolder.subtitleTextView.setVisibility(View.GONE);
			}

			// The click listener is attached to the count text, not to the action text.
			titleViewHolder.countTextView.setOnClickListener(new AnchorTitleClickListener(
					titleViewHolder, host, feed));
		} else if (holder instanceof EmojoSimpleTitleViewHolder && item instanceof SimpleTitleItem) {
			EmojoSimpleTitleViewHolder simpleTitleViewHolder = (EmojoSimpleTitleViewHolder) holder;
			SimpleTitleItem titleItem = (SimpleTitleItem) item;
			simpleTitleViewHolder.titleView.setAppText(titleItem.title);
		} else if (holder instanceof EmojoSimpleClickViewHolder && item instanceof SimpleClickItem) {
			EmojoSimpleClickViewHolder clickViewHolder = (EmojoSimpleClickViewHolder) holder;
			SimpleClickItem clickItem = (SimpleClickItem) item;
			clickViewHolder.textView.setAppText(clickItem.text);
			View.OnClickListener clickListener = clickItem.clickListener;
			// A null listener leaves in place whatever listener the reused view already had.
			if (clickListener != null) {
				clickViewHolder.textView.setOnClickListener(clickListener);
			}
		} else if (holder instanceof EmojoSimpleMsgViewHolder && item instanceof SimpleMsgItem) {
			EmojoSimpleMsgViewHolder simpleTitleViewHolder = (EmojoSimpleMsgViewHolder) holder;
			SimpleMsgItem titleItem = (SimpleMsgItem) item;
			simpleTitleViewHolder.messageView.setAppText(titleItem.message);
		}
	}

	/**
	 * Type-1 emoji cells take one span and every other row takes five, so in a five-column grid
	 * the emoji sit five to a row and other rows fill a whole row.
	 */
	private static final int SPAN_SIZE_SMALL = 1;

	private static final int SPAN_SIZE_LARGE = 5;

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Only a GridLayoutManager gets the lookup; other layout managers keep their default
		// sizing.
		if (layoutManager instanceof GridLayoutManager) {
			((GridLayoutManager) layoutManager)
					.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							// A null list falls back to the small span instead of indexing into
							// it.
							if (items == null) {
								return SPAN_SIZE_SMALL;
							}
							FeedItemType feedItemType = items.get(position);
							if (feedItemType.getType() == 1) {
								return SPAN_SIZE_SMALL;
							} else {
								return SPAN_SIZE_LARGE;
							}
						}
					});
		}
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);

		// Stops the shared countdown timer once the adapter is removed from its RecyclerView.
		ticker.stop();
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);

		// Removes the cell's tick listener from the timer when the view leaves the window. The
		// holder keeps its tickListener field, so a later bind of the same holder does not
		// register it again.
		if (holder instanceof EmjViewHolder) {
			EmjViewHolder viewHolder = (EmjViewHolder) holder;
			if (viewHolder.tickListener != null) {
				ticker.listeners.remove(viewHolder.tickListener);
			}
		}
	}

	/**
	 * Title row of the emoji list
	 */
	public static class TitleViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Title and action are alternatives here, and onBindViewHolder shows only one of them at a
		 * time.
		 */
		public final LMTextView title;
		public final LMTextView action;
		public Context context;

		public TitleViewHolder(@NonNull View itemView, Context context) {
			super(itemView);
			this.context = context;
			title = itemView.findViewById(R.id.kir);
			action = itemView.findViewById(R.id.ldz);
		}

	}

	/**
	 * Title row of the DIY emoji section
	 */
	public static class TitleDIYViewHolder extends RecyclerView.ViewHolder {

		public final LMTextView title;
		public final LMTextView hint;
		public final LMTextView action;
		public final static int TYPE = 0;

		public Context context;

		public TitleDIYViewHolder(@NonNull View itemView, Context context) {
			super(itemView);
			this.context = context;

			LMTextView tv = itemView.findViewById(R.id.kir);
			title = itemView.findViewById(R.id.kjd);
			action = itemView.findViewById(R.id.kjc);
			hint = itemView.findViewById(R.id.kiy);

		}

	}

	/**
	 * Holder for an emoji item
	 */
	public class EmjViewHolder extends RecyclerView.ViewHolder {

		/**
		 * avatar shows the item's icon URL, while image, primaryIcon and secondaryIcon together
		 * show the lock state set in onBindViewHolder.
		 */
		public final ShapeImageView avatar;
		public final ShapeImageView image;
		public final View primaryIcon;
		public final static int TYPE = 0;
		/**
		 * 标签文字
		 */
		public LMTextView badge;
		public final View secondaryIcon;
		public Context context;

		public final View actionTop;
		public final View actionBottom;
		public final LMTextView countdown;
		/**
		 * Set on the first active bind and never cleared, so each holder owns at most one tick
		 * listener.
		 */
		public CountdownTimer.TickListener tickListener;
		public final EmojiAdapter adapter = EmojiAdapter.this;

		public EmjViewHolder(View itemView, Context context) {
			super(itemView);
			this.context = context;

			avatar = itemView.findViewById(R.id.eid);
			badge = itemView.findViewById(R.id.jll);
			primaryIcon = itemView.findViewById(R.id.mce);
			image = itemView.findViewById(R.id.enu);
			secondaryIcon = itemView.findViewById(R.id.kon);

			actionTop = itemView.findViewById(R.id.eif);
			actionBottom = itemView.findViewById(R.id.kis);
			countdown = itemView.findViewById(R.id.bau);
		}

		public final void bindCountdown(long second) {
			// Values of a day or more show whole days plus a unit string; for example, 90,000 s
			// gives 1 because 90,000 / 86,400 truncates. Shorter, zero or negative values go to
			// TimeFormatter.formatHms as an int.
			long days = second / 86400L;
			if (days > 0L) {
				countdown.setAppText(days + " "
						+ ResourceProvider.getInstance().getString(R.string.dhn));
			} else {
				countdown.setAppText(TimeFormatter.formatHms((int) second));
			}
		}

	}

}
