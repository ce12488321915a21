/*
 * Fills the dynamic detail screen once the post has been fetched. On a successful result it stores
 * the DynamicBean on the activity, inflates and wires the MomentActionBar for a video or picture
 * post and formats its counts. It then builds the comment, likes and reward pages of the
 * activity's ViewPager with their titles. The like callback it installs keeps the likes page's
 * list in step with the current user's like state. Loading is dismissed first on every result, so
 * a failed or mistyped result leaves the screen without content.
 */
package app.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;
import app.ui.corner.BlurView;
import likes.LikesListItems;
import app.dynamic.listener.MomentActionBar;
import app.dynamic.view.AtMentionHandler;
import app.dynamic.view.ConsumeLongClickListener;
import app.dynamic.view.ContentActionClickListener;
import app.dynamic.view.DynamicDetailClickListener;
import app.dynamic.view.DynamicViewHelper;
import app.dynamic.view.RewardUserClickConsumer;
import app.res.ResourceProvider;
import app.session.UserManager;
import text.StringListHelper;
import app.dynamic.ui.DynamicPageChangeListener;
import app.dynamic.ui.RewardListConsumer;
import app.dynamic.ui.SwipeBackTouchListener;
import app.widget.BitmapGuardImageView;
import app.widget.MentionTextView;
import app.widget.NullSafeTextView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.VideoPlayerContainer;

import com.beldetia.dynamic.fragment.GarmeVioFragment;
import com.beldetia.dynamic.model.GarmeVioListBean;
import com.beldetia.follow.DynamicType;
import com.beldetia.follow.adapter.MomentDetailPagerAdapter;
import com.beldetia.follow.adapter.MomentPicAdapter;
import com.beldetia.follow.adapter.SpacesItemDecoration;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.beldetia.follow.bean.DynamicLikesBean;
import com.beldetia.follow.bean.PicInfo;
import com.beldetia.follow.fragment.CommentFragment;
import com.beldetia.follow.fragment.LikesFragment;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.List;

public class DynamicDataLoader implements ResultCallback {

	public final DynamicDetailActivity activity;

	public DynamicDataLoader(DynamicDetailActivity context) {
		this.activity = context;
	}

