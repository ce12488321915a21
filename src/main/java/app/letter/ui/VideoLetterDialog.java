/*
 * Shows a fixed-size dialog that previews a call record as a muted, looping video over a still
 * image, with a title, a message, two report options and a close button. buildDialog sets the
 * layout and registers this class as the view binder. bindView then looks up the views, disables
 * both options if either was already reported, and sets up a KewlPlayerVideoHolder. Choosing an
 * option sends a ReportRequest, whose reply comes back through ReportResponseCallback and
 * ResponseTask. Cancel, dismiss and close each release the player and null the field, so release
 * runs once.
 */
package app.letter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.request13.ReportRequest;
import app.res.ResourceProvider;
import app.chat.util.ChatUtils;
import app.share3.WeakImageSpan;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VideoLetterDialog extends LMDialogProxy implements Dialog2.ViewBinder, View.OnClickListener{

    /**
     * ResponseTask shares this instance and sets its reported flags in place on success.
     */
    public MessageJsonCodec.CallRecord record;
    public Context context;
    public FrameLayout videoContainer;
    public RetryImageView videoView;
    public TextView titleView;
    public TextView messageView;
    public TextView firstOptionView, secondOptionView;
    public ShapeImageView closeButton;
    /**
     * Created in bindView and released and nulled by every closing path. Null means no player is
     * held.
     */
    public KewlPlayerVideoHolder videoHolder;
    /**
     * ResponseTask casts this to ShareDialogCallback, and it updates the chat only when the
     * callback is non-null.
     */
    public LetterCallback callback;

    public VideoLetterDialog(Context context, MessageJsonCodec.CallRecord record, LetterCallback callback) {
        super(context);
        this.context = context;
        this.record = record;
        this.callback = callback;
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder bb = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the obfuscated id
        byte[] data = {};
        byte[] key = {-96, -101};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        bb.id = new String(data, charset);
        // 303 × 450 dp are converted to pixels with rounding, e.g. 606 × 900 px at density 2.0.
        bb.setLayout(R.layout.cbg, ScreenUtils.dpToPixelsRounded(303.0F), ScreenUtils.dpToPixelsRounded(450.0F));
        bb.gravity = Gravity.CENTER;
        // Touching outside does nothing, so the dialog closes through the close button, a cancel,
        // or dismissal after a successful report.
        bb.setCanceledOnTouchOutside(false);
        bb.viewBinder = this;
        // Cancel and dismiss both release the player. The null check makes the second one a no-op
        // when both fire.
        bb.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                if (VideoLetterDialog.this.videoHolder != null) {
                    // The callbacks are cleared before release so that no loading or playback
                    // event reaches this dialog after the player is gone.
                    VideoLetterDialog.this.videoHolder.setLoadingCallback(null);
                    VideoLetterDialog.this.videoHolder.setCallback(null);
                    VideoLetterDialog.this.videoHolder.release();
                    VideoLetterDialog.this.videoHolder = null;
                }
            }
        };
        bb.onDismissListener = new Dialog2.OnDismissListener() {
            @Override
            public void onDismiss(Dialog2 dialog) {
                if (VideoLetterDialog.this.videoHolder != null) {
                    VideoLetterDialog.this.videoHolder.setLoadingCallback(null);
                    VideoLetterDialog.this.videoHolder.setCallback(null);
                    VideoLetterDialog.this.videoHolder.release();
                    VideoLetterDialog.this.videoHolder = null;
                }
            }
        };
        return bb.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close releases the player before calling dismiss. The dismiss listener then finds
        // videoHolder null and does not release it again.
        if (v.getId()== R.id.aht){
            if (videoHolder != null) {
                videoHolder.setLoadingCallback(null);
                videoHolder.setCallback(null);
                videoHolder.release();
                videoHolder = null;
            }
            dismiss();
        } else if (v.getId()==R.id.ahr) {
            // Each option sends report type 1 or 2 and logs a stats event. The dialog stays open
            // until ResponseTask handles the reply.
            sendReport(1, record);
            StatsReporter.report(2022009, "");
        } else if (v.getId()==R.id.ahz) {
            sendReport(2, record);
            StatsReporter.report(2022010, "");
        }
        // This runs for every click, including those on ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindView(Dialog2 dialog, View view) {
        videoContainer = (FrameLayout) view.findViewById(R.id.cxr);
        videoView = (RetryImageView) view.findViewById(R.id.cxu);
        titleView = (TextView) view.findViewById(R.id.ahu);
        messageView = (TextView) view.findViewById(R.id.ahy);
        firstOptionView = (TextView) view.findViewById(R.id.ahr);
        secondOptionView = (TextView) view.findViewById(R.id.ahz);
        closeButton = (ShapeImageView) view.findViewById(R.id.aht);
        firstOptionView.setOnClickListener(this);
        secondOptionView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Without a record nothing can be shown or reported, so the dialog closes at once.
        if (record == null) {
            dismiss();
            return;
        }

        // Either flag disables both options, so once one option is reported neither can be clicked
        // again. Alpha 0.4 dims them.
        if (record.firstReported == 1 || record.secondReported == 1) {
            firstOptionView.setClickable(false);
            secondOptionView.setClickable(false);
            secondOptionView.setAlpha(0.4f);
            firstOptionView.setAlpha(0.4f);
        }
        FrameLayout videoContainer = this.videoContainer;
        RetryImageView videoView = this.videoView;
        String imageUrl = record.imageUrl;
        String videoUrl = record.videoUrl;
        // An existing player is reused if bindView runs again, so no second instance is created.
        if (videoHolder == null) {
            videoHolder = new KewlPlayerVideoHolder(AppManager.getAppContext(), null, true, true);
        }

        // The still image loads even without a video URL, so the container still shows a preview.
        if (videoView != null) {
            videoView.loadImage(imageUrl, -1, null, true);
        }

        // Without a video URL the holder is still attached, muted and given callbacks, but it gets
        // no path to play.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoHolder.setVideoPath(videoUrl);
            videoHolder.setLooping(true);
        }
        // A volume of 0 on both channels keeps the preview silent.
        videoHolder.setVolume(0.0f, 0.0f);
        videoHolder.setParentView(videoContainer);
        videoHolder.setLoadingCallback(new VideoLoadingListener(this));
        videoHolder.setCallback(new ImageViewListener(this, videoView));
        String name = ChatUtils.getAppName(context);
        messageView.setText(ResourceProvider.getInstance().getFormattedString(R.string.elm,
                record.count, name));
        // The leading space gives the image span a character to cover. For example, extra "hot"
        // becomes " hot": the icon covers the space and the color covers all four characters.
        String keyword = " " + record.extra;
        titleView.setText(ResourceProvider.getInstance().getFormattedString(R.string.ell,
                record.title, keyword));
        TextView textView = titleView;
        if (textView != null && !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(textView.getText())) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(textView.getText());
            // indexOf finds the first occurrence, so if the formatted title contains the keyword
            // earlier, the spans land there.
            int indexOf = spannableString.toString().indexOf(keyword);
            int end = keyword.length() + indexOf;
            Bitmap bitmap = LMBitmapHelper.decodeResource(R.drawable.bvl);
            WeakImageSpan redHeartImageSpan = new WeakImageSpan(AppManager.application, bitmap, 0);
            ForegroundColorSpan yellowColorSpan = new ForegroundColorSpan(0xFFFFB000);

            // 17 is SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the span's start joins it but
            // text at its end does not. 0xFFFFB000 is an opaque amber.
            spannableString.setSpan(redHeartImageSpan, indexOf, indexOf + 1, 17);
            spannableString.setSpan(yellowColorSpan, indexOf, end, 17);
            textView.setText(spannableString);
        }
    }

    /**
     * A null record sends nothing. Otherwise the request carries the record's userId and id plus
     * the option, and its callback holds this dialog so the reply can update it.
     */
    public final void sendReport(int option, MessageJsonCodec.CallRecord record) {
        if (record == null) {
            return;
        }
        ReportRequest request = new ReportRequest(record.userId, record.id, option, new ReportResponseCallback(this, option, record));
        HttpManager.getInstance().send(request);
    }

    public interface LetterCallback {
    }
}
