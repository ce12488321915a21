/*
 * Shows a pinned message: its content, the author's name and avatar, and a line naming who pinned
 * it. The pin is read from static state in LegionGroupManager, from legionInfo.pinInfo in legion
 * mode or from pinInfo otherwise, and the screen closes at once if it is missing. An edit button
 * appears according to the caller's role, and the shown pin is kept in the static currentPin.
 */
package app.ui13;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.chat.listener.PinClickListener;
import strings.Decoders;
import app.legion.ui.DialogClickListener;
import app.legion.ui.LegionGroupManager;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.widget.SafeImageView;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.PinInfoModel;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PinDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_IS_LEGION = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    public static final String KEY_CHAT_ROLE = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    public static final String KEY_EXTRA_TEXT = Decoders.decoder.decode(new byte[] {}, new byte[] {});

    /**
     * -1 is the default when the extra is missing, and it leaves the edit button hidden.
     */
    public int chatRole = -1;
    public LMTextView authorNameText;
    public boolean isLegion;
    public LMTextView pinnedByText;
    public LMTextView editButton;
    public LMTextView contentText;
    public String extraText;
    public SafeImageView avatarView;

    /**
     * Static, so it holds the last pin opened by any instance and outlives the activity.
     */
    public static PinInfoModel currentPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bu);
        Intent intent = getIntent();
        if (intent != null){
            isLegion = intent.getBooleanExtra(KEY_IS_LEGION, false);
            chatRole = intent.getIntExtra(KEY_CHAT_ROLE, -1);
            extraText = intent.getStringExtra(KEY_EXTRA_TEXT);
        }

        findViewById(R.id.drq).setOnClickListener(this);
        avatarView = (SafeImageView) findViewById(R.id.lsm);
        authorNameText = (LMTextView) findViewById(R.id.lta);
        pinnedByText = (LMTextView) findViewById(R.id.hjx);
        contentText = (LMTextView) findViewById(R.id.hjs);
        editButton = (LMTextView) findViewById(R.id.aho);
        if(isLegion){

            LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
            if( legionInfo == null){
                finish();
                return;
            }

            PinInfoModel pinInfoModel = legionInfo.pinInfo;
            if (pinInfoModel == null) {
                finish();
                return;
            }
            currentPin = pinInfoModel;
            boolean enableEdit,enableDelete;
            // Role 4 or role 1 shows the button, which opens a dialog listener created with mode
            // 4.
            enableEdit=(legionInfo.role == 4);
            enableDelete=(legionInfo.role == 1);
            if (enableEdit ||enableDelete ){
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(new DialogClickListener(this,legionInfo,pinInfoModel, 4));
            }
            bindPinInfo(pinInfoModel);
        }else{
            PinInfoModel pinInfoModel = LegionGroupManager.pinInfo;
            if (pinInfoModel == null) {
                finish();
                return;
            }
            currentPin = pinInfoModel;

            // Only roles 0 and 1 may edit a chat pin; the default of -1 and any value of 2 or more
            // keep the button hidden.
            final boolean canEditChatPin = chatRole >= 0 && chatRole < 2;
            if (canEditChatPin ) {
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(new PinClickListener(this, pinInfoModel, 0));
            }
            bindPinInfo(pinInfoModel);
        }

    }


    /**
     * Reads model.content first, so the model must not be null, which both callers check before
     * calling. A missing fromUser or toUser leaves the matching views as the layout set them.
     */
    public final void bindPinInfo(@Nullable PinInfoModel model) {
        contentText.setText(model.content);
        PinInfoModel.User user = model.fromUser;
        if (user != null){
            String userName = user.getName();
            authorNameText.setText(userName);
            avatarView.loadUrlWithFallback(user.avatarUrl, R.drawable.bzd);
        }
        user = model.toUser;
        if (user != null){
            ResourceProvider resourceProvider = ResourceProvider.getInstance();
            String operatorName = user.getName();
            // A null or empty nickname is passed as "" so the formatted text still receives two
            // arguments.
            String nick = TextUtils.isEmpty(user.nickname) ? "" : user.nickname;
            String text = resourceProvider.getFormattedString(R.string.elh, operatorName, nick);
            pinnedByText.setText(text);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close button acts, but every click is reported for tracking.
        if(v.getId() == R.id.drq ) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
