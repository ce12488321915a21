/*
 * Shows a call screen for one user and starts the call when a 5-second countdown runs out.
 * onViewCreated reads a ChatCallUserInfo from the arguments, binds the views and starts a 0-to-100
 * animator. RetweetAnimatorListener and ApplyAdapter both receive this fragment and share its
 * fields. The accept and hangup buttons also lead to the listener's startCall, but only while
 * clickEnabled is true. onDetach cancels the animator and strips its listeners, so no callback
 * runs after the fragment is gone.
 */
package com.misatec.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.chatcall.ui.CallStartAction;
import app.chat.util.ChatUtils;
import app.banner6.ReportHelper;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.chat.listener2.ViewUtils;

import app.widget.AnchorView;
import app.widget.TextHelper;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallUserInfo;
import com.plusme.live.R;

import callanim.ApplyAdapter;

import app.live.ui2.UiUtils;

import app.widget.CircleProgressView;

import java.nio.charset.StandardCharsets;

public class RetweetCallFragment extends BaseFra implements View.OnClickListener {
    /**
     * This is the Bundle key for the user-info parcelable. The static block builds it once by
     * XOR-ing bytes against a repeating two-byte key.
     */
    public static final String userInfoArgKey;

    static {
        // XOR-decode the argument key
        byte[] bs = {};
        byte[] key = { -13, 9 };
        int i = 0;
        int j = 0;
        while ( i < bs.length ) {
            if ( j >= key.length ) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        userInfoArgKey = new String( bs, StandardCharsets.UTF_8 );
    }

    public AnchorView avatarView;
    public LMTextView nameText;

    public LMTextView priceText;
    public AnchorView iconView;
    public LMTextView tipText;

    public ChatCallUserInfo userInfo;

    public CircleProgressView hangupButton;
    public AnchorView acceptButton;
    /**
     * It runs linearly from 0 to 100 over 5000 ms. Its end or cancel goes to
     * RetweetAnimatorListener, and each frame goes to ApplyAdapter.
     */
    public ValueAnimator countdownAnimator;

    /**
     * It starts false and this class never sets it to true itself, so taps are ignored until
     * something else enables them.
     */
    public boolean clickEnabled = false;
    /**
     * Both the countdown end and the buttons cast this listener to CallStartAction, so the object
     * assigned to it must be one.
     */
    public interface CallEndListener {
        void startCall();
    }

    public CallEndListener listener;
    /**
     * RetweetAnimatorListener clears this flag on start and sets it on cancel. It is read at
     * animation end to decide whether to start the call.
     */
    public boolean animationCancelled = false;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // The view is not attached here (attachToRoot is false), because the fragment manager
        // attaches the returned view.
        View rootView = inflater.inflate( R.layout.akt, container, false );
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if ( countdownAnimator != null ) {
            // Cancel runs before the listeners are removed. That way the cancel callback still
            // reaches RetweetAnimatorListener, sets animationCancelled, and the end callback that
            // follows skips startCall.
            countdownAnimator.cancel();
            countdownAnimator.removeAllListeners();
            countdownAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Without arguments userInfo stays null, and the name, avatar and price binding below is
        // skipped.
        if ( getArguments() != null ) {
            userInfo = getArguments().getParcelable( userInfoArgKey );
        }
        avatarView = view.findViewById( R.id.agz );
        nameText = view.findViewById( R.id.ahc );
        tipText = view.findViewById( R.id.iiw );
        iconView = view.findViewById( R.id.iiv );
        priceText = view.findViewById( R.id.iix );
        acceptButton = view.findViewById( R.id.ahi );
        hangupButton = view.findViewById( R.id.kl );

        // Both buttons share this fragment as their click listener, and onClick tells them apart
        // by view id.
        acceptButton.setOnClickListener( this );
        hangupButton.setOnClickListener( this );

        countdownAnimator = ValueAnimator.ofInt( 0, 100 );
        UiUtils.setLinearInterpolator( countdownAnimator );
        countdownAnimator.addListener( new RetweetAnimatorListener( this ) );
        countdownAnimator.addUpdateListener( new ApplyAdapter( this ) );

        // 4000 + 1000 gives 5000 ms, so with a linear interpolator the value climbs by 20 each
        // second.
        countdownAnimator.setDuration( 4000 + 1000 );
        countdownAnimator.start();

        if ( userInfo != null ) {
            nameText.setAppText( userInfo.nickname );
            avatarView.loadImage( userInfo.avatarUrl, R.drawable.bzd );
            // The price is turned into text and placed into the format string R.string.kpr.
            priceText.setAppText( ResourceProvider.getInstance().getFormattedString( R.string.kpr, String.valueOf( userInfo.price ) ) );
        }

        // userType 2 picks one tip text and icon. Any other type, or a null userInfo, takes the
        // else branch.
        if ( userInfo != null && userInfo.userType == 2 ) {
            StringBuilder builder = new StringBuilder();
            ViewUtils.appendConfigText( R.string.bcx, builder );
            // A single byte is XOR-ed with key[0] only, which gives a one-character suffix after
            // the configured text.
            byte[] bs = { 82 };
            byte[] key = { 104, 52 };
            int i = 0;
            int j = 0;
            while ( i < 1 ) {
                if ( j >= 2 ) {
                    j = 0;
                }
                bs[i] ^= key[j];
                i++;
                j++;
            }
            tipText.setText( builder.append( new String( bs, StandardCharsets.UTF_8 ) ).toString() );
            iconView.setImageResource( R.drawable.ccj );

        } else {
            StringBuilder builder = new StringBuilder();
            ViewUtils.appendConfigText( R.string.bdi, builder );
            byte[] bs = { -127 };
            byte[] key = { -69, -102 };
            int i = 0;
            int j = 0;
            while ( i < 1 ) {
                if ( j >= 2 ) {
                    j = 0;
                }
                bs[i] ^= key[j];
                i++;
                j++;
            }
            // Unlike the branch above, the text is built and set on tipText through TextHelper
            // rather than setText.
            TextHelper.setAppendedText( builder, new String( bs, StandardCharsets.UTF_8 ), tipText );
            iconView.setImageResource( R.drawable.dip );
        }
        // Reports the screen view. The last field is a decoded prefix followed by the user's uid.
        ReportHelper.reportFields( ChatUtils.decoderC.decode( new byte[]{}, new byte[]{} ), ChatUtils.decoderC.decode( new byte[]{}, new byte[]{} ), ChatUtils.decoderC.decode( new byte[]{}, new byte[]{} ), TextBuilder.appendDecoded( ChatUtils.decoderC, new byte[]{ -111 }, new byte[]{ -20, 0 }, new StringBuilder().append( ChatUtils.decoderC.decode( new byte[]{}, new byte[]{} ) ).append( userInfo.uid ) ) );
    }

    @Override
    public void onClick( View view ) {
        // Taps on either button are dropped while clickEnabled is false.
        if ( clickEnabled ) {
            int id = view.getId();
            if ( id == R.id.ahi ) {
                if ( listener != null ) {
                    CallStartAction action = (CallStartAction) listener;
                    // Accept reports and starts the call only while action.activity.isStarted is
                    // false, so a repeated tap after the start does nothing.
                    if ( ! action.activity.isStarted ) {
                        ReportHelper.reportFields( ChatUtils.decoderC.decode( new byte[]{}, new byte[]{} ), ChatUtils.decoderC.decode( new byte[]{}, new byte[]{} ), ChatUtils.decoderC.decode( new byte[]{}, new byte[]{} ), "" );
                        action.startCall();
                    }
                }
            } else if ( id == R.id.kl ) {
                // Hangup also calls startCall, but with no isStarted check and no report.
                if ( listener != null ) {
                    ( (CallStartAction) listener ).startCall();
                }
            }
        }
    }

}
