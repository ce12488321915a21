/*
 * Stacks a seek bar over a horizontal strip of screenshot thumbnails and over coloured section
 * blocks. setScreenShotList resamples the given paths to ten entries in screenShotPaths, which is
 * the same list the adapter renders. It then sizes the strip, the seek bar and its thumb according
 * to seekBarType. addThumbnail places a coloured block from the thumb's current position and a
 * section's end time measured against durationMs, and records the geometry in the SectionState so
 * addThumbnails can rebuild the same blocks later. setReverse toggles a single overlay, and every
 * added view is followed by bringing the seek bar back to the front.
 */
package app.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.res.ResourceProvider;
import app.stats3.SectionState;
import app.text.TextBuilder;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScreenShotSeekBar extends FrameLayout
{
	public Context                context;
	public SeekBar                seekBar;
	public BitmapGuardImageView   reverseView;
	public RecyclerView 		   screenShotList;
	public ScreenShotAdapter 	   adapter;
	public int						seekBarType = 1;
	public long durationMs = 10000;
	public List<BitmapGuardImageView> thumbViews = new ArrayList<>();

	public ScreenShotSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.ceu, this);
		setMinimumHeight(ScreenUtils.dpToPixelsRounded(50));
		seekBar = findViewById(R.id.ius);
		screenShotList = findViewById(R.id.fqf);

		LinearLayoutManager llm = new LinearLayoutManager(this.context);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		screenShotList.setLayoutManager(llm);

		// screenShotPaths is declared further down, but field initialisers run before the
		// constructor body, so the adapter receives the live list. setScreenShotList later clears
		// and refills this same list in place rather than replacing it.
		adapter = new ScreenShotAdapter(this.context, screenShotPaths);
		screenShotList.setAdapter(adapter);
	}

	public void addThumbnail(SectionState section, boolean fresh) {
		if (fresh) {
			int w = getWidth() - getPaddingStart() - getPaddingEnd();
			// Block width is the track width scaled by endTime/durationMs. For example, a 1000 px
			// track with endTime 2500 and durationMs 10000 gives 2500*1000/10000 = 250 px.
			int sectionW = (int) (section.endTime * w / durationMs);

			int h = screenShotList.getHeight();

			int lt = seekBar.getThumb().getBounds().left;
			int rt = seekBar.getThumb().getBounds().right;
			seekBar.getPaddingStart();
			getPaddingStart();
			// The start margin is the midpoint of the thumb drawable's current bounds, so a new
			// block begins where the thumb sits now.
			int marginLeft = (lt + rt) / 2;

			int color = getRandomColor();
			// The computed width, height, start margin and colour are kept in the section's width,
			// height, bitrate and fps fields. The non-fresh path reads them back from the same
			// fields, so the fields must keep this meaning wherever the section is stored.
			section.width = sectionW;
			section.height = h;
			section.bitrate = marginLeft;
			section.fps = color;
		}
		// Both paths build the block view from the four values held in the section.
		BitmapGuardImageView thumbView = new BitmapGuardImageView(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.width = section.width;
		layoutParams.height = section.height;
		layoutParams.setMarginStart(section.bitrate);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		thumbView.setLayoutParams(layoutParams);
		thumbView.setBackgroundColor(section.fps);
		addView(thumbView);
		// A FrameLayout draws and touches later children first. Without moving the bar to the
		// front, the new block would sit above it.
		seekBar.bringToFront();
		thumbViews.add(thumbView);
	}

	/**
	 * Replays saved sections in list order without recomputing, so each block keeps the size
	 * stored when it was first added. Each call appends views, so calling it twice gives duplicate
	 * blocks.
	 */
	public void addThumbnails(List<SectionState> sectionList) {
		for (SectionState section : sectionList) {
			addThumbnail(section, false);
		}
	}

	/**
	 * Builds a colour from three random values 0..255, each written as upper-case hex. A one-digit
	 * value gets a short decoded text in front of it. A decoded leading text and the three parts
	 * go through a_2.r, and the result is parsed with Color.parseColor. A new Random is made on
	 * every call.
	 */
	private int getRandomColor() {
		Random rd = new Random();
		String str1 = Integer.toHexString(rd.nextInt(256)).toUpperCase();
		if (str1.length() == 1) {
			StringBuilder builder = new StringBuilder();
			// XOR-decode the padding text
			byte[] data = {104};
			byte[] key = {88, 57};
			int length = data.length;
			int keyLength = key.length;
			int i = 0;
			int k = 0;
			while (i < length) {
				if (k >= keyLength) {
					k = 0;
				}
				data[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			str1 = TextBuilder.concat(builder, new String(data, charset), str1);
		}
		String str2 = Integer.toHexString(rd.nextInt(256)).toUpperCase();
		if (str2.length() == 1) {
			StringBuilder builder = new StringBuilder();
			byte[] data = {84};
			byte[] key = {100, 1};
			int length = data.length;
			int keyLength = key.length;
			int i = 0;
			int k = 0;
			while (i < length) {
				if (k >= keyLength) {
					k = 0;
				}
				data[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			str2 = TextBuilder.concat(builder, new String(data, charset), str2);
		}
		String str3 = Integer.toHexString(rd.nextInt(256)).toUpperCase();
		if (str3.length() == 1) {
			StringBuilder builder = new StringBuilder();
			byte[] data = {-128};
			byte[] key = {-80, -113};
			int length = data.length;
			int keyLength = key.length;
			int i = 0;
			int k = 0;
			while (i < length) {
				if (k >= keyLength) {
					k = 0;
				}
				data[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			str3 = TextBuilder.concat(builder, new String(data, charset), str3);
		}
		StringBuilder builder = new StringBuilder();
		byte[] data = {-104, -58, -2};
		byte[] key = {-69, -15};
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		String col = androidx.appcompat.view.menu.a_2.r(builder, new String(data, charset), str1, str2, str3);
		int color;

		// Color.parseColor throws IllegalArgumentException on text it cannot read. The catch takes
		// any exception, prints it, and parses a fixed decoded colour string instead.
		try {
			color = Color.parseColor(col);
		} catch (Exception ex) {
			ex.printStackTrace();
			byte[] fallbackData = {-46, -17, -76, -98, -76, -21, -73, -32, -80};
			byte[] fallbackKey = {-15, -40};
			int fallbackLength = fallbackData.length;
			int fallbackKeyLength = fallbackKey.length;
			int idx = 0;
			int keyIdx = 0;
			while (idx < fallbackLength) {
				if (keyIdx >= fallbackKeyLength) {
					keyIdx = 0;
				}
				fallbackData[idx] ^= fallbackKey[keyIdx];
				idx++;
				keyIdx++;
			}
			Charset fallbackCharset = StandardCharsets.UTF_8;
			color = Color.parseColor(new String(fallbackData, fallbackCharset));
		}

		return color;
	}

	public float getPercentage()
	{
		// Example: progress 30 of max 100 gives 0.3. With max 0, the float division yields NaN or
		// infinity instead of throwing.
		return (float) seekBar.getProgress() / seekBar.getMax();
	}

	public RecyclerView getScreenShotList(){
		return screenShotList;
	}

	/**
	 * Returns the live list the adapter renders, not a copy. Changes made through it show only
	 * after the adapter is notified.
	 */
	public List<String> getScreenShotPaths(){
		return screenShotPaths;
	}

	public SeekBar getSeekBar()
	{
		return this.seekBar;
	}

	public void setDurationMs(long durationMs) {
		// Zero is ignored so that durationMs, which addThumbnail divides by, stays nonzero.
		// Negative values are still accepted.
		if  (durationMs != 0) {
			this.durationMs = durationMs;
		}
	}

	/**
	 * Creates the overlay on the first true call and afterwards only toggles its visibility, so
	 * its size and colour are fixed by the values read at creation.
	 */
	public void setReverse(boolean isReverse) {
		int totalWidth = (int) AppManager.duration;
		if (isReverse) {
			if (reverseView == null) {
				reverseView = new BitmapGuardImageView(context);
				//设置布局
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// The width is AppManager.duration minus 26 dp with a 13 dp start margin, the same
				// inset the type 1 strip uses.
				layoutParams.width = totalWidth - ScreenUtils.dpToPixelsRounded(26);
				layoutParams.setMargins(ScreenUtils.dpToPixelsRounded(13), 0, 0, 0);
				layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(13));
				layoutParams.setMarginEnd(0);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				reverseView.setLayoutParams(layoutParams);
				byte[] colorData = {-25, 25, -122, 110, -10, 111, -10, 29, -126};
				byte[] colorKey = {-60, 91};
				int length = colorData.length;
				int keyLength = colorKey.length;
				int i = 0;
				int k = 0;
				while (i < length) {
					if (k >= keyLength) {
						k = 0;
					}
					colorData[i] ^= colorKey[k];
					i++;
					k++;
				}
				Charset charset = StandardCharsets.UTF_8;
				reverseView.setBackgroundColor(Color.parseColor(new String(colorData, charset)));
				addView(reverseView);
				// Brought forward again so the new overlay does not cover the bar.
				seekBar.bringToFront();
			} else {
				reverseView.setVisibility(VISIBLE);
			}
		} else {
			if (reverseView != null && reverseView.getVisibility() == VISIBLE) {
				reverseView.setVisibility(GONE);
			}
		}
	}

	/**
	 * Holds exactly ten entries after any non-empty setScreenShotList call and is empty before
	 * one.
	 */
	public List<String> screenShotPaths = new ArrayList<>();

	/**
	 * 需要 按 10帧 重新生成
	 */
	public void setScreenShotList(List<String> paths)
	{
		// A null or empty list returns at once, leaving the earlier entries and sizes untouched.
		if (paths == null || paths.size() == 0) {
			return;
		}
		screenShotPaths.clear();
		int oldListSize = paths.size();
		// Resamples to ten slots. With 4 paths, chunkSize is 2.5 and i/chunkSize truncates to the
		// indexes 0,0,0,1,1,2,2,2,3,3. With 20 paths, chunkSize is 0.5 and every second path is
		// taken.
		float chunkSize = 10 / (float)oldListSize;
		String lastPath = null;
		for (int i = 0; i < 10; i++) {
			int index = (int)(i / chunkSize);
			// If an index ever reaches past the list, the previous path is repeated in that slot.
			if (index < paths.size()) {
				lastPath = paths.get(index);
			}
			screenShotPaths.add(lastPath);
		}
		// 动态设置 thumbSize
		if (screenShotPaths != null)
		{
			int newSize = screenShotPaths.size();

			int totalWidth = (int) AppManager.duration;
			// The cast needs this view's layout params to already be MarginLayoutParams, which
			// holds once a parent with margin params has set them. Otherwise the cast or the field
			// read throws.
			ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) getLayoutParams();
			// w is AppManager.duration minus this view's own margins and padding, as they stand
			// before this call.
			int w = totalWidth - layoutParams1.leftMargin - layoutParams1.rightMargin - getPaddingStart() - getPaddingEnd();

			int thumbWidth50 = 0;
			int thumbHeight50 = 0;

			if (seekBarType == 2) {
				ViewGroup.LayoutParams layoutParams;
				// Type 2 splits w evenly over the ten entries and makes each one 4:3 tall. For
				// example, w = 1000 gives 100 wide and 100*4/3 = 133 high in integer arithmetic.
				thumbWidth50 = w / newSize;
				thumbHeight50 = thumbWidth50 * 4/3;
				int margin = ScreenUtils.dpToPixelsRounded(10);
				// This padding is set after w was read, so w reflects the padding from before this
				// call.
				setPaddingRelative(margin, 0, margin, 0);
				FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) screenShotList.getLayoutParams();
				layoutParams2.height = thumbHeight50;

				screenShotList.setLayoutParams(layoutParams2);
				// 设置滑动条的height
				layoutParams = seekBar.getLayoutParams();
				// Strip and bar share one height so the bar lies exactly over the thumbnails.
				layoutParams.height = thumbHeight50;
				seekBar.setLayoutParams(layoutParams);
			} else if (seekBarType == 1) {
				// Column width comes from ViewUtils.computeColumnWidth with 26, w and the ten
				// entries. The strip is then made w minus 26 dp wide with a 13 dp start inset.
				int itemWidth = ViewUtils.computeColumnWidth(26, w, newSize);
				ViewGroup.LayoutParams layoutParams;
				thumbWidth50 = itemWidth;
				thumbHeight50 = thumbWidth50 * 4/3;
				FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) screenShotList.getLayoutParams();
				layoutParams2.height = thumbHeight50;
				layoutParams2.width = w - ScreenUtils.dpToPixelsRounded(26);
				layoutParams2.setMargins(ScreenUtils.dpToPixelsRounded(13), 0, 0, 0);
				layoutParams2.setMarginStart(ScreenUtils.dpToPixelsRounded(13));
				layoutParams2.setMarginEnd(0);
				screenShotList.setLayoutParams(layoutParams2);
				// 设置滑动条的height
				layoutParams = seekBar.getLayoutParams();
				layoutParams.height = thumbHeight50;
				// The bar itself spans the full AppManager.duration width, which is wider than the
				// inset strip.
				layoutParams.width = (int) AppManager.duration;
				seekBar.setLayoutParams(layoutParams);
			}
			ResourceProvider provider = ResourceProvider.getInstance();
			GradientDrawable thumb1;
			// Type 2 uses a thumb the size of one thumbnail, and type 1 uses a 7 dp wide thumb of
			// full thumbnail height. Both casts need the drawables to be GradientDrawable. For any
			// other type the sizes stay 0 and the thumb is not replaced.
			if (seekBarType == 2) {
				thumb1 = (GradientDrawable) provider.getDrawable(R.drawable.gtd);
				thumb1.setSize(thumbWidth50, thumbHeight50);
				seekBar.setThumb(thumb1);
			} else if (seekBarType == 1) {
				thumb1 = (GradientDrawable) provider.getDrawable(R.drawable.gte);
				thumb1.setSize(ScreenUtils.dpToPixelsRounded(7), thumbHeight50);
				seekBar.setThumb(thumb1);
			}
			// ScreenShotHolder reads these sizes only when it is constructed, so holders the
			// RecyclerView already built keep their earlier size after this refresh.
			adapter.itemWidth = thumbWidth50;
			adapter.itemHeight = thumbHeight50;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only setScreenShotList reads this value, so it must be set before that call to take effect.
	 */
	public void setSeekBarType(int seekBarType) {
		this.seekBarType = seekBarType;
	}

	/**
	 * Shows one RemoteImageView per path, each sized to itemWidth by itemHeight. paths is the very
	 * list passed to the constructor, so in-place changes by the owner appear after a notify call.
	 */
	public static class ScreenShotAdapter extends RecyclerView.Adapter
	{
		public int itemWidth;
		public int itemHeight;
		public List<String> 		paths = new ArrayList<>();
		public Context 			context;

		public ScreenShotAdapter(Context context, List<String> screenShots) {
			this.context = context;
			paths = screenShots;
		}

		public class ScreenShotHolder extends RecyclerView.ViewHolder {

			public RemoteImageView thumbView;

			public ScreenShotHolder(@NonNull View itemView) {
				super(itemView);
				thumbView = itemView.findViewById(R.id.dsz);
				// The size is applied once, here. Rebinding the holder to another path does not
				// resize it.
				ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
				layoutParams.width = itemWidth;
				layoutParams.height = itemHeight;
				thumbView.setLayoutParams(layoutParams);
			}
		}

		@Override
		public int getItemCount()
		{
			return paths.size();
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
		{
			ScreenShotHolder item = (ScreenShotHolder) holder;
			String path = paths.get(position);
			// XOR-decode the expected prefix
			byte[] checkData = {-79, 20, -69, 24, -19, 82};
			byte[] checkKey = {-41, 125};
			int i = 0;
			int k = 0;
			while (i < 6) {
				if (k >= 2) {
					k = 0;
				}
				checkData[i] ^= checkKey[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			// A path that does not start with the decoded six-byte prefix gets a decoded
			// seven-byte text put in front before loading. Paths that already start with it are
			// loaded as they are. A null entry would throw at startsWith.
			if (!path.startsWith(new String(checkData, charset))) {
				StringBuilder builder = new StringBuilder();
				byte[] prependData = {-29, 75, -23, 71, -65, 13, -86};
				byte[] prependKey = {-123, 34};
				int j = 0;
				int m = 0;
				while (j < 7) {
					if (m >= 2) {
						m = 0;
					}
					prependData[j] ^= prependKey[m];
					j++;
					m++;
				}
				Charset prependCharset = StandardCharsets.UTF_8;
				path = TextBuilder.concat(builder, new String(prependData, prependCharset), path);
			}
			item.thumbView.loadImage(path, R.drawable.byz);
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			// Inflating without a parent drops the item root's own layout_ attributes. The inner
			// thumbView's size is set in ScreenShotHolder.
			View itemView = LayoutInflater.from(context).inflate(R.layout.bct, null);
			return new ScreenShotHolder(itemView);
		}
	}
}
