/*
 * Shows a game card from a GameContainerDataBean: an image, an optional notice line, and one of
 * two child groups. One group shows a type-1 state with a title and a description; the other shows
 * a status line. bindData picks which group is visible and then calls setGamePlayData to fill the
 * texts. The image is set separately through setGameImage.
 */
package app.gameview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.gamecontainer.bean.GameContainerDataBean;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class GameStatusView extends FrameLayout {

    public ShapeImageView gameImage;
    public LMAppCompatTextView noticeText;          //通知区域文字
    public LMAppCompatTextView statusText;          //状态文字

    public ConstraintLayout waitingPeopleGroup;
    public LMAppCompatTextView conductTitle;
    public LMAppCompatTextView conductSubtitle;

    public ConstraintLayout gameConductGroup;


    public GameStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The lookups below find views in the inflated layout; findViewById returns null for an id
        // the layout lacks.
        LayoutInflater.from(context).inflate(R.layout.bke, this);
        gameImage = findViewById(R.id.ejc);

        noticeText = findViewById(R.id.kkc);
        statusText = findViewById(R.id.kvo);
        waitingPeopleGroup = findViewById(R.id.group_wait_people);

        conductTitle = findViewById(R.id.kke);
        conductSubtitle = findViewById(R.id.kjz);
        gameConductGroup = findViewById(R.id.group_game_conduct);
    }

    /**
     * The notice line is hidden when name is null or empty. When isVisible is false, bindData has
     * already hidden both groups, so only the notice is updated. Otherwise type 1 fills the title
     * and subtitle, and any other type fills statusText.
     */
    private void setGamePlayData(GameContainerDataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dataBean.name)) {
            noticeText.setVisibility(GONE);
        } else {
            noticeText.setVisibility(VISIBLE);
            noticeText.setAppText(dataBean.name);
        }

        if (!dataBean.isVisible) {
            return;
        }
        boolean showConductedView = dataBean.type == 1;
        if (showConductedView) {
            conductTitle.setAppText(dataBean.title);
            conductSubtitle.setAppText(dataBean.description);
        } else {
            // XOR-decode the obfuscated bytes
            byte[] encoded = {-86};
            // Each encoded byte is XORed with the key byte at the same position, and keyIndex
            // wraps to 0 past the key's end. With one encoded byte, only key[0] is used.
            byte[] key = {-123, 92};
            int index = 0;
            int keyIndex = 0;
            while (index < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // statusText shows url, then the decoded bytes read as UTF-8, then iconUrl.
            statusText.setAppText(dataBean.url + new String(encoded, StandardCharsets.UTF_8) + dataBean.iconUrl);
        }
    }

    /**
     * A null bean leaves the view unchanged. For example, isVisible true with type 2 shows the
     * waiting group and hides the other, while isVisible false hides both whatever the type.
     */
    public void bindData(GameContainerDataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        boolean showView = dataBean.isVisible;
        boolean showConductedView = dataBean.type == 1;
        if (showView) {
            //如果可见
            if (showConductedView) {
                gameConductGroup.setVisibility(VISIBLE);
                waitingPeopleGroup.setVisibility(GONE);
            } else {
                gameConductGroup.setVisibility(GONE);
                waitingPeopleGroup.setVisibility(VISIBLE);
            }
        } else {
            //如果不可见
            gameConductGroup.setVisibility(GONE);
            waitingPeopleGroup.setVisibility(GONE);
        }
        setGamePlayData(dataBean);
    }

    public void setGameImage(String url) {
        gameImage.loadImage(url, -1);
    }
}
