/*
 * A card view that shows one of two states from the data it is given. setTaskData shows the two
 * text fields of a Profile together with loadingView and hides the content and the hint.
 * setPartyModeData fills the cover, subtitle, two number lines and progress bar from a
 * ConfigBundle and shows the content instead. Each setter also swaps the root background, so the
 * last successful call decides which state is on screen.
 */
package party.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat3.PaintFactory;
import app.config2.ConfigBundle;
import app.payload.Banner;
import app.payload.Profile;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PartyTaskView extends FrameLayout {
    public View contentLayout;
    public SafeImageView coverImage;
    public LMTextView countText;
    public View hintView;
    public LMTextView idText;
    public View loadingView;
    public LMTextView nameText;
    public ProgressBar progressBar;
    public LMTextView rankText;
    public View rootView;
    public LMTextView scoreText;
    public LMTextView subtitleText;
    public LMTextView titleText;

    public PartyTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.boh, this);
        this.rootView = findViewById(R.id.hfj);
        this.contentLayout = findViewById(R.id.jpd);
        this.coverImage = (SafeImageView) findViewById(R.id.iv_party_task_image);
        this.titleText = (LMTextView) findViewById(R.id.lda);
        this.subtitleText = (LMTextView) findViewById(R.id.lcz);
        this.scoreText = (LMTextView) findViewById(R.id.ldd);
        this.progressBar = (ProgressBar) findViewById(R.id.jpj);
        this.hintView = findViewById(R.id.jpi);
        this.countText = (LMTextView) findViewById(R.id.ldc);
        this.rankText = (LMTextView) findViewById(R.id.ldb);
        this.loadingView = findViewById(R.id.jpb);
        this.nameText = (LMTextView) findViewById(R.id.lcy);
        this.idText = (LMTextView) findViewById(R.id.lcx);
    }

    public void setTaskData(Profile response) {
        // Returns without changing anything when the profile or either text field is null or
        // empty, leaving the previous state visible.
        if (response == null || TextUtils.isEmpty(response.iconUrl) || TextUtils.isEmpty(response.actionUrl)) {
            return;
        }
        this.rootView.setBackgroundResource(R.drawable.auf);
        this.nameText.setAppText(response.iconUrl);
        this.idText.setAppText(response.actionUrl);
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.contentLayout.setVisibility(8);
        this.hintView.setVisibility(8);
        this.loadingView.setVisibility(0);
    }

    public void setPartyModeData(ConfigBundle activityData) {
        this.rootView.setBackgroundResource(R.drawable.ajt);
        // Neither part of activityData is null-checked, so the bundle must carry both primaryData
        // and secondaryData.
        Profile configRequest = activityData.primaryData;
        Banner responseData = activityData.secondaryData;
        this.coverImage.loadUrlWithFallback(responseData.description, 0);
        this.subtitleText.setAppText(responseData.subtitle);

        // XOR-decode the text placed between the two numbers
        byte[] bytes = {-31};
        byte[] key = {-50, -88};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        // The builder holds responseData.title followed by a decoded separator. It is passed with
        // configRequest.width and titleText to PaintFactory.appendAndSetText.
        PaintFactory.appendAndSetText(new StringBuilder().append(responseData.title).append(new String(bytes, StandardCharsets.UTF_8)),
                configRequest.width, this.titleText);

        byte[] bytes2 = {-50};
        byte[] key2 = {-31, 34};
        for (int i = 0; i < bytes2.length; i++) {
            bytes2[i] ^= key2[i % key2.length];
        }
        // scoreText follows the same pattern, with marginTop before the separator and marginBottom
        // as the second number.
        PaintFactory.appendAndSetText(new StringBuilder().append(configRequest.marginTop)
                .append(new String(bytes2, StandardCharsets.UTF_8)),
                configRequest.marginBottom, this.scoreText);

        // The bar uses the same pair, and max is set before progress because ProgressBar clamps
        // progress to the current max. Example: marginTop 30 and marginBottom 120 fill a quarter
        // of the bar.
        this.progressBar.setMax(configRequest.marginBottom);
        this.progressBar.setProgress(configRequest.marginTop);
        this.contentLayout.setVisibility(0);
        this.hintView.setVisibility(8);
        this.loadingView.setVisibility(8);
    }
}
