/*
 * Shows a full-screen check-in result dialog with up to three reward slots and then flies each
 * reward icon to a target point on screen. setData stores the result and style, and bindData finds
 * the views, hides every slot and fills one slot per reward with its icon, amount and name. onShow
 * posts message 18 with a 3000 ms delay. The handler then hides the container and animates each
 * fly icon from its slot along a curved path while it shrinks. release cancels the latest
 * animation and drops any pending message so the handler no longer reaches the views.
 */
package com.beldetia.user.task;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.checkin.BezierEvaluator;
import app.checkin.CheckInHideListener;
import app.checkin.CheckInMoveUpdateListener;

import com.beldetia.user.checkin.presenter.info.CheckInResult;
import com.beldetia.user.checkin.presenter.info.RewardItem;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.Ciphers;
import crypto.StringCipher;
import app.util3.ScreenUtils;
import app.res.ResourceProvider;
import app.text3.ViewUtils;

import app.widget.BitmapGuardImageView;
import app.widget.LoadingImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Serves as its own show listener: buildDialog registers this instance, so onShow runs when the
 * built Dialog2 appears.
 */
public class CheckInResultLMDialog extends LMDialogProxy implements Dialog2.OnShowListener {

    // 常量：签到弹窗样式
    private static final int STYLE_NORMAL = 1;
    /**
     * bindData compares style with these two values; with any other value iconView keeps its
     * layout image and only the day-count title is set.
     */
    private static final int STYLE_SENIOR = 2;

    // 数据相关
    public CheckInResult result;
    public int style;
    /**
     * Copied into targetPosition by bindData when non-null; setData resets it to null on every
     * call.
     */
    public int[] initialPosition; // 初始位置
    /**
     * Window coordinates {x, y} that the icons fly toward; when it is null or empty, onShow posts
     * nothing and the handler returns early.
     */
    public int[] targetPosition;  // 目标位置
    /**
     * The same list object as result.rewards, assigned in bindData; the handler reads it to bound
     * the number of icons it animates.
     */
    public ArrayList<RewardItem> rewardItems; // 奖励列表

