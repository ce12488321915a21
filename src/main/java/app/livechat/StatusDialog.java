/*
 * Bottom-anchored, full-width dialog with two panels. The message panel (text, icon, one action
 * button) is used for states 1, 2 and any other value. The result panel (avatar, identity icon,
 * title, cover image, detail text, two buttons) is used for state 3. setState and show store
 * values as fragment arguments and, only while not showing, also copy them into fields and apply
 * them. initView reads the arguments back, binds views and applies the state.
 */
package app.livechat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.crypto.Strings;
import app.dialog6.TextValidator;
import app.res.ResourceProvider;
import app.session.UserProfile;
import app.util.CryptoTables;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Dialog that shows either a message panel with an icon and an action button,
 * or a result panel with an avatar, rank icon and two buttons.
 */
public class StatusDialog extends LMDialogFragmentProxy {
    /**
     * Bundle keys shared by setState and show, which write the arguments, and initView, which
     * reads them back. They are built once in the static initializer.
     */
    public static final String ARG_STATE;
    public static final String ARG_TITLE;
    public static final String ARG_SUBTITLE;
    public static final String ARG_IMAGE_RES;
    public static final String ARG_ICON_TYPE;

    static {
        byte[] stateKey = {};
        Strings decoder = CryptoTables.decoder;
        ARG_STATE = decoder.decode(stateKey, new byte[]{});
        ARG_TITLE = decoder.decode(new byte[]{}, new byte[]{});
        ARG_SUBTITLE = decoder.decode(new byte[]{},
                new byte[]{});
        ARG_IMAGE_RES = decoder.decode(new byte[]{},
                new byte[]{});
        ARG_ICON_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * View references stay null until initView binds them, so applyState and bindMessage
     * null-check each one before use.
     */
    public ViewGroup statusPanel;
    public ViewGroup resultPanel;
    public LMTextView messageText;
    public BitmapGuardImageView iconView;
    public Button actionButton;

    public ShapeImageView imageView ;
    public BitmapGuardImageView stateIcon;
    public LMTextView titleText;
    public BitmapGuardImageView coverImage ;
    public LMTextView detailText;
    public LMTextView leftButtonText ;
    public LMTextView rightButtonText ;
    /**
     * Used only by state 3: title is the avatar source passed to loadImage, subtitle is the title
     * text, imageRes the cover image, and iconType selects the identity icon.
     */
    public String title ;
    public String subtitle ;
    public int imageRes ;
    public int iconType ;

    /**
     * Click targets for the action button, left button and right button respectively. A null
     * listener makes the click a no-op apart from tracking.
     */
    public View.OnClickListener primaryClickListener = null ;
    public View.OnClickListener secondaryClickListener = null ;
    public View.OnClickListener tertiaryClickListener = null ;

    public int state = 0 ;

    /**
     * The bundle given to storeBundle holds only the state, none of the values from show. While
     * the dialog is showing, neither the state field nor the views are updated here.
     */
    public void setState(int state){

        Bundle args = new Bundle();

        args.putInt(ARG_STATE, state);

        storeBundle(args);

        if(!isShowing()){
            this.state = state ;
            applyState(state);
            return ;
        }


    }

    /**
     * Follows the same pattern as setState with all five values. When not showing, the fields are
     * set before applyState because state 3 reads title, subtitle, imageRes and iconType from the
     * fields.
     */
    public void show(int state, String title, String subTitle, int imageRes, int iconType){
        Bundle args = new Bundle();

        args.putInt(ARG_STATE, state);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SUBTITLE, subTitle);
        args.putInt(ARG_IMAGE_RES, imageRes);
        args.putInt(ARG_ICON_TYPE, iconType);

        storeBundle(args);

        if(!isShowing()){
            this.state = state ;
            this.title = title ;
            this.subtitle = subTitle ;
            this.imageRes = imageRes ;
            this.iconType = iconType ;
            applyState(state);
            return ;
        }


    }


