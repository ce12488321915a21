/*
 * Row view for one pet entry. The constructor inflates the layout and binds the avatar, name,
 * count and progress views, and setData fills them from a PetViewModel.PetInfo. The count text
 * uses a format pattern rebuilt at runtime with a two-byte XOR key. The progress bar shows where
 * hunger sits between stage and happiness.
 */
package pet.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.widget.AvatarView;

import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;
import com.plusme.live.R;

import progress.PetProgressView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PetItemView extends FrameLayout {
    public AvatarView avatarView;
    public TextView nameView;
    public TextView countView;
    public PetProgressView progressView;

    public PetItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.ctt, this);
        avatarView = findViewById(R.id.hiz);
        nameView = findViewById(R.id.kvu);
        countView = findViewById(R.id.hhl);
        progressView = findViewById(R.id.iuu);
    }

    public void setData(PetViewModel.PetInfo data) {
        if (data == null) {
            return;
        }
        // A null or empty id falls back to a string resource, so the name view never keeps stale
        // text.
        if (!TextUtils.isEmpty(data.id)) {
            nameView.setText(data.id);
        } else {
            androidx.browser.trusted.e_2.a(R.string.awf, nameView);
        }
        byte[] encoded = {};
        byte[] key = new byte[]{(byte) 0x53, (byte) 0x82};
        // Decodes the obfuscated format string in place with a repeating XOR key.
        for (int i = 0, keyIndex = 0; i < 4; i
                += 1, keyIndex += 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[keyIndex]);
        }
        Charset charset = StandardCharsets.UTF_8;
        // The rebuilt bytes serve as the format pattern, with data.type as its one argument.
        countView.setText(String.format(new String(encoded, charset), data.type));
        int total = data.happiness;
        int progress = data.hunger;
        int startOffset = data.stage;
        // Progress is (hunger - stage) * 100 / (happiness - stage); for example stage 10, hunger
        // 40 and happiness 110 give 30 * 100 / 100 = 30.
        int range = total - startOffset;
        // A zero or negative range skips the update, so there is no division by zero and the bar
        // keeps its previous value.
        if (range > 0) {
            progressView.setProgress((progress - startOffset) * 100f / range);
        }
        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
        avatarView.loadImage(data.banner, R.drawable.bzd);
    }

}