    // 视图缓存
    public LMTextView titleView;
    public BitmapGuardImageView closeButton;
    /**
     * amountViews, nameViews and rewardIcons are parallel arrays indexed by slot 0 to 2 and filled
     * in bindData; hideAllViews dereferences every element, so each must be non-null by the time
     * it runs.
     */
    public TextView[] amountViews = new TextView[3];
    public TextView[] nameViews = new TextView[3];
    public ShapeImageView iconView;
    public ConstraintLayout containerLayout;
    public RemoteImageView[] rewardIcons = new RemoteImageView[3];
    // 动画相关
    public AnimatorSet animatorSet;
    /**
     * In milliseconds, applied to the whole AnimatorSet so scale and path finish together.
     */
    public int flyDuration = 700; // 飞行动画时长
    /**
     * Separate views from rewardIcons: these are the ones that move, and bindData loads them with
     * the same reward icon.
     */
    public ShapeImageView[] flyIcons = new ShapeImageView[3]; // 用于动画的奖励图标
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog; only
     * message 18, posted by onShow, is handled.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 18) {
                // Any missing piece makes the handler return before hiding the container, so the
                // dialog stays as it was.
                if (containerLayout == null || targetPosition == null || targetPosition.length == 0 ||
                        flyIcons == null || rewardItems == null || rewardItems.isEmpty() || !isDataReady()) {
                    return; // 关键：参数无效时不执行动画
                }
                // Hiding the container leaves only the fly icons visible during the flight.
                containerLayout.setVisibility(View.INVISIBLE);
                byte[] data = {};
                byte[] key = {91, 36};
                int dataIndex = 0;
                int keyIndex = 0;
                while (dataIndex < 8) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[dataIndex] ^= key[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                int length = flyIcons.length;
                int size = rewardItems.size();
                // Bounded by both the three fly icons and the reward count: with two rewards,
                // slots 0 and 1 animate and slot 2 stays untouched.
                for (int i = 0; i < length; i++) {
                    if (i >= size) break;
                    ShapeImageView reward = flyIcons[i];
                    if (reward == null) {
                        continue; // 跳过空Item
                    }
                    reward.setVisibility(View.VISIBLE);
                    int[] startPosition = new int[2];

                    if (i >= rewardIcons.length || rewardIcons[i] == null) {
                        continue; // 跳过无效索引
                    }

                    ImageView img = rewardIcons[i];
                    // The start point is the on-window location of the slot's visible reward icon,
                    // so the copy starts where the reward is drawn.
                    img.getLocationInWindow(startPosition);

                    // Shares the targetPosition array, so every icon in this pass heads to the
                    // same point.
                    int[] endPosition = targetPosition;
                    byte[] logBytes = {};
                    StringCipher cipher = Ciphers.stringCipher;
                    cipher.decrypt(logBytes, new byte[]{});
                    Objects.toString(reward);
                    cipher.decrypt(new byte[]{}, new byte[]{});
                    int startX = startPosition[0];
                    cipher.decrypt(new byte[]{}, new byte[]{});
                    int startY = startPosition[1];
                    cipher.decrypt(new byte[]{}, new byte[]{});
                    int endX = endPosition[0];
                    cipher.decrypt(new byte[]{}, new byte[]{});
                    int endY = endPosition[1];
                    if (endPosition.length == 0) {
                        dismiss();
                        continue;
                    }
                    PointF pS = new PointF();
                    PointF pE = new PointF();
                    PointF pM = new PointF();

                    pS.x = startPosition[0];
                    pS.y = startPosition[1];

                    // The end point is shifted 20 dp left and 40 dp up from the target; at density
                    // 2, target (500, 1200) becomes (460, 1120).
                    pE.x = endPosition[0] - ScreenUtils.dpToPixelsRounded(20.0F);
                    pE.y = endPosition[1] - ScreenUtils.dpToPixelsRounded(40.0F);

                    // The control point is a fixed 300 px right of and 500 px above the start,
                    // independent of density, which bows the path up and right; start (100, 800)
                    // gives control (400, 300).
                    pM.x = pS.x + 300.0F;
                    pM.y = pS.y - 500.0F;
                    // Both axes shrink from full size to a tenth over the same duration as the
                    // path.
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(reward, View.SCALE_X, 1.0f, 0.1f); // X轴缩放
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(reward, View.SCALE_Y, 1.0f, 0.1f); // Y轴缩放

                    // 曲线路径动画
                    ValueAnimator pathAnimator = ValueAnimator.ofObject(new BezierEvaluator(pM), pS, pE);
                    // Path updates go to CheckInMoveUpdateListener, built with this dialog and the
                    // icon being moved.
                    pathAnimator.addUpdateListener(new CheckInMoveUpdateListener(CheckInResultLMDialog.this, reward));
                    // A new set per icon; the field keeps only the most recent one, which is the
                    // one release can cancel.
                    animatorSet = new AnimatorSet();
                    animatorSet.setDuration(flyDuration);
                    animatorSet.playTogether(scaleXAnimator, scaleYAnimator, pathAnimator);
                    animatorSet.start();
                    // Added after start(); the set ends on a later frame, so this listener is in
                    // place before the end is reported.
                    animatorSet.addListener(new CheckInHideListener(CheckInResultLMDialog.this, reward));
                }
            }
        }
    };

    static {
        byte[] data = {};
        byte[] key = {-27, -100};
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < 19) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public CheckInResultLMDialog(Context context) {
        super(context);
        new Handler(Looper.getMainLooper());
    }

    // 构建弹窗
    @Override
    public Dialog2 buildDialog(Context context) {
        // Builds a full-screen window that an outside touch does not close, with this instance as
        // show listener.
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        byte[] idBytes = {};
        byte[] idKey = {-122, 23};
        int length = idBytes.length;
        int keyLength = idKey.length;
        int dataIndex = 0;
        int keyIndex = 0;
        // XORs each byte of idBytes with idKey, cycling the key index back to 0 after keyLength
        // bytes, and uses the UTF-8 result as the dialog id.
        while (dataIndex < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            idBytes[dataIndex] ^= idKey[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(idBytes, charset);
        builder.setLayout(R.layout.rf, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        builder.setCanceledOnTouchOutside(false);
        builder.onShowListener = this;
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        builder.dimAmount = 0.0F;

        return builder.build();
    }

    @Override
    public void onShow(Dialog2 dialog) {
        // The result stays on screen for 3000 ms before the icons fly; without a target nothing is
        // posted and the dialog waits for the close button.
        if (targetPosition != null && targetPosition.length > 0) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(18, 3000L);
            }
        }
    }

    // -------------------------- 数据绑定 --------------------------

    @Override
    public void bindData() {
        //设置HOST的大小
        Host host = getHost();
        // Sizes the host window to match its parent, like the dialog layout itself.
        if (host != null) {
            ((WindowHelper) host).setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        titleView = (LMTextView) findView(R.id.apa);
        closeButton = (BitmapGuardImageView) findView(R.id.aol);
        rewardIcons[0] = (RemoteImageView) findView(R.id.aot);
        nameViews[0] = (LMTextView) findView(R.id.ijl);
        amountViews[0] = (LMTextView) findView(R.id.aon);
        rewardIcons[1] = (RemoteImageView) findView(R.id.aou);
        nameViews[1] = (LMTextView) findView(R.id.ijm);
        amountViews[1] = (LMTextView) findView(R.id.aoo);
        rewardIcons[2] = (RemoteImageView) findView(R.id.aov);
        nameViews[2] = (LMTextView) findView(R.id.ijn);
        amountViews[2] = (LMTextView) findView(R.id.aop);
        containerLayout = (ConstraintLayout) findView(R.id.azc);
        iconView = (ShapeImageView) findView(R.id.iip);
        // The close button dismisses first, then reports the click to the Sensors Data autotrack
        // helper.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Every slot starts hidden so that only slots backed by a reward become visible below.
        hideAllViews();
        flyIcons[0] = (ShapeImageView) findView(R.id.anj);
        flyIcons[1] = (ShapeImageView) findView(R.id.ank);
        flyIcons[2] = (ShapeImageView) findView(R.id.anl);
        // 校验数据有效性
        if (result == null || result.rewards.isEmpty()) {
            return; // 数据无效，不再初始化
        }
        // The title is a formatted string with result.days filled in.
        titleView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.bia, result.days));
        if (style == STYLE_NORMAL) {
            iconView.setImageResource(R.drawable.adn);
        } else if (style == STYLE_SENIOR) {
            // XORs sourceBytes with sourceKey, cycling the key, to get the image source passed to
            // loadWithRetry; loading runs only when iconView.config is non-null, and the title is
            // then replaced by R.string.bhw.
            byte[] sourceBytes = {};
            byte[] sourceKey = {26, 41};
            int length = sourceBytes.length;
            int keyLength = sourceKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                sourceBytes[dataIndex] ^= sourceKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String imageSource = new String(sourceBytes, charset);
            LoadingImageView requester = iconView.config;
            if (requester != null) {
                iconView.loadWithRetry(requester.getText(), imageSource, 0);
            }
            ViewUtils.setTextWithID(R.string.bhw, titleView);
        }
        if(initialPosition!=null){
            targetPosition = initialPosition;
        }
        if (result.rewards.isEmpty()) {
            hideAllViews();
            return;
        }
        this.rewardItems = result.rewards;
        final int rewardCount = rewardItems.size();
        // A null item skips its whole slot, and a null view skips the rest of that slot: if
        // rewardIcons[1] is null, slot 1 also gets no fly icon, amount or name. Rewards past the
        // third fill no views.
        for (int i = 0; i < rewardCount; i++) {
            RewardItem item = rewardItems.get(i);
            if (item == null) continue;
            if (i < rewardIcons.length) {
                if (rewardIcons[i] == null) continue;
                rewardIcons[i].setVisibility(View.VISIBLE);
                rewardIcons[i].loadImage(item.icon, 0);
            }
            if (i < flyIcons.length) {
                if (flyIcons[i] == null) continue;
                flyIcons[i].loadImage(item.icon, 0);
            }
            if (i < amountViews.length) {
                if (amountViews[i] == null) continue;
                amountViews[i].setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                // The amount text is a one-byte prefix, decoded by XORing with prefixKey[0],
                // followed by the amount appended through ViewUtils.appendInt into the slot's
                // view.
                byte[] prefixBytes = {-116};
                byte[] prefixKey = {-44, -90};
                int dataIndex = 0;
                int keyIndex = 0;
                while (dataIndex < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    prefixBytes[dataIndex] ^= prefixKey[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ViewUtils.appendInt(builder.append(new String(prefixBytes, charset)), item.amount, amountViews[i]);
            }
            if (i < nameViews.length && nameViews[i] != null) {
                nameViews[i].setVisibility(View.VISIBLE);
                nameViews[i].setText(item.name);
            }
        }
    }

    @Override
    public void release() {
        // Only a set that is still running is cancelled and cleared; a finished one stays
        // referenced.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (handler != null) {
            // Removing every pending message stops a delayed message 18 from reaching the views
            // after release; the null handler also makes a later onShow post nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Sets all nine slot views to GONE and requires each array entry to be filled, so it runs only
     * after bindData's findView calls for those slots.
     */
    public final void hideAllViews() {
        byte[] data = {};
        byte[] key = {-84, 8};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        int length = rewardIcons.length;
        for (int i = 0; i < length; i++) {
            rewardIcons[i].setVisibility(View.GONE);
        }
        int size = amountViews.length;
        for (int i = 0; i < size; i++) {
            amountViews[i].setVisibility(View.GONE);
        }
        int length1 = nameViews.length;
        for (int i = 0; i < length1; i++) {
            nameViews[i].setVisibility(View.GONE);
        }
    }

    /** Whether setData has handed in the check-in result that the animation shows. */
    public final boolean isDataReady() {
        return result != null;
    }

    /**
     * Keeps the result and style for bindData, so it must run before the dialog binds; the
     * position argument is not stored.
     */
    public void setData(CheckInResult result, int[] position, int style) {
        byte[] data = {};
        byte[] key = {-71, 122};
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < 9) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        this.result = result;
        this.initialPosition = null;
        this.style = style;
    }
}
