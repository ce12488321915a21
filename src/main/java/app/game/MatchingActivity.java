/*
 * Runs the matchmaking screen for one game. onCreate fills the current user's card, wires the
 * retry and close buttons, reads the game from the intent and starts matching through
 * MatchPresenter at once. updateState redraws the screen for state 1, 2 or 3: state 1 shows the
 * search text and a three-ring spreading animation, state 2 hides the panel and close button and
 * shows the game name, and state 3 offers the retry button. bindUserCard fills a card from a match
 * user. If no match was made, onDestroy cancels the search.
 */
package app.game;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.crypto.XorCodec;
import app.dialog6.PermissionHelper;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.widget.BitmapGuardImageView;

import com.beldetia.game.match.dao.GameBean;
import com.beldetia.game.match.message.GameMatchConstants;
import com.beldetia.game.match.widget.SpreadView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import anim.SpreadAnimatorListener;
import anim.SpreadUpdateListener;
import app.codec.Codecs;
import match.MatchPresenter;

public class MatchingActivity extends BaseActivity implements MatchPresenter.MatchView, View.OnClickListener {

    /**
     * Intent extra key used to pass the game bean into the activity.
     */
    public static final String GAME_EXTRA;

    public LMTextView statusText;
    public LMTextView searchText;
    public View panelView;
    public SpreadView spreadView;
    public LMTextView retryButton;
    public LMTextView closeButton;
    public LMTextView gameNameText;
    public View popupView;
    public MatchPresenter matchPresenter;
    public View selfCard;
    public View opponentCard;
    public GameBean game = null;

