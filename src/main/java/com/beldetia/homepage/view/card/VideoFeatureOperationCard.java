/*
 * Binds a home-page operation entry whose payload is banner data. bindData looks up the entry and
 * reports exposure, then shows either a rotating banner built from a discover result or a single
 * banner bound by bindView. bindView shows the image, the optional border badge and title, and
 * reports a display action. On click it reports the item through the host listener, opens the
 * target with AppManager.service.showPrompt and reports a click action. The callback field must
 * hold a VideoFeatureCardListener, because the click handler casts it whenever it is non-null.
 */
package com.beldetia.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerView;
import app.util.StatsReporter;
import app.core3.AppManager;
import app.live.model2.ItemInfo;
import app.live.model2.ResultPage;
import app.ui.listeners2.VideoFeatureCardListener;
import app.main.GameItem;
import app.navigation2.EntryListBuilder;
import app.navigation2.GameOperationTarget;
import app.cache4.PageEntry;
import app.banner6.BannerReporter;
import app.widget.SafeImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles both the discover banner and the single operation banner in one layout by switching
 * which container is visible.
 */
public class VideoFeatureOperationCard extends BaseCard {
	/**
	 * Declared with the empty OperationCallback type, but the click handler casts it to
	 * VideoFeatureCardListener, so any value assigned must be that type as well.
	 */
	public OperationCallback callback;


	/**
	 * Holds both the banner container views and the single-banner views, since bindData toggles
	 * between them on the same holder.
	 */
	public static class VideoFeatureOperationCardHolder extends RecyclerView.ViewHolder {
		public final SafeImageView coverImage;
		public SafeImageView badgeImage;
		public View discoverBg;
		public LMTextView titleText;

		public BannerView bannerView;
		public ConstraintLayout bannerLayout;
		public FrameLayout discoverContainer;


		public VideoFeatureOperationCardHolder(View itemView) {
			super(itemView);
			bannerLayout = itemView.findViewById(R.id.cl_banner);
			bannerView = itemView.findViewById(R.id.iom);
			discoverContainer = itemView.findViewById(R.id.chg);
			coverImage = itemView.findViewById(R.id.dvf);
			badgeImage = itemView.findViewById(R.id.dsi);
			discoverBg = itemView.findViewById(R.id.zq);
			titleText = itemView.findViewById(R.id.ltc);

			BaseCard.attachViewType(itemView, BaseCard.VIEW_TYPE);
			// bindView finds the holder through this plain tag.
			itemView.setTag(this);
		}
	}


