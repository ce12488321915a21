/*
 * Drives a gift prompt in a live room through a Handler state machine. It holds shared state that
 * the listener classes read and write, and starts the animation chain that flies a gift icon into
 * the room's gift panel. Message 0 resets state: when active it schedules a tagged request (2),
 * optionally a text request (3), and sends a metrics report; when inactive it leads to a room
 * refresh. Message 2 sends a request to requestUrl and arms a check (103) that refreshes the room
 * via message 16 if state is still 2. Message 102 builds the flying views and chains
 * ProgressUpdateListener, FlyToTargetListener and CleanupListener. The callback is cast to
 * GiftMsgHandler throughout.
 */
package app.chatui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat3.PaintFactory;
import app.chat.join.DialogSlot;
import app.crypto.XorCodec;
import app.livechat.GiftMsgHandler;
import app.net5.TextResponseRequest;
import app.ads.query.Logger2;
import app.async.pool.ParamEncoder;
import app.dialog22.TaskRunnable;
import app.request17.TaggedRequest;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import com.app.immsg.msg.GiftMsgContent;
import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GiftAnimator {
    /**
     * Chooses in message 0 between scheduling the requests and the delayed room refresh.
     */
    public boolean active;
    /**
     * Only gates message 3, and only together with longInterval.
     */
    public final boolean repeatable;
    public View parentView;
    public Context context;
    public RelativeLayout giftLayout;
    /**
     * Set to 0 by message 0, 2 by message 2 and 3 by message 3; message 103 compares it with 2 to
     * decide on a refresh.
     */
    public int state = 0;
    public String giftUrl;
    /**
     * Used as the URL of the tagged request sent by message 2.
     */
    public String requestUrl = "";
    /**
     * CleanupListener passes this to the callback at the end of the fly animation; it stays null
     * unless assigned.
     */
    public GiftMsgContent giftContent = null;
    /**
     * Selects a 90 s instead of a 32 s delay before message 2, and together with repeatable
     * enables message 3 at 30 s.
     */
    public boolean longInterval = false;

    public Callback2 callback;

    /**
     * Receives the gift content once the fly-to-target animation has finished.
     */
    public interface Callback2 {
        void onGiftMessage(GiftMsgContent gift);
    }

    public GiftAnimator(Context context, View parentView, boolean active, boolean repeatable, boolean longInterval, Callback2 callback) {
        this.callback = callback;
        this.parentView = parentView;
        this.context = context;
        this.active = active;
        this.repeatable = repeatable;
        this.longInterval = longInterval;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Boxed zero used as the value for the three zero-valued metrics.
            Integer zero = 0;
            switch (msg.what) {
                // Timing examples: with active, repeatable and longInterval, message 3 fires at 30
                // s and message 2 at 90 s. With active alone, only message 2 fires, at 32 s.
                case 0:
                    state = 0;
                    if (active) {
                        if (repeatable && longInterval) {
                            sendEmptyMessageDelayed(3, 1000 * 30);
                        }
                        sendEmptyMessageDelayed(2, longInterval ? 1000 * 90 : 32000);

                        GiftMsgHandler giftMsgHandler = (GiftMsgHandler) callback;
                        // The report is sent only when room info exists. It carries the user id
                        // (empty if null), a count of 1, the room id (empty if null) and three
                        // zeros.
                        if (giftMsgHandler.room.roomInfo != null) {
                            byte[] encoded = {};
                            XorCodec codec = CryptoTables.xorCodec;
                            MetricsReporter reporter = MetricsReporter.create(codec.decode(encoded, new byte[]{}));
                            String userKey = codec.decode(new byte[]{}, new byte[]{});
                            String userId = UserManager.instance.getUserId();
                            reporter.put(userKey, userId == null ? "" : userId);
                            String countKey = codec.decode(new byte[]{}, new byte[]{});
                            reporter.params.put(countKey, Integer.valueOf(1));
                            String roomKey = codec.decode(new byte[]{}, new byte[]{});
                            String roomId = giftMsgHandler.room.roomInfo.roomId;
                            reporter.put(roomKey, roomId != null ? roomId : "");
                            String firstZeroKey = codec.decode(new byte[]{}, new byte[]{});
                            reporter.params.put(firstZeroKey, zero);
                            String secondZeroKey = codec.decode(new byte[]{}, new byte[]{});
                            reporter.params.put(secondZeroKey, zero);
                            String thirdZeroKey = codec.decode(new byte[]{}, new byte[]{});
                            reporter.params.put(thirdZeroKey, zero);
                            reporter.send();
                        }
                    } else {
                        // In the inactive case, a TaskRunnable built with this handler and 16 runs
                        // after 1 s. Message 16 below performs the room refresh.
                        postDelayed(new TaskRunnable(this, 16), 1000);
                    }
                    break;
                // Refreshes the room's gift view and releases the flipper slot if there is one. It
                // is reached from the inactive path and from the 103 check.
                case 16:
                    GiftMsgHandler giftMsgHandler = (GiftMsgHandler) callback;
                    giftMsgHandler.room.refreshGiftView();
                    DialogSlot flipperView = giftMsgHandler.room.flipperView;
                    if (flipperView != null) {
                        flipperView.release(giftMsgHandler.room);
                    }
                    break;
                case 2:
                    // State is set before the request goes out, so the 103 check can see it.
                    GiftAnimator.this.state = 2;
                    TaggedRequest request = new TaggedRequest(requestUrl, 1, new GiftAnswerCallback(GiftAnimator.this));
                    HttpManager.b().c(request);
                    byte[] firstEncoded = {};
                    byte[] firstKey = {-14, 57};
                    int idx = 0;
                    int keyIdx = 0;
                    while (idx < 21) {
                        if (keyIdx >= 2) {
                            keyIdx = 0;
                        }
                        firstEncoded[idx] ^= firstKey[keyIdx];
                        idx++;
                        keyIdx++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(firstEncoded, charset);
                    byte[] secondEncoded = {};
                    byte[] secondKey = {-56, 35};
                    int idx2 = 0;
                    int keyIdx2 = 0;
                    while (idx2 < 10) {
                        if (keyIdx2 >= 2) {
                            keyIdx2 = 0;
                        }
                        secondEncoded[idx2] ^= secondKey[keyIdx2];
                        idx2++;
                        keyIdx2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    new String(secondEncoded, charset2);
                    System.currentTimeMillis();
                    // After 8 s, message 103 checks whether state is still 2 and, if so, refreshes
                    // after another 8 s. With no state change, the room is refreshed about 16 s
                    // after message 2.
                    handler.sendEmptyMessageDelayed(103, 1000 * 8);
                    break;

                case 103:
                    if (GiftAnimator.this.state == 2) {
                        sendEmptyMessageDelayed(16, 1000 * 8);
                    }
                    break;
                case 3:
                    GiftAnimator.this.state = 3;
                    // Logger2 is given this GiftAnimator to handle the text response.
                    TextResponseRequest textRequest = new TextResponseRequest(new Logger2(GiftAnimator.this));
                    HttpManager.b().c(textRequest);
                    break;

                case 102:
                    // The code assumes anim_li exists in parentView; if gift_linear is missing,
                    // nothing is added or animated.
                    ViewGroup animLayout = (ViewGroup) parentView.findViewById(R.id.anim_li);
                    View giftLinear = animLayout.findViewById(R.id.gift_linear);
                    if (giftLinear != null) {
                        int[] location = new int[2];
                        giftLinear.getLocationInWindow(location);
                        // flyView shows the gift image with default_cover as placeholder.
                        // countView is the x_bg badge, kept transparent until
                        // ProgressUpdateListener fades it in.
                        final RemoteImageView flyView = new RemoteImageView(context, null);
                        flyView.loadImage(giftUrl, R.drawable.default_cover);

                        BitmapGuardImageView countView = new BitmapGuardImageView(context);
                        countView.setImageResource(R.drawable.x_bg);
                        countView.setAlpha(0f);
                        ((ViewGroup) parentView).addView(flyView);
                        ((ViewGroup) parentView).addView(countView);
                        {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flyView.getLayoutParams();
                            layoutParams.topToTop = 0;
                            layoutParams.startToStart = 0;
                            // Both views are 34dp squares placed 40dp above gift_linear's window
                            // position; countView sits 60dp further right. The casts rely on
                            // parentView being a ConstraintLayout.
                            layoutParams.leftMargin = location[0];
                            layoutParams.topMargin = location[1] - ScreenUtils.dpToPixelsRounded(40);
                            layoutParams.width = ScreenUtils.dpToPixelsRounded(34);
                            layoutParams.height = ScreenUtils.dpToPixelsRounded(34);
                            flyView.setLayoutParams(layoutParams);
                        }
                        {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) countView.getLayoutParams();
                            layoutParams.topToTop = 0;
                            layoutParams.startToStart = 0;
                            layoutParams.leftMargin = location[0] + ScreenUtils.dpToPixelsRounded(60);
                            layoutParams.topMargin = location[1] - ScreenUtils.dpToPixelsRounded(40);
                            layoutParams.width = ScreenUtils.dpToPixelsRounded(34);
                            layoutParams.height = ScreenUtils.dpToPixelsRounded(34);
                            countView.setLayoutParams(layoutParams);
                        }

                        countView.getLocationInWindow(new int[2]);

                        final ViewGroup toGiftViewGroup = (ViewGroup) animLayout.findViewById(R.id.ant_gift_view);
                        if (toGiftViewGroup != null) {
                            View showGiftCountTv = parentView.findViewById(R.id.emo_gift_tv_show);
                            if (showGiftCountTv != null) {
                                int[] showGiftForCountXY = new int[2];
                                showGiftCountTv.getLocationInWindow(showGiftForCountXY);
                                // The badge ends at showGiftCountTv's position and shrinks to
                                // nothing. X moves by target x - (gift x + 60dp). Y starts 34dp up
                                // and ends at target y - gift y - 34dp + 40dp. Example: gift at
                                // (100, 500) and target at (250, 900) give an X end of 150 -
                                // px(60) and a Y end of 400 - px(34) + px(40).
                                ObjectAnimator transX = ObjectAnimator.ofFloat(countView, View.TRANSLATION_X, new float[]{0, showGiftForCountXY[0] - location[0] - ScreenUtils.dpToPixelsRounded(60)});
                                ObjectAnimator transY =
                                        ObjectAnimator.ofFloat(countView, View.TRANSLATION_Y, new float[]{-ScreenUtils.dpToPixelsRounded(34), showGiftForCountXY[1] - location[1] - ScreenUtils.dpToPixelsRounded(34) + ScreenUtils.dpToPixelsRounded(40)});
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(countView, View.SCALE_X, new float[]{1, 0});
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(countView, View.SCALE_Y, new float[]{1, 0});
                                AnimatorSet animatorSet = PaintFactory.createAnimatorSet(300);
                                animatorSet.addListener(new FlyToTargetListener(GiftAnimator.this, animLayout, countView));

                                animatorSet.playTogether(transX, transY, scaleX, scaleY);

                                // the badge only starts flying once the gift icon animation has finished
                                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 10);
                                // Runs from 1 to 10 over 500 ms. ProgressUpdateListener uses the
                                // values to move the gift image and holds animatorSet until the
                                // end.
                                valueAnimator.setDuration(500);
                                valueAnimator.addUpdateListener(new ProgressUpdateListener(GiftAnimator.this, flyView, toGiftViewGroup, countView, animatorSet));
                                valueAnimator.start();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