	/**
	 * Only statusCode 1 with a DynamicBean payload counts as success; any other pair does nothing
	 * beyond hiding the loading indicator.
	 */
	@Override
	public void onResult(int statusCode, Object data) {
		activity.dismissLoading();
		if (statusCode == 1 && data instanceof DynamicBean) {
			activity.dynamicBean = (DynamicBean) data;
			// bizC and bizD replace the fetched bean's values only when both are non-empty; if
			// either is missing, the server values are kept.
			if (!TextUtils.isEmpty(activity.bizC) && !TextUtils.isEmpty(activity.bizD)) {
				activity.dynamicBean.setC(activity.bizC);
				activity.dynamicBean.setD(activity.bizD);
			}

			MomentActionBar momentView = activity.momentView;
			DynamicBean bean = activity.dynamicBean;
			MomentActionBar.MomentActionCallback callback = new MomentActionBar.MomentActionCallback() {
				// Runs after a like toggle. The list is touched only when the likes page exists,
				// is alive and the toggle succeeded. The bean's is_liked value then decides
				// between removing the current user (not 1) and inserting them at the top (1).
				// attachLiveData runs in every case.
				@Override
				public void onLikeResult(boolean success) {
					BaseFra fra = activity.likesFragment;
					if (fra != null && fra.isActivityAlive() && success) {
						LikesFragment fragment = activity.likesFragment;
						int isLiked = activity.dynamicBean.getIs_liked();
						if (fragment.isActivityAlive() && fragment.items != null) {
							if (isLiked != 1) {
								// Remove the current user's entry from the likes list.
								int i = 0;
								// Skips every item that is not a DynamicLikesBean with the current
								// user's uid, and removes only the first match.
								while (i < fragment.items.size()) {
									Object item = fragment.items.get(i);
									if (!(item instanceof DynamicLikesBean)
											|| !TextUtils.equals(((DynamicLikesBean) item).getUid(), UserManager.instance.getUserId())) {
										i++;
										continue;
									}
									fragment.items.remove(i);
									// For example, [me, End] becomes [End]. Any list left with a
									// single element is cleared and the empty view is shown.
									if (fragment.items.size() == 1) {
										fragment.items.clear();
										fragment.emptyView.setVisibility(View.VISIBLE);
									}
									break;
								}
								fragment.adapter.notifyDataSetChanged();
							} else {
								DynamicLikesBean likesBean = new DynamicLikesBean();
								likesBean.setNickname(UserManager.instance.getUserInfo().nickname);
								likesBean.setUid(UserManager.instance.getUserInfo().userId);
								likesBean.setFace(UserManager.instance.getUserInfo().avatar);
								if (UserManager.instance.getUserInfo().avatarFrameInfo != null) {
									likesBean.setMarquee(UserManager.instance.getUserInfo().avatarFrameInfo.payInfo);
								}
								// The new entry goes to position 0. If the list was empty it now
								// holds one item, so an EndItem is appended, giving the
								// two-element shape that the removal branch reduces back to empty.
								fragment.items.add(0, likesBean);
								if (fragment.items.size() == 1) {
									fragment.items.add(new LikesListItems.EndItem());
								}
								fragment.emptyView.setVisibility(View.GONE);
								fragment.adapter.notifyDataSetChanged();
							}
						}
					}
					DynamicDetailActivity.attachLiveData(activity);
				}
			};
			momentView.bean = bean;
			momentView.callback = callback;
			View view;
			// Video posts inflate a layout with a video cover and container; other types get one
			// with a picture list and a link row. Both layouts must contain the shared views
			// looked up after this branch, since those are used without null checks.
			if (bean.getType() == DynamicType.VIDEO.getVal()) {
				view = LayoutInflater.from(momentView.context).inflate(R.layout.cfh, momentView);
				momentView.videoCover = (VideoPlayerContainer) view.findViewById(R.id.boq);
				ShapeImageView playIcon = (ShapeImageView) view.findViewById(R.id.evv);
				ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.hvj);
				momentView.videoContainer = (FrameLayout) view.findViewById(R.id.gng);
				ConstraintLayout videoLayout = (ConstraintLayout) view.findViewById(R.id.bny);
			} else {
				view = LayoutInflater.from(momentView.context).inflate(R.layout.cfg, momentView);
				momentView.picRecyclerView = (RecyclerView) view.findViewById(R.id.bof);
				momentView.linkLayout = (LinearLayout) view.findViewById(R.id.fvv);
			}
			momentView.contentView = (MentionTextView) view.findViewById(R.id.bnk);
			momentView.contentView.setOnLongClickListener(new ConsumeLongClickListener(momentView));
			momentView.commentIcon = (BitmapGuardImageView) view.findViewById(R.id.bni);
			momentView.commentCountView = (NullSafeTextView) view.findViewById(R.id.awr);
			momentView.likeIcon = (RetryImageView) view.findViewById(R.id.boa);
			momentView.likeCountView = (NullSafeTextView) view.findViewById(R.id.fnn);
			momentView.shareIcon = (BitmapGuardImageView) view.findViewById(R.id.bok);
			momentView.shareCountView = (NullSafeTextView) view.findViewById(R.id.bol);
			momentView.tagsView = (TextView) view.findViewById(R.id.ibx);
			momentView.tagsView.setOnClickListener(momentView);
			momentView.rewardIcon = (ShapeImageView) view.findViewById(R.id.iv_reward_icon);
			momentView.rewardView = (LMAppCompatTextView) view.findViewById(R.id.kyd);
			momentView.payIcon = (ShapeImageView) view.findViewById(R.id.epz);
			momentView.paidCountView = (LMAppCompatTextView) view.findViewById(R.id.kvk);
			momentView.rewardUsersLayout = (FrameLayout) view.findViewById(R.id.ijt);
			view.findViewById(R.id.bnt).setVisibility(View.GONE);
			momentView.blurView = (BlurView) view.findViewById(R.id.bnf);
			momentView.priceText = (LMTextView) view.findViewById(R.id.hfu);
			momentView.blurView.setOnClickListener(momentView);
			new LinearLayoutManager(momentView.getContext()).setOrientation(LinearLayoutManager.HORIZONTAL);
			momentView.likeIcon.setOnClickListener(momentView);
			momentView.likeCountView.setOnClickListener(momentView);
			momentView.shareIcon.setOnClickListener(momentView);
			momentView.shareCountView.setOnClickListener(momentView);
			momentView.commentIcon.setOnClickListener(momentView);
			momentView.commentCountView.setOnClickListener(momentView);
			momentView.rewardIcon.setOnClickListener(momentView);
			momentView.rewardView.setOnClickListener(momentView);
			momentView.payIcon.setOnClickListener(momentView);
			momentView.paidCountView.setOnClickListener(momentView);
			List<GarmeVioListBean> rewardUsers = bean.getReward_user_info();
			FrameLayout rewardLayout = momentView.rewardUsersLayout;
			// Reward avatars are drawn only when their container was found in the inflated layout.
			if (rewardLayout != null && momentView.bean != null) {
				DynamicViewHelper.renderRewardAvatars(rewardLayout, rewardUsers, 1, new RewardUserClickConsumer(momentView));
			}
			List<DynamicBean.Tags> tags = bean.getTags();
			int shareCount = bean.getShare_count();
			DynamicViewHelper.bindTags(momentView.tagsView, tags);
			momentView.updateLikeIcon(false, bean.getIs_liked(), momentView.likeIcon);
			NullSafeTextView likeCountView = momentView.likeCountView;
			long commentCount = 0L;
			long likeCount;
			// like_count arrives as a string. "12" is shown as formatCount(12), while an empty or
			// non-numeric value such as "abc" falls back to 0 instead of throwing.
			try {
				if (!TextUtils.isEmpty(bean.getLike_count())) {
					likeCount = Long.valueOf(bean.getLike_count());
				} else {
					likeCount = 0L;
				}
			} catch (NumberFormatException e) {
				likeCount = 0L;
			}
			likeCountView.setAppText(CommonsSDK.formatCount(likeCount));
			momentView.shareCountView.setAppText(CommonsSDK.formatCount(shareCount));
			NullSafeTextView commentCountView = momentView.commentCountView;
			// commentCount starts at 0, so the same fallback applies here without an else branch.
			try {
				if (!TextUtils.isEmpty(bean.getComment_count())) {
					commentCount = Long.valueOf(bean.getComment_count());
				}
			} catch (NumberFormatException e) {
				// an unparsable count is shown as zero
			}
			commentCountView.setAppText(CommonsSDK.formatCount(commentCount));
			// The pay icon and paid count are visible only for posts priced above 0.
			if (bean.getPrice() > 0) {
				momentView.payIcon.setVisibility(View.VISIBLE);
				momentView.paidCountView.setVisibility(View.VISIBLE);
				momentView.paidCountView.setAppText(CommonsSDK.formatCount(bean.getPaid_Count()));
			} else {
				momentView.payIcon.setVisibility(View.GONE);
				momentView.paidCountView.setVisibility(View.GONE);
			}
			DynamicContentBean content = bean.getContent();
			// Without a content object, the text, media and bindPrice steps are skipped, but the
			// pages below are still built.
			if (content != null) {
				String text = content.getText();
				momentView.contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
				momentView.contentView.setColorText(content.getText());
				momentView.contentView.setNickNameClickListener(new AtMentionHandler(momentView, bean));
				if (bean.getType() == DynamicType.VIDEO.getVal()) {
					DynamicViewHelper.resizeByVideoRatio(momentView.getContext(), bean, momentView.videoContainer);
					// The cover loads only when video data is present; the container's click
					// listener is set either way.
					if (content.getVideo() != null) {
						VideoPlayerContainer videoCover = momentView.videoCover;
						String coverUrl = content.getVideo().getCover_url();
						videoCover.imageView.load(coverUrl, R.drawable.bfm);
					}
					momentView.videoContainer.setOnClickListener(new DynamicDetailClickListener(momentView, bean));
				} else if (bean.getType() == DynamicType.PIC.getVal()) {
					List<PicInfo> pic = content.getPic();
					// Pictures are bound only for a non-empty list. The spacing decoration is
					// added only when none exists, and the adapter is created only once, so
					// binding the same bar again neither stacks spacing nor replaces the adapter.
					if (pic != null && pic.size() > 0) {
						momentView.picRecyclerView.setNestedScrollingEnabled(false);
						if (momentView.picRecyclerView.getItemDecorationCount() == 0) {
							int spacing = (int) ResourceProvider.getInstance().getDimension(R.dimen.act);
							momentView.picRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, spacing));
						}
						if (momentView.picAdapter == null) {
							momentView.picAdapter = new MomentPicAdapter(momentView.context, true);
						}
						// A one-column grid lays the pictures out vertically.
						momentView.picRecyclerView.setLayoutManager(new GridLayoutManager(momentView.context, 1));
						momentView.picRecyclerView.setAdapter(momentView.picAdapter);
						momentView.picAdapter.setData(bean);
						LinearLayout linkLayout;
						// The link row replaces the share controls when the content carries an H5
						// or app URL and the link layout was found. Otherwise the share controls
						// show and the link row is hidden.
						if ((!TextUtils.isEmpty(content.getH5_url()) || !TextUtils.isEmpty(content.getAppUrl()))
								&& (linkLayout = momentView.linkLayout) != null) {
							linkLayout.setVisibility(View.VISIBLE);
							momentView.shareIcon.setVisibility(View.GONE);
							momentView.shareCountView.setVisibility(View.GONE);
							momentView.linkLayout.setOnClickListener(new ContentActionClickListener(momentView, content, bean));
						} else {
							momentView.shareIcon.setVisibility(View.VISIBLE);
							momentView.shareCountView.setVisibility(View.VISIBLE);
							momentView.linkLayout.setVisibility(View.GONE);
						}
					}
				}
				momentView.bindPrice(bean);
			}

			// The pages are added in the order comment, likes, reward, and the three titles below
			// follow the same order, since both lists go to the pager adapter together.
			CommentFragment commentFragment = new CommentFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable(CommentFragment.ARG_DYNAMIC, activity.dynamicBean);
			bundle.putInt(CommentFragment.ARG_SOURCE_TYPE, activity.sourceType);
			commentFragment.setArguments(bundle);
			activity.commentFragment = commentFragment;
			activity.fragments.add(commentFragment);
			LikesFragment likesFragment = new LikesFragment();
			Bundle likesBundle = new Bundle();
			// The likes page gets only the activity's feedId, while the comment page gets the
			// whole fetched bean.
			likesBundle.putString(LikesFragment.KEY_FEED_ID, activity.feedId);
			likesBundle.putInt(LikesFragment.KEY_SOURCE_TYPE, activity.sourceType);
			likesFragment.setArguments(likesBundle);
			activity.likesFragment = likesFragment;
			activity.fragments.add(likesFragment);
			String feedId = activity.feedId;
			// The reward page hands its data to RewardListConsumer, which holds the activity.
			RewardListConsumer rewardListener = new RewardListConsumer(activity);
			GarmeVioFragment rewardFragment = new GarmeVioFragment();
			rewardFragment.dataConsumer = rewardListener;
			Bundle rewardBundle = new Bundle();
			rewardBundle.putString(GarmeVioFragment.ARGUMENT_KEY, feedId);
			rewardFragment.setArguments(rewardBundle);
			activity.rewardFragment = rewardFragment;
			activity.fragments.add(rewardFragment);
			StringListHelper.addString(R.string.gay, activity.names);
			StringListHelper.addString(R.string.byc, activity.names);
			activity.names.add(ResourceProvider.getInstance().getString(R.string.jms));
			MomentDetailPagerAdapter adapter = new MomentDetailPagerAdapter(activity.getSupportFragmentManager(), activity.fragments, activity.names);
			activity.loadingView.setAdapter(adapter);
			// With three pages, an offscreen limit of 2 keeps every page attached while swiping.
			activity.loadingView.setOffscreenPageLimit(2);
			activity.loadingView.addOnPageChangeListener(new DynamicPageChangeListener(activity));
			activity.moreButton.setViewPager(activity.loadingView);
			activity.loadingView.getParent();
			activity.loadingView.setOnTouchListener(new SwipeBackTouchListener(activity));

			// Once the pages exist, the keyboard helper, the bar's counts and the live data are
			// bound to the fetched bean.
			activity.keyboardHelper.bind(activity.dynamicBean, true, false, true);
			activity.momentView.bindCounts(activity.dynamicBean);
			DynamicDetailActivity.attachLiveData(activity);

			// Only page flags 1 and 2 schedule a delayed task, run 300 ms after binding.
			if (activity.pageFlag == 1 || activity.pageFlag == 2) {
				activity.mainHandler.postDelayed(new androidx.core.widget.c_2(this, 7), 300L);
			}
		}
	}

}
