/*
 * Shows a floating call prompt card that snaps like a magnet. The constructor inflates the layout,
 * binds eight child views and listens on only the close and action buttons. setInfo fills the
 * name, cover, count, description and avatar, and sets a subtitle picked at construction from
 * three string resources. Both buttons work only when a callback is set, and onClick casts that
 * callback to CallUiContext. Close releases its manager, posts a SendCallRequestTask and sends one
 * metrics record. Action releases the manager and requests call info for a peer built from the
 * context's listener.
 */
package app.chatcall.guide;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.chat.util.ChatUtils;
import app.chatcall2.CallErrorHandler;
import app.chatcall2.CallUiContext;
import app.chatcall2.SendCallRequestTask;
import app.codec.CodecText;
import app.net.request7.RecordRequest;
import app.res.ResourceProvider;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.util3.HandlerThreads;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import chat.call.CallInviteHelper;

import com.beldetia.view.floating.FloatingMagnetView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallUserInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class CallFloatingView2 extends FloatingMagnetView implements View.OnClickListener {

    /**
     * Marker interface with no methods. onClick casts any callback to CallUiContext, so only such
     * instances work here.
     */
    public interface OnClickCallback {

    }

    public ShapeImageView closeButton;
    public ShapeImageView actionButton;
    public ShapeImageView avatarView;
    public ShapeImageView coverView;
    public LMTextView nameView;
    public LMTextView subtitleView;
    public LMTextView descView;
    public LMTextView countView;
    public OnClickCallback callback;
    /**
     * Random.nextInt(3) yields 0, 1 or 2, so one of these three strings is picked once per view.
     * It stays the subtitle for the view's whole lifetime.
     */
    public int[] textIds = new int[]{R.string.dtk, R.string.dtu, R.string.kvu};
    public int textIndex = new Random().nextInt(textIds.length);

    /**
     * Field initializers run in declaration order before the constructor body, so textIndex is
     * already set when this line reads it.
     */
    public String randomText = ResourceProvider.getInstance().getString(textIds[textIndex]);

    public CallFloatingView2(Context context) {
        super(context);
        // Inflating with this view as the root attaches the layout's children, which is what lets
        // the findViewById calls below find them.
        FrameLayout.inflate(context, R.layout.cbb, this);
        descView = findViewById(R.id.cjf);
        avatarView = findViewById(R.id.cje);
        countView = findViewById(R.id.bjj);
        coverView = findViewById(R.id.agz);
        nameView = findViewById(R.id.ahc);
        subtitleView = findViewById(R.id.agx);
        closeButton = findViewById(R.id.dgr);
        actionButton = findViewById(R.id.kk);
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The two ids are the only buttons given this listener. Any other view falls through to
        // the click tracking at the end.
        int id = v.getId();
        if (id == R.id.dgr) {
            OnClickCallback onClickCallback = this.callback;
            if (onClickCallback != null) {
                CallUiContext manager = (CallUiContext) onClickCallback;
                // The manager is released before the follow-up task is posted, so the posted task
                // runs after the release.
                manager.manager.release();
                // Posting defers SendCallRequestTask until after onClick returns. It then runs on
                // the primary handler's thread.
                HandlerThreads.getPrimaryHandler().post(new SendCallRequestTask(manager));

                String recordJsonStr = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});

                // Builds a send-only report with four key/value pairs and sends it once, after the
                // last pair is added.
                MetricsReporter metricsReporter = MetricsReporter.newSendOnly(recordJsonStr);

                metricsReporter.put(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                metricsReporter.put(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                metricsReporter.put(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                String str1 = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
                StringBuilder __sb = new StringBuilder();
                CodecText.append(ChatUtils.decoderC, new byte[]{}, new byte[]{}, __sb);
                // Continues filling the builder from the previous CodecText call, so this value is
                // made of both decoded segments.
                String str2 = CodecText.appendAndGet(ChatUtils.decoderC, new byte[]{(byte) -101, (byte) 80}, new byte[]{(byte) -71, (byte) 45}, __sb);
                // A null result is replaced with an empty string, so put never receives a null
                // value.
                metricsReporter.put(str1, str2 == null ? "" : str2);
                metricsReporter.send();
            }
        } else if (id == R.id.kk) {
            OnClickCallback onClickCallback = this.callback;
            if (onClickCallback != null) {
                CallUiContext manager = (CallUiContext) onClickCallback;
                manager.manager.release();

                // Peer fields are copied from the listener: size gives role, title gives userId,
                // url gives region, author gives signature, label gives nickname and rank gives
                // age. vip is always false.
                ChatCallUserInfo peer = new ChatCallUserInfo();

                peer.role = manager.listener.size;
                peer.userId = manager.listener.title;
                peer.region = manager.listener.url;
                peer.signature = manager.listener.author;
                peer.vip = false;
                peer.nickname = manager.listener.label;
                peer.age = manager.listener.rank;
                // The CallErrorHandler is given both the manager and the peer, so any error path
                // can reach the same call context.
                CallInviteHelper.requestCallInfo(peer, manager.activity, 13, false, new CallErrorHandler(manager, peer));
            }
        }
        // Runs for every click, including clicks with no callback set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Reads url as the shown name, author as the cover image source and size as the count. Each
     * view is null-checked before use.
     */
    public void setInfo(RecordRequest.RecordInfo auxInfo) {


        String userId = auxInfo.url;
        String avatarId = auxInfo.author;
        int callTime = auxInfo.size;
        String recommendTitle = randomText;
        if (null != nameView) {
            nameView.setAppText(userId);
        }
        // The cover is cast to RemoteImageView, so the layout must supply that type. The image
        // loads with the bzd drawable as its placeholder.
        if (null != coverView) {
            ((RemoteImageView) coverView).loadImage(avatarId, R.drawable.bzd);
        }
        if (null != countView) {
            countView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.kpr, androidx.appcompat.view.menu.a_2.h(callTime, "")));
        }
        if (null != descView) {
            StringBuilder builder = new StringBuilder();
            TextBuilder.appendString(R.string.bdi, builder);
            // XOR-decode the encoded suffix bytes
            byte[] suffixData = {35};
            byte[] suffixKey = {25, -70};
            // Only one iteration runs, so the single data byte is XORed with the first key byte
            // only.
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                suffixData[i] ^= suffixKey[k];
            }
            TextHelper.appendAndShow(builder, new String(suffixData, StandardCharsets.UTF_8), descView);
            // The avatar drawable is set inside the description branch, so it is skipped whenever
            // descView is null.
            avatarView.loadDrawable(R.drawable.dip);
        }
        if (null != subtitleView) {
            // Each setInfo call reuses the same subtitle chosen when the view was built.
            subtitleView.setAppText(recommendTitle);
        }

    }

    /**
     * Replacing the callback affects every later click. Passing null turns both buttons into
     * tracking-only clicks.
     */
    public void setOnClickCallBack(OnClickCallback callBack) {
        this.callback = callBack;
    }

}
