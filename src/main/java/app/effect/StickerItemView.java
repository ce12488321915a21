/*
 * One cell of a sticker grid: it shows the sticker image, an optional type mark, a label badge and
 * a status overlay. setupView binds a StickerItem and picks between a local image and a remote
 * one; setStatus records a status byte on that item and switches which overlay is shown. The
 * status views are driven only by setStatus, so binding a new sticker leaves them as they were
 * until setStatus is called again.
 */
package app.effect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StickerItemView extends FrameLayout {

    public View itemFrame;
    public RoundProgressView progressView;
    public RemoteImageView image;
    public RemoteImageView typeMark;
    public BitmapGuardImageView statusIcon;
    public Context context;
    /**
     * Starts as an empty placeholder item so that setStatus in the constructor has something to
     * write to; setupView replaces it.
     */
    public StickerItem sticker = new StickerItem();
    public View selectedMark;

    public BitmapGuardImageView badge;
    public LMTextView labelText;

    /**
     * Inflates the cell layout into this view, then hides the label and applies status 1, so a new
     * cell shows only the image.
     */
    public StickerItemView(@NonNull Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.coi, this);
        this.selectedMark = this.findViewById(R.id.jfr);
        this.itemFrame = this.findViewById(R.id.jfm);
        this.image = (RemoteImageView) this.findViewById(R.id.jfw);
        this.statusIcon = (BitmapGuardImageView) this.findViewById(R.id.jfz);
        this.progressView = (RoundProgressView) this.findViewById(R.id.jfx);

        // 标签
        this.badge = (BitmapGuardImageView) this.findViewById(R.id.gkr);
        this.labelText = (LMTextView) this.findViewById(R.id.gks);
        this.typeMark = (RemoteImageView) this.findViewById(R.id.bjo);

        badge.setVisibility(INVISIBLE);
        labelText.setVisibility(INVISIBLE);

        this.setStatus((byte) 1);
    }

    public void hideLabel() {
        this.badge.setVisibility(INVISIBLE);
        this.labelText.setVisibility(INVISIBLE);
    }

    /**
     * Showing a label hides the status icon; hideLabel does not bring it back.
     */
    public void showLabel(String label) {
        this.statusIcon.setVisibility(INVISIBLE);
        this.badge.setVisibility(VISIBLE);
        this.labelText.setVisibility(VISIBLE);
        this.labelText.setAppText(label);
    }

    public StickerItem getData() {
        return this.sticker;
    }

    /**
     * Returns the tag set by setupView's remote branch, which is the bitmap path, so callers can
     * tell which image the view was last asked to load.
     */
    public Object getImgTag() {
        if (this.image != null) {
            return this.image.getTag();
        }

        return null;
    }

    /**
     * The fallback 2 is returned only if the public sticker field has been set to null.
     */
    public byte getStatus() {
        if (this.sticker != null)
            return this.sticker.getStatus();
        else
            return 2;
    }

    public void setDownloadProgress(float progress) {
        this.progressView.setProgress(progress);
    }

    /**
     * Stores the status on the bound item and then updates views from it. Statuses 2 and 3 show
     * the status icon with different images, 4 shows the progress ring and dims the cell to 40%
     * alpha, 5 shows the selected mark, and any other value is stored without changing any views.
     */
    public void setStatus(byte status) {
        if (this.sticker != null) {
            this.sticker.setStatus(status);

            switch (this.sticker.getStatus()) {
                case 1: {
                    this.statusIcon.setVisibility(GONE);
                    this.progressView.setVisibility(GONE);
                    this.selectedMark.setVisibility(INVISIBLE);
                    this.itemFrame.setAlpha(1f);
                    this.image.setAlpha(1f);
                    break;
                }

                case 2: {
                    this.statusIcon.setVisibility(VISIBLE);
                    this.progressView.setVisibility(GONE);
                    this.selectedMark.setVisibility(INVISIBLE);
                    this.statusIcon.setImageResource(R.mipmap.ap);
                    this.itemFrame.setAlpha(1f);
                    this.image.setAlpha(1f);
                    break;
                }

                case 3: {
                    this.statusIcon.setVisibility(VISIBLE);
                    this.progressView.setVisibility(GONE);
                    this.selectedMark.setVisibility(INVISIBLE);
                    this.statusIcon.setImageResource(R.mipmap.ao);
                    this.itemFrame.setAlpha(1f);
                    this.image.setAlpha(1f);
                    break;
                }

                case 4: {
                    this.statusIcon.setVisibility(GONE);
                    this.progressView.setVisibility(VISIBLE);
                    this.selectedMark.setVisibility(INVISIBLE);
                    this.itemFrame.setAlpha(0.4f);
                    this.image.setAlpha(0.4f);
                    break;
                }

                case 5: {
                    this.statusIcon.setVisibility(GONE);
                    this.progressView.setVisibility(GONE);
                    this.selectedMark.setVisibility(VISIBLE);
                    this.itemFrame.setAlpha(1f);
                    this.image.setAlpha(1f);
                }

                default: {

                    break;
                }
            }
        }
    }

    /**
     * Null is ignored and the previous binding kept. The id check uses exact, case-sensitive
     * equals, while the dialog's recent-sticker check ignores case.
     */
    public void setupView(StickerItem sticker) {

        if (sticker == null) {
            return;
        }

        this.sticker = sticker;
        // XOR-decode the id to compare with
        byte[] data = {53};
        byte[] mask = {5, -122};
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (new String(data, charset).equals(sticker.id)) {
            // This branch does not update the image tag, so getImgTag still returns the path from
            // the previous remote binding.
            this.image.setImageResource(R.mipmap.aq);
            if (this.typeMark != null) {
                typeMark.setVisibility(GONE);
            }
        } else {
            // Loads the remote bitmap with a placeholder drawable and tags the view with the same
            // path.
            this.image.loadImage(sticker.getBitmapPath(), R.drawable.gtq);
            this.image.setTag(sticker.getBitmapPath());

            if (this.typeMark != null) {
                String sType = sticker.type;
                // XOR-decode the type to compare with
                byte[] typeData = {-46, -107, -47, -105};
                byte[] typeMask = {-31, -91};
                int typeLength = typeData.length;
                int typeMaskLength = typeMask.length;
                int k = 0;
                int m = 0;
                // Same repeating-mask loop as above: byte k is XORed with typeMask[k % 2].
                while (k < typeLength) {
                    if (m >= typeMaskLength) {
                        m = 0;
                    }
                    typeData[k] ^= typeMask[m];
                    k++;
                    m++;
                }
                Charset typeCharset = StandardCharsets.UTF_8;
                // The type match ignores case; the mark is shown only for that one type and hidden
                // for every other type.
                if (sType.equalsIgnoreCase(new String(typeData, typeCharset))) {
                    typeMark.setVisibility(VISIBLE);
                } else {
                    typeMark.setVisibility(GONE);
                }
            }
        }
    }
}
