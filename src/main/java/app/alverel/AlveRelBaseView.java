/*
 * Shared base for the rank widgets: it keeps the latest non-empty rank list, the entries for ranks
 * one to three, and the head and follow click listeners. Subclasses fill rankData1 to rankData3
 * and override the config and follow-visibility hooks, which do nothing here. formatCount shortens
 * scores for display.
 */
package app.alverel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvatix.video.chat.presenter.alverel.bean.AlveRelConfigInfo;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData;

import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AlveRelBaseView extends ConstraintLayout {

    /**
     * Set by subclasses from entries whose rank is 1, 2 or 3. These stay null until such an entry
     * arrives and are not cleared by later updates.
     */
    public AlveRelInfoData rankData1;
    public AlveRelInfoData rankData2;
    public AlveRelInfoData rankData3;

    public final List<AlveRelInfoData> alveRelList = new ArrayList<>();

    public HeadClickListener headClickListener;
    public FollowClickListener followClickListener;

    public AlveRelBaseView(@NonNull Context context) {
        super(context);
    }

    public AlveRelBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Does nothing here; subclasses override it to load their background.
     */
    public void setAlveRelConfigInfo(AlveRelConfigInfo alveRelConfigInfo) {

    }

    public void setAlveRelInfoData(List<AlveRelInfoData> alveRelInfoDatas) {
        // A null or empty list leaves the previous contents of alveRelList in place.
        if (null != alveRelInfoDatas && alveRelInfoDatas.size() > 0) {
            alveRelList.clear();
            alveRelList.addAll(alveRelInfoDatas);
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatCount(int n) {

        // At or above one million, the score is divided by 100000 and then by 10, so 2,345,678
        // becomes 2.345678. The DecimalFormat, whose pattern is built by the XOR loop below, then
        // truncates it with RoundingMode.DOWN.
        if (n >= 1000000) {
            byte[] bytes = new byte[]{76, -59, 76, -37};
            byte[] bytes2 = new byte[]{124, -21};
            int i2 = 0;
            int i;
            for (i = 0; i < bytes.length; i++) {

                if (i2 >= bytes2.length) {
                    i2 = 0;
                }

                // Each byte is XORed with the key byte at position i modulo the key length,
                // because i2 wraps back to zero.
                bytes[i] ^= bytes2[i2];

                i2++;

            }
            DecimalFormat format = new DecimalFormat(new String(bytes, StandardCharsets.UTF_8));
            double d = n/100000.0;
            format.setRoundingMode(RoundingMode.DOWN);
            return format.format(d/10.0);
        } else if (n >= 1000) {
            byte[] bytes = new byte[]{-29, -7, -9, -79, -115};
            byte[] bytes2 = new byte[]{-58, -41};
            int i2 = 0;
            int i;
            for (i = 0; i < bytes.length; i++) {

                if (i2 >= bytes2.length) {
                    i2 = 0;
                }

                bytes[i] ^= bytes2[i2];

                i2++;

            }
            // Scores from 1000 up are rounded up to one decimal of thousands. For example, 1234
            // gives 12.34, ceil gives 13.0, and 1.3 is passed to String.format; 999999 gives
            // 1000.0.
            double d = n/100.0;
            d = (double) Math.ceil(d);
            return String.format(new String(bytes, StandardCharsets.UTF_8), d/10.0);
        } else {
            // Below 1000, including zero and negative scores, the plain decimal value is returned.
            return n + "";
        }
    }

    public void setFollowVisibility(boolean isFollowed, String userId) {

    }

    public void setHeadClickListener(HeadClickListener listener) {
        this.headClickListener = listener;
    }

    public void setFollowClickListener(FollowClickListener listener) {
        this.followClickListener = listener;
    }

    public interface HeadClickListener {
        void onHeadClick(AlveRelInfoData alveRelInfoData);
    }

    /**
     * Declares no methods; AlveRelFollowView casts the stored instance to CallbackDispatcher
     * before using it.
     */
    public interface FollowClickListener {

    }
}
