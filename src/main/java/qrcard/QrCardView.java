/*
 * Holds the views and user data of a QR card and fills them in. The constructor captures the
 * current user. loadQrCode encodes qrContent on a secondary thread at faceImage's width. bindCard
 * writes the nickname, a rendered icon-and-label image, the level badge, the label text and the
 * hint text. The view fields must be assigned before either static method runs, and qrImage needs
 * a real size for bindCard to draw into it.
 */
package qrcard;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.core3.AppManager;
import app.dialog6.TextValidator;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.session.UserProfile;
import app.share3.ErrorReporter;
import app.util.BackgroundHelper;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.common.listener.QRCardUserFaceLoadLis;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class QrCardView {

    /**
     * When this is null or empty, loadQrCode does nothing.
     */
    @Nullable
    public String qrContent;
    @Nullable
    public String subtitle;

    public UserProfile userInfo;

    /**
     * This view receives the encoded QR bitmap, and its width sets that bitmap's pixel size, so it
     * must be laid out before loadQrCode.
     */
    public BitmapGuardImageView faceImage;
    /**
     * This is set on the main thread by QrBitmapCallback and keeps the last encoded bitmap.
     */
    public Bitmap faceBitmap;
    /**
     * This is the root view that ImageLoadCallback measures, lays out and captures as the final
     * card bitmap.
     */
    public View measureView;
    public ShapeImageView normalFace;
    public BitmapGuardImageView otherFace;
    public LMTextView nameText;
    public AppCompatImageView qrImage;
    public AppCompatImageView badge;
    public LMTextView contentText;
    public LMTextView hintText;
    public LMTextView extraText;

    /**
     * Selects whether the face goes into normalFace (NORMAL) or otherFace.
     */
    public QRCardUserFaceLoadLis.QRCardType type;

    public QRCardUserFaceLoadLis loadListener;

    public QrCardView(@Nullable String qrContent, @Nullable String subtitle, QRCardUserFaceLoadLis.QRCardType type) {

        this.qrContent = qrContent;
        this.subtitle = subtitle;
        this.type = type;

        // The user is read once here, so later profile changes are not picked up by this card.
        userInfo = UserManager.instance.getCurrentUser();
    }

    /**
     * Touches views, so it must run on the main thread. ImageLoadCallback calls it from inside the
     * runnable that QrBitmapCallback posts.
     */
    public static void bindCard(QrCardView card) {
        //绑定昵称
        card.nameText.setAppText(card.userInfo.nickname);
        AppCompatImageView qrImage = card.qrImage;
        // The gender value drives both the background style and the badge lookup below.
        String safeName = card.userInfo.gender;
        String iconText = card.userInfo.iconText;
        String tag = ErrorReporter.TAG;

        // Icon and label are laid out off screen and drawn into qrImage
        View view = View.inflate(AppManager.application.getApplicationContext(), R.layout.aol, null);
        BitmapGuardImageView iconView = view.findViewById(R.id.crc);
        LMTextView labelView = view.findViewById(R.id.hcf);
        BackgroundHelper.apply(view.findViewById(R.id.crb), safeName);
        int iconRes = UserProfile.getBadgeRes(safeName, 3);
        // A badge resource of -1 selects the label-only layout.
        if (iconRes == -1) {
            // No icon: only the label, centered in half the width
            int width = qrImage.getWidth() / 2;
            int height = qrImage.getHeight();
            view.measure(width, height);
            view.layout(0, 0, width, height);
            int size = height * 6 / 7;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            int right = width - left;
            int bottom = top + size;
            iconView.setVisibility(View.GONE);
            labelView.measure(right - left, bottom - top);
            labelView.layout(left, top, right, bottom);
            labelView.setTextSize(ScreenUtils.pxToSp(AppManager.application, size / 2));
            labelView.setText(iconText);
        } else {
            // Icon in the left half, label in the right half
            int width = qrImage.getWidth();
            int height = qrImage.getHeight();
            view.measure(width, height);
            view.layout(0, 0, width, height);
            int size = height * 6 / 7;
            int half = width / 2;
            int left = (half - size) / 2;
            int top = (height - size) / 2;
            int iconRight = left + size;
            int bottom = top + size;
            int textLeft = half + left;
            int textRight = width - left;
            int rowHeight = bottom - top;
            iconView.measure(iconRight - left, rowHeight);
            iconView.layout(left, top, iconRight, bottom);
            labelView.measure(textRight - textLeft, rowHeight);
            labelView.layout(textLeft, top, textRight, bottom);
            iconView.setImageResource(iconRes);
            labelView.setTextSize(ScreenUtils.pxToSp(AppManager.application, size * 4 / 5));
            labelView.setText(iconText);
        }
        view.buildDrawingCache();
        // The laid-out helper view's cache becomes qrImage's picture.
        qrImage.setImageBitmap(view.getDrawingCache());
        TextValidator.setBadgeIcon(card.badge, (int) card.userInfo.levelValue);

        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        byte[] key = {124, 84};
        for (int i = 0; i < 4; i++) {
            bs[i] ^= key[i % 2];
        }
        TextHelper.setAppTextFromAppend(builder.append(new String(bs, StandardCharsets.UTF_8)),
                card.userInfo.labelValue, card.contentText);

        // The hint shows the default string when useDefaultHint is set or both texts are empty,
        // and primaryText when only that is set. In every other case it shows primaryText, a
        // separator and then secondaryText.
        if (card.userInfo.useDefaultHint) {
            card.hintText.setAppText(R.string.ggd);
        } else if (card.userInfo.secondaryText.isEmpty() && card.userInfo.primaryText.isEmpty()) {
            card.hintText.setAppText(R.string.ggd);
        } else if (card.userInfo.secondaryText.isEmpty() && !card.userInfo.primaryText.isEmpty()) {
            card.hintText.setAppText(card.userInfo.primaryText);
        } else {
            // This branch runs whenever secondaryText is non-empty, so an empty primaryText leaves
            // the separator leading.
            StringBuilder hintBuilder = new StringBuilder().append(card.userInfo.primaryText);
            byte[] separator = {30};
            byte[] separatorKey = {50, -32};
            for (int i = 0; i < 1; i++) {
                separator[i] ^= separatorKey[i % 2];
            }
            TextHelper.setAppTextFromAppend(hintBuilder.append(new String(separator, StandardCharsets.UTF_8)),
                    card.userInfo.secondaryText, card.hintText);
        }
    }

    /**
     * Does nothing, and never invokes the callback, unless faceImage exists with a positive width
     * and qrContent is non-empty. The encode runs on a secondary thread, and QrBitmapCallback
     * brings the result back to the main thread.
     */
    public static void loadQrCode(QrCardView card, ResultCallback callback) {
        if (card.faceImage != null && card.faceImage.getWidth() > 0 && !TextUtils.isEmpty(card.qrContent)) {

            QrEncodeTask encodeTask = new QrEncodeTask(card.qrContent, new QrBitmapCallback(card, callback),
                    card.faceImage.getWidth());
            HandlerThreads.postSecondary(encodeTask);
        }
    }
}
