/*
 * Shows a PK invite card with two avatar images, a message text, a join button and a reject button
 * that goes through ActionClickListener. The constructor inflates the layout, wires the clicks and
 * sets both avatar borders. The right avatar always shows the current user. A caller must set
 * pkController and pkId before clicks do anything. onClick sends card taps to the controller's
 * expand path. It sends avatar or join taps either to start matching or to open the matched user's
 * card.
 */
package rendabex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.app.immsg.bean.RendaBexUserData;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.rendabex.dialog.ActionClickListener;

import app.util.StatsReporter;

import net.pelrilix.ActionHandler;

import app.session.UserManager;

public class PkInviteView extends ConstraintLayout implements View.OnClickListener {
    public ViewGroup mInviteContainer;
    public ShapeImageView mLeftAvatarImage;
    public CardView mInviteCardView;
    public LMTextView mInviteMessageText;
    public RemoteImageView mJoinButton;
    public ShapeImageView mRightAvatarImage;

    public Context context;
    /**
     * Read only in onClick, and null-checked there, so the view is inert until it is assigned.
     */
    public ActionHandler pkController;
    /**
     * Passed unchanged to pkController.expand when the card is tapped.
     */
    public String pkId;
    public PkInviteView(@NonNull Context context) {
        super(context, null, -1, -1);
        this.context = context;
        // Inflates with this view as the parent and attaches the result, so every findViewById
        // below searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.cps, this);

        mInviteContainer = findViewById(R.id.jps);
        mLeftAvatarImage = findViewById(R.id.hpo);
        mInviteCardView = findViewById(R.id.jpt);
        mInviteMessageText = findViewById(R.id.hps);
        View rejectButton = findViewById(R.id.hol);
        rejectButton.setOnClickListener(new ActionClickListener(this));
        LMTextView timerText = findViewById(R.id.jur);
        // The timer text is hidden but keeps its layout space, because INVISIBLE does not collapse
        // it the way GONE would.
        timerText.setVisibility(View.INVISIBLE);
        mJoinButton = findViewById(R.id.hxa);
        mRightAvatarImage = findViewById(R.id.hpn);
        // Loads the current user's avatar URL and uses R.drawable.gcg as the fallback image.
        mRightAvatarImage.loadImage(UserManager.instance.getCurrentUser().avatar, R.drawable.gcg);
        byte[] rightColor = {61, 116, 88, 116, 88, 116, 88, 116, 88};
        byte[] rightKey = {30, 50};
        // Each byte is XORed with the key byte at i modulo the key length, because k wraps back to
        // 0. With a two-byte key, even indexes use rightKey[0] and odd indexes use rightKey[1].
        for (int i = 0, k = 0; i < rightColor.length; i++, k++) {
            if (k >= rightKey.length) {
                k = 0;
            }
            rightColor[i] ^= rightKey[k];
        }
        // The decoded text goes straight to Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse. A border width of 1 is applied
        // with that color.
        mRightAvatarImage.setBorder(1, Color.parseColor(new String(rightColor, StandardCharsets.UTF_8)));
        byte[] leftColor = {70, 2, 35, 2, 35, 2, 35, 2, 35};
        byte[] leftKey = {101, 68};
        // Same repeating-key XOR as the right avatar, using leftKey.
        for (int i = 0, k = 0; i < leftColor.length; i++, k++) {
            if (k >= leftKey.length) {
                k = 0;
            }
            leftColor[i] ^= leftKey[k];
        }
        mLeftAvatarImage.setBorder(1, Color.parseColor(new String(leftColor, StandardCharsets.UTF_8)));
        mJoinButton.setOnClickListener(this);
        mLeftAvatarImage.setOnClickListener(this);
        mInviteCardView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        if(v == mInviteCardView){

            // Expansion happens only when a controller is set and reports expandable. Otherwise
            // the tap is only tracked.
            if(pkController != null && pkController.expandable){
                pkController.expand(pkId);
                StatsReporter.report(164104, "");
            }
        }else if(v == mLeftAvatarImage || v == mJoinButton){
            // With no matched user, tapping the left avatar or join starts matching and reports
            // stat 3023. Once a user is matched, the same taps open that user's card instead.
            if(pkController != null && pkController.matchedUser == null){
                StatsReporter.report(3023, "");
                pkController.startMatch(context);
            }else if(pkController != null){
                RendaBexUserData userData = pkController.matchedUser;
                if(userData != null) {
                    pkController.openUserCard(userData.userId, true);
                }
            }
        }

        // Runs for every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
