package app.dynamic;

import android.net.Uri;

import app.async.MainHandler;
import model.ShareInfo;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.widget.ImageRequestFactory;

import com.beldetia.follow.fragment.MomentsFragment;
import com.beldetia.follow.message.DynamicConstant;
import com.beldetia.live.utils.CommonsSDK;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.plusme.live.R;

public class TopicHeaderCallback implements ResultCallback {
    public final DynamicDetailActivity2 activity;

    public TopicHeaderCallback(DynamicDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && data != null && (data instanceof ShareInfo)) {
                    ShareInfo shareInfo = (ShareInfo) data;
                    activity.titleView.setText(shareInfo.title);
                    activity.contentText.setText(shareInfo.title);
                    if (shareInfo.viewCount >= 1000000L) {
                        activity.timeText.setText(ResourceProvider.getInstance().getFormattedString(R.string.kbr, CommonsSDK.formatCount(shareInfo.viewCount)));
                    } else {
                        activity.timeText.setText(ResourceProvider.getInstance().getFormattedString(R.string.kbr, String.valueOf(shareInfo.viewCount)));
                    }

                    if (shareInfo.postCount >= 1000000L) {
                        activity.countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.kbd, CommonsSDK.formatCount(shareInfo.postCount)));
                    } else {
                        activity.countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.kbd, String.valueOf(shareInfo.postCount)));
                    }
                    activity.replyButton.loadImage(shareInfo.imageUrl, R.drawable.bzd);
                    // Show the same image blurred in the background view
                    DraweeView view = activity.avatarView;
                    String url = shareInfo.imageUrl;
                    try {
                        Uri uri = Uri.parse(url);
                        IterativeBoxBlurPostProcessor processor = new IterativeBoxBlurPostProcessor(4, 4);
                        ImageRequestBuilder builder = ImageRequestFactory.createRequest(uri, null);
                        builder.setPostprocessor(processor);
                        ImageRequest request = builder.build();
                        view.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                .setOldController(view.getController())).setImageRequest(request).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.nicknameText.setText(shareInfo.description);
                    MomentsFragment frag = MomentsFragment.newInstance(DynamicConstant.DYNAMIC_TOPIC_URL.getVal(), UserManager.instance.getToken(), 5, activity.feedId, true);
                    activity.getSupportFragmentManager().beginTransaction().add(R.id.bnj, frag).commitAllowingStateLoss();
                }
                activity.dismissLoading();
            }
        });
    }
}