    static {
        // GAME_EXTRA is each byte XORed with the key, cycling through the key, then read as UTF-8.
        byte[] data = {};
        byte[] key = {-93, 0};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        GAME_EXTRA = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Starts MatchingActivity with the given game.
     */
    public static void start(Context context, GameBean gameBean) {
        Intent intent = new Intent(context, MatchingActivity.class);
        intent.putExtra(GAME_EXTRA, gameBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GameBean's class loader is used so the parcelable extra can be unmarshalled from the
        // intent.
        intent.setExtrasClassLoader(GameBean.class.getClassLoader());

        PermissionHelper.startWithPermissions(context, intent, PermissionHelper.emptyPermissions, new boolean[]{true, true, false});
    }

    /**
     * Example: state 3 keeps the panel and close button visible, hides the search text and game
     * name, shows retry and stops the rings. The game name only changes when both the game and its
     * text view are set.
     */
    public void updateState(int matchState) {
        panelView.setVisibility(matchState == 2 ? View.GONE : View.VISIBLE);
        searchText.setVisibility(matchState == 1 ? View.VISIBLE : View.GONE);

        retryButton.setVisibility(matchState == 3 ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(matchState == 2 ? View.GONE : View.VISIBLE);
        boolean matchSucess = matchState == 2;
        if(game!=null && gameNameText!=null){
            gameNameText.setAppText(game.name);
            gameNameText.setVisibility(matchSucess?View.VISIBLE:View.GONE);
        }

        // Manage the loading animation view.
        if(matchState == 1 && spreadView != null){

            //开始动画
            spreadView.setVisibility(View.VISIBLE);

            // Each ring animates a fraction from 0 to 1 over 1500 ms, restarting forever, with a
            // DecelerateInterpolator factor of 1.5; each SpreadUpdateListener is given its ring's
            // index.
            final float maxScale = 1.5f;
            final long duration = 1500;

            ValueAnimator mAnimator0 = ValueAnimator.ofFloat(0,1);
            mAnimator0.setDuration(duration);
            mAnimator0.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator0.setRepeatMode(ValueAnimator.RESTART);
            mAnimator0.setInterpolator(new DecelerateInterpolator(maxScale));
            final int index0 = 0;
            mAnimator0.addUpdateListener(
                    new SpreadUpdateListener(spreadView,0)
            );

            ValueAnimator mAnimator1 = ValueAnimator.ofFloat(0,1);
            mAnimator1.setDuration(duration);
            mAnimator1.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator1.setRepeatMode(ValueAnimator.RESTART);
            mAnimator1.setInterpolator(new DecelerateInterpolator(maxScale));
            final int index1 = 1;
            mAnimator1.addUpdateListener(
                    new SpreadUpdateListener(spreadView,1)
            );

            ValueAnimator mAnimator2 = ValueAnimator.ofFloat(0,1);
            mAnimator2.setDuration(duration);
            mAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator2.setRepeatMode(ValueAnimator.RESTART);
            mAnimator2.setInterpolator(new DecelerateInterpolator(maxScale));
            final int index2 = 2;
            mAnimator2.addUpdateListener(
                    new SpreadUpdateListener(spreadView,2)
            );

            // Stagger the three animators by 400 ms each.
            spreadView.animators = new ValueAnimator[3];
            // One fraction slot per ring index; every call in state 1 replaces both arrays.
            spreadView.fractions = new float[3];
            spreadView.animators[index0] = mAnimator0;
            spreadView.animators[index0].setStartDelay(index0 * 400);

            spreadView.animators[index1] = mAnimator1;
            spreadView.animators[index1].setStartDelay(index1 * 400);

            spreadView.animators[index2] = mAnimator2;
            spreadView.animators[index2].setStartDelay(index2 * 400);

            // playTogether starts all three animators at once, so only the start delays of 0, 400
            // and 800 ms offset the rings; SpreadAnimatorListener is attached to the whole set.
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(spreadView.animators);
            animSet.addListener(new SpreadAnimatorListener(spreadView));
            animSet.start();
        }else if(spreadView != null){
            spreadView.stopAnimation();
        }

        // The status text defaults to one decoded message, which is replaced by another for state
        // 2 or state 3.
        XorCodec codec = Codecs.xor;
        String msg = codec.decode(new byte[]{}, new byte[]{});
        if (matchState == 2) {
            msg = codec.decode(new byte[]{}, new byte[]{});
        } else if (matchState == 3) {
            msg = codec.decode(new byte[]{}, new byte[]{});
        }

        statusText.setAppText(msg);
    }

    /**
     * Fills user info (avatar, level, nickname, tag) into the given card view.
     */
    public final void bindUserCard(View cardView, GameMatchConstants.User u) {
        // The level badge is filled only when the user's level is above 0, gender is 0 or above,
        // and the logged-in user has not hidden levels. The hide flag comes from the logged-in
        // user, not from u.
        SimpleDraweeView avatar = (SimpleDraweeView) cardView.findViewById(R.id.pl);
        avatar.setImageURI(u.avatar);
        UserProfile myUser = UserManager.instance.getCurrentUser();
        boolean hideLevel = myUser.levelHidden;
        if(u.level > 0 && u.gender >= 0 && !hideLevel){

            ((LMTextView) cardView.findViewById(R.id.fn)).setText(String.valueOf(u.level));
            // Gender 1 and gender 0 pick different badge backgrounds and icons; any higher gender
            // keeps the level text with whatever background the views already had.
            if (u.gender == 1) {
                cardView.findViewById(R.id.dwf).setBackgroundResource(R.drawable.ajw);
                ((BitmapGuardImageView) cardView.findViewById(R.id.iym)).setImageResource(R.drawable.dep);
            } else if (u.gender == 0) {
                cardView.findViewById(R.id.dwf).setBackgroundResource(R.drawable.ajv);
                ((BitmapGuardImageView) cardView.findViewById(R.id.iym)).setImageResource(R.drawable.den);
            }
        }else{

            // The badge is hidden here and never made visible again by this method, so a card
            // reused after this stays hidden.
            cardView.findViewById(R.id.dwf).setVisibility(View.GONE);

        }
        ((LMTextView) cardView.findViewById(R.id.gtg)).setText(u.nickname);
        ((LMTextView) cardView.findViewById(R.id.ggg)).setText(u.extra);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close (ahk) cancels matching before finishing; retry (gkt) starts a new match through
        // the same presenter.
        int i = v.getId();
        if (i == R.id.ahk) {

            matchPresenter.cancelMatch();

            finish();

        } else if (i == R.id.gkt) {

            matchPresenter.startMatch();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ed);
        panelView = findViewById(R.id.pw);
        statusText = (LMTextView) findViewById(R.id.gkx);
        searchText = (LMTextView) findViewById(R.id.bav);
        selfCard = findViewById(R.id.heq);
        opponentCard = findViewById(R.id.ilk);

        ((SimpleDraweeView) selfCard.findViewById(R.id.pl)).setImageURI(UserManager.instance.getCurrentUser().avatar);

        // A non-empty level label must parse as an integer, since Integer.valueOf throws
        // otherwise. The badge then follows the same rules as bindUserCard.
        String lv = UserManager.instance.getCurrentUser().levelLabel;
        boolean hideLevel = UserManager.instance.getCurrentUser().levelHidden;
        if(!TextUtils.isEmpty(lv) && Integer.valueOf(lv).intValue()>0 && !hideLevel){
            ((LMTextView) selfCard.findViewById(R.id.fn)).setText(String.valueOf(lv));
            if (Integer.valueOf(UserManager.instance.getCurrentUser().gender).intValue() == 1) {
                selfCard.findViewById(R.id.dwf).setBackgroundResource(R.drawable.ajw);
                ((BitmapGuardImageView) selfCard.findViewById(R.id.iym)).setImageResource(R.drawable.dep);
            } else if (Integer.valueOf(UserManager.instance.getCurrentUser().gender).intValue() == 0) {
                selfCard.findViewById(R.id.dwf).setBackgroundResource(R.drawable.ajv);
                ((BitmapGuardImageView) selfCard.findViewById(R.id.iym)).setImageResource(R.drawable.den);
            }
        }else{
            selfCard.findViewById(R.id.dwf).setVisibility(View.GONE);
        }
        LMTextView moodTV = (LMTextView) selfCard.findViewById(R.id.ggg);
        UserProfile user = UserManager.instance.getCurrentUser();
        // The tag line shows the user's own tag unless it is hidden or empty; otherwise it shows a
        // default string from ResourceProvider.
        if(user.tagHidden==false && !user.tagText.isEmpty()){
            moodTV.setText(user.tagText);
        }else{
            moodTV.setText(ResourceProvider.getInstance().getString(R.string.ggd));
        }
        ((LMTextView) selfCard.findViewById(R.id.gtg)).setText(UserManager.instance.getCurrentUser().nickname);
        spreadView = (SpreadView) findViewById(R.id.kg);
        this.retryButton = (LMTextView) findViewById(R.id.gkt);
        this.closeButton = (LMTextView) findViewById(R.id.ahk);
        this.retryButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        gameNameText = (LMTextView)findViewById(R.id.jix);
        popupView = findViewById(R.id.jiy);


        // The game arrives as a parcelable extra under GAME_EXTRA, and the screen finishes when
        // there is none.
        if (getIntent() != null) {
            this.game = (GameBean) getIntent().getParcelableExtra(GAME_EXTRA);
        }
        if (game == null) {
            finish();
        }

        // Matching begins as soon as the presenter exists, before any click.
        this.matchPresenter = new MatchPresenter(this, game, mainHandler);
        this.matchPresenter.startMatch();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.matchPresenter != null) {
            // A search still running, with matched false, is cancelled when the screen is
            // destroyed.
            if (!matchPresenter.matched) {
                matchPresenter.cancelMatch();
            }

            if(le0.c_2.c().h(this.matchPresenter)){
                le0.c_2.c().q(this.matchPresenter);
            }

        }
        // The animators started in state 1 repeat forever, so the rings are stopped before the
        // reference is dropped.
        if(spreadView!=null)
        {
            spreadView.stopAnimation();
            spreadView = null;
        }
    }


}