	@Override
	public void bindView(final View itemView, final PageEntry entries, final int position, final Context context) {
		initCardView(itemView);
		Object holder = itemView.getTag();
		if (null != holder && holder instanceof VideoFeatureOperationCardHolder) {
			final VideoFeatureOperationCardHolder viewHolder = (VideoFeatureOperationCardHolder) holder;
			this.entries = entries;
			// Only a BannerItemData payload is bound. Any other payload leaves the view as it was.
			if (entries.payload != null && entries.payload instanceof BannerItemData) {
				final BannerItemData bannerItemData = (BannerItemData) entries.payload;
				// With no image URL, the cover keeps whatever it last showed.
				if (!TextUtils.isEmpty(bannerItemData.img)) {
					viewHolder.coverImage.setIsVisibleToUser(isVisibleToUser());
					viewHolder.coverImage.loadUrl(bannerItemData.img);
				}
				// The border badge shows only when officialLiveBorder is set.
				if (!TextUtils.isEmpty(bannerItemData.officialLiveBorder)) {
					viewHolder.badgeImage.setVisibility(View.VISIBLE);
					viewHolder.badgeImage.loadUrlWithFallback(bannerItemData.officialLiveBorder, 0);
				} else {
					viewHolder.badgeImage.setVisibility(View.GONE);
				}
				// Only the title background's visibility is toggled. The title text is set only
				// when a title exists.
				if (!TextUtils.isEmpty(bannerItemData.officialLiveTitle)) {
					viewHolder.discoverBg.setVisibility(View.VISIBLE);
					viewHolder.titleText.setAppText(bannerItemData.officialLiveTitle);
				} else {
					viewHolder.discoverBg.setVisibility(View.GONE);
				}

				// The fallback order is 1 for positions 0 and 1, and position minus one after
				// that. For example, position 5 gives 4.
				int order = 1;
				if (position > 1) {
					order = position - 1;
				}
				// A numeric order from the data replaces the fallback. A null or non-numeric value
				// such as "abc" throws inside the try, so the fallback stays.
				try {
					order = Integer.parseInt(bannerItemData.order);
				} catch (Exception e) {
				}

				// Action code 1 is reported each time the banner is bound. The click path reports
				// code 2.
				BannerReporter.reportAction(bannerItemData.url, bannerItemData.title,
						order, 1, bannerItemData.id, bannerItemData.img, new GameOperationTarget(bannerItemData).getPage());
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// Clicks do nothing except tracking unless the context is an Activity,
						// because showPrompt needs one.
						if (context instanceof Activity) {
							if (null != callback) {
								// Reporting is skipped if the banner cannot be converted to a
								// GameItem. The target still opens.
								GameItem gameItem = BannerItemData.castToVideoDataInfo(bannerItemData);
								int itemPosition = position;
								VideoFeatureCardListener listener = (VideoFeatureCardListener) callback;
								if (gameItem != null) {
									// The source flag is resolved from the item before the report
									// call uses it.
									byte sourceFlag = listener.owner.tracker.resolveFlag(gameItem, (byte) 0);
									StatsReporter reporter = listener.owner.tracker;
									// The report name is produced by XOR-ing these bytes with the
									// two-byte key, cycling through the key, and decoding the
									// result as UTF-8.
									byte[] nameBytes = {-26, -46, -24};
									byte[] nameKey = {-92, -104};
									int byteIndex = 0;
									int keyIndex = 0;
									while (byteIndex < 3) {
										if (keyIndex >= 2) {
											keyIndex = 0;
										}
										nameBytes[byteIndex] ^= nameKey[keyIndex];
										byteIndex++;
										keyIndex++;
									}
									Charset charset = StandardCharsets.UTF_8;
									String reportName = new String(nameBytes, charset);
									String contentId = gameItem.contentId;
									String ownerId = gameItem.ownerId;
									// The position prefix is built the same way from a single
									// byte, then combined with the adapter position by
									// formatPosition.
									byte[] positionBytes = {-54};
									byte[] positionKey = {-5, 66};
									int positionByteIndex = 0;
									int positionKeyIndex = 0;
									while (positionByteIndex < 1) {
										if (positionKeyIndex >= 2) {
											positionKeyIndex = 0;
										}
										positionBytes[positionByteIndex] ^= positionKey[positionKeyIndex];
										positionByteIndex++;
										positionKeyIndex++;
									}
									Charset positionCharset = StandardCharsets.UTF_8;
									reporter.report(reportName, 1, contentId, ownerId,
											StatsReporter.formatPosition(new String(positionBytes, positionCharset), itemPosition),
											(byte) 2, StatsReporter.getReportSource(gameItem), StatsReporter.getReportLabel(gameItem),
											sourceFlag, gameItem.subType, (byte) 2);
								}
							}
							// Opens the banner's target page for the Activity. This runs whether
							// or not a callback is set.
							AppManager.service.showPrompt((Activity) context,
									new GameOperationTarget(bannerItemData), bannerItemData);
							// A click action is reported only for banners with an id, using the
							// same order rule as the display report.
							if (!TextUtils.isEmpty(bannerItemData.id)) {
								int newOrder = 1;
								if (position > 1) {
									newOrder = position - 1;
								}
								try {
									newOrder = Integer.parseInt(bannerItemData.order);
								} catch (Exception e) {
								}
								BannerReporter.reportAction(bannerItemData.url,
										bannerItemData.title, newOrder, 2, bannerItemData.id, bannerItemData.img, new GameOperationTarget(bannerItemData).getPage());
							}
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
		}
	}

    @Override
    public int getViewType() {
        // Both this card and VideoFeatureCard return the shared BaseCard.VIEW_TYPE.
        return VIEW_TYPE;
    }

    @Override
	public void bindData(RecyclerView.ViewHolder holder, int position, Context context, String layoutTag) {
		// Returns without binding when the holder, its view or the context is missing.
		if (holder == null || holder.itemView == null || context == null) {
			return;
		}
		List entries;
		// The layout tag "1" uses the EntryListBuilder overload, the same as in VideoFeatureCard.
		String typeRecomment = String.valueOf(1);
		if (layoutTag.equals(typeRecomment)) {
			entries = HomePageDataMgr.SingletonHolder.INSTANCE.getEntries(HomePageDataMgr.DataType.HOME_PAGE, layoutTag, EntryListBuilder.class);
		} else {
			entries = HomePageDataMgr.SingletonHolder.INSTANCE.getEntries(HomePageDataMgr.DataType.HOME_PAGE, layoutTag);
		}
		int size = entries.size();
		// Out-of-range positions do nothing. With size 4, only positions 0 to 3 bind.
		if (position >= 0 && position <= (size - 1)) {
			PageEntry pageEntries = (PageEntry) entries.get(position);
			// Here exposure is reported before binding, and for every payload type, not only
			// banners.
			reportExpose(layoutTag, pageEntries, position);
            Object payload = pageEntries.payload;
            if (payload != null && payload instanceof BannerItemData) {
                VideoFeatureOperationCardHolder viewHolder = (VideoFeatureOperationCardHolder) holder;
                BannerItemData bannerItemData = (BannerItemData) payload;

                // Discover mode needs both the discover URL marker and a non-null discover result.
                // Otherwise the single-banner path runs.
                if (BannerItemData.DISCOVER_TYPE.equals(bannerItemData.url) && bannerItemData.getDiscoverBean() != null) {
                    viewHolder.bannerLayout.setVisibility(View.VISIBLE);
                    viewHolder.discoverContainer.setVisibility(View.GONE);
                    ResultPage result = bannerItemData.getDiscoverBean();
                    if (result != null && result.items != null && result.items.size() != 0) {
                        List<ItemInfo> items = result.items;
                        BannerData bannerData;
                        if (items != null && items.size() > 0) {
                            bannerData = new BannerData();
                            ArrayList<BannerItemData> items1 = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                ItemInfo infoBean = items.get(i);
                                List<String> tags = infoBean.tags;
                                if (tags != null && tags.size() > 0) {
                                    // At most the first two tags of each item become banner pages.
                                    // An item with three tags adds two pages, and one with no tags
                                    // adds none.
                                    for (int j = 0; j < tags.size(); j++) {
                                        if (j >= 2) {
                                            break;
                                        }
                                        // Tags that fail to convert are dropped rather than added
                                        // as null.
                                        BannerItemData itemData = BannerItemData.convertToBannerItemData(infoBean, tags.get(j));
                                        if (itemData != null) {
                                            items1.add(itemData);
                                        }
                                    }
                                }
                            }
                            bannerData.data = items1;
                        } else {
                            bannerData = null;
                        }
                        if (bannerData != null) {
                            BannerView bannerView = viewHolder.bannerView;
                            ArrayList<BannerItemData> data1 = bannerData.data;
                            // If every tag was dropped, the banner view is left with its previous
                            // data and settings.
                            if (data1 != null && data1.size() > 0) {
                                // Type, autoplay, data and interval are all set before
                                // refreshAdapter, so the adapter rebuilds with the new data.
                                bannerView.setBannerType(7);
                                bannerView.setAutoPlaying(true);
                                bannerView.setBannerData(bannerData);
                                bannerView.setIndicatorInterval(3000);
                                bannerView.refreshAdapter();
                                // The listener receives the parent banner entry and position as
                                // well as this card and the context.
                                bannerView.setBannerClickListener(new VideoFeatureBannerListener(this, context, bannerItemData, position));
                            }
                        }
                    }
                } else {
                    // The single-banner path hides the carousel container and binds the plain card
                    // through bindView.
                    viewHolder.bannerLayout.setVisibility(View.GONE);
                    viewHolder.discoverContainer.setVisibility(View.VISIBLE);
                    bindView(holder.itemView, pageEntries, position, context);
                }

            }
        }
    }

    @Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String layoutTag) {
		// attachToRoot is false because RecyclerView attaches the view itself.
		View itemView = LayoutInflater.from(context).inflate(R.layout.bbc, parent, false);
		itemView.setTag(R.id.ahw, this);
		return new VideoFeatureOperationCardHolder(itemView);
	}

    /**
     * Declares no methods. The click path casts the callback to VideoFeatureCardListener to reach
     * its reporter.
     */
    public interface OperationCallback {
    }
}