    /**
     * State 3 fills the result panel. State 2 shows the message panel with an icon and no button,
     * and state 1 the same icon with a button. Any other value, including 0, uses a different icon
     * with a button.
     */
    public final void applyState(int state){
        switch(state){
            case 3: {
                String detail = ResourceProvider.getInstance().getString(R.string.kme);
                String leftText = ResourceProvider.getInstance().getString(R.string.axw);
                String rightText = ResourceProvider.getInstance().getString(R.string.axz);
                 if(statusPanel != null) statusPanel.setVisibility(View.GONE);
                 if(resultPanel != null) resultPanel.setVisibility(View.VISIBLE);
                if(imageView != null) imageView.loadImage(title,R.drawable.bzd);
                // The identity icon is shown only when getIdentityIcon returns something other
                // than UserProfile.defaultIconRes; otherwise it is hidden.
                if(stateIcon != null){
                    int stateIconImage = UserProfile.getIdentityIcon(iconType);
                    if (stateIconImage != UserProfile.defaultIconRes) {
                        stateIcon.setImageResource(stateIconImage);
                        stateIcon.setVisibility(View.VISIBLE);
                    } else {
                        stateIcon.setVisibility(View.GONE);
                    }
                }
                if(titleText != null) titleText.setAppText(subtitle);
                if(coverImage != null) TextValidator.setImageResource(coverImage,imageRes);
                if(detailText != null) detailText.setAppText(detail);
                if(leftButtonText != null) leftButtonText.setAppText(leftText);
                if(rightButtonText != null) rightButtonText.setAppText(rightText);
            }
            break ;
            case 2: {
                String msg = ResourceProvider.getInstance().getString(R.string.klx);
                bindMessage(msg, R.drawable.ese, null);
            }
            break ;
            case 1:{
                String msg = ResourceProvider.getInstance().getString(R.string.klz);
                String button = ResourceProvider.getInstance().getString(R.string.kly);
                bindMessage(msg, R.drawable.ese, button);
            }
            break ;
            default:{
                String msg = ResourceProvider.getInstance().getString(R.string.kmd);
                String button = ResourceProvider.getInstance().getString(R.string.kma);
                bindMessage(msg, R.drawable.esd, button);
            }
            break ;
        }
    }


    /**
     * Switches to the message panel. An iconId of 0 hides the icon, and a null or empty button
     * text clears and hides the button, which is how state 2's null argument yields no button.
     */
    public final void bindMessage(String message, int iconId, String button) {

        if(statusPanel != null) statusPanel.setVisibility(View.VISIBLE);
        if(resultPanel != null) resultPanel.setVisibility(View.GONE);
        if(messageText != null) messageText.setAppText(message);
        if (iconView != null) {
            if (iconId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        if (actionButton != null) {
            if(TextUtils.isEmpty(button)){
                actionButton.setText("");
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setText(button);
                actionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // dimAmount 0 leaves the content behind undimmed, and the gravity pins the dialog to the
        // bottom and stretches it horizontally.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);

        byte[] encoded = {};
        byte[] key = {65, -51};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(encoded, charset);

        builder.setLayout(R.layout.abx, -1, -2);

        builder.dimAmount = 0.0F;
        builder.gravity = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;

        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Arguments are read before any view is bound. Missing ints default to 0, and a missing or
        // null title or subtitle becomes an empty string, so a dialog with no stored state shows
        // the default message panel.
        state = getArguments().getInt(ARG_STATE, 0);
        title = getArguments().getString(ARG_TITLE, "");
        subtitle = getArguments().getString(ARG_SUBTITLE, "");
        imageRes = getArguments().getInt(ARG_IMAGE_RES);
        iconType = getArguments().getInt(ARG_ICON_TYPE);
        statusPanel = (ViewGroup)findViewById2(R.id.jhh);
        messageText = (LMTextView) findViewById2(R.id.bko);
        iconView = (BitmapGuardImageView) findViewById2(R.id.bkm);
        actionButton = (Button) findViewById2(R.id.bkl);
        // Each listener field is read at click time, so it may be assigned after initView. The
        // click is passed to Sensors Data auto tracking whether or not a listener is set.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if( primaryClickListener != null ) {
                    primaryClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        resultPanel = (ViewGroup) findViewById2(R.id.jhi);
        imageView = (ShapeImageView) findViewById2(R.id.dju) ;
        stateIcon = (BitmapGuardImageView) findViewById2(R.id.dkh);
        titleText = (LMTextView) findViewById2(R.id.dkb);
        coverImage = (BitmapGuardImageView) findViewById2(R.id.djy) ;
        detailText = (LMTextView) findViewById2(R.id.bkp);
        leftButtonText  = (LMTextView) findViewById2(R.id.aeh);
        leftButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if( secondaryClickListener != null ) {
                    secondaryClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rightButtonText  = (LMTextView) findViewById2(R.id.adv);
        rightButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if( tertiaryClickListener != null ) {
                    tertiaryClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Called last so every view reference is bound before applyState uses it.
        applyState(state);


    }
}
