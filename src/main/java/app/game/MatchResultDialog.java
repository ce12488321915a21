/*
 * Shows a full-width, bottom-anchored result dialog for a finished game match. Before the fragment
 * is shown, callers store the match bean and click listener, and call setMatchData for the team,
 * the tallies and the action button's look. onCreateView reads all of that state once to fill the
 * title, icon, radial colour, win/loss counters and both players' cards. Back presses go to the
 * host activity, and a failing show() changes flags on the listener, which is cast to
 * MatchResultActivity.
 */
package app.game;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.dialog9.SafeDialog;

import app.res.ResourceProvider;

import app.session.UserManager;

import app.share.ThemedDialogFragment;

import app.util3.ScreenUtils;

import app.widget.BitmapGuardImageView;

import com.beldetia.game.match.message.GameMatchConstants;
import com.beldetia.game.match.widget.RadialView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class MatchResultDialog extends ThemedDialogFragment {

    /**
     * Indexed by team + 1, like iconIds, so team must lie in -1..1; any other value throws
     * ArrayIndexOutOfBoundsException in onCreateView.
     */
    public static final int[] titleIds = new int[]{R.string.fun, R.string.ful, R.string.fui};

    public static final int[] iconIds = new int[]{R.drawable.csg, R.drawable.csf, R.drawable.cse};

    /**
     * Entry 0 is used only when team is 1; every other team gets entry 1.
     */
    public static final int[] textColors = new int[]{0xff333333, 0xfff4bb00};

    public BitmapGuardImageView iconView;

    public RadialView radialView;

    public LMTextView titleView;

    public LMTextView actionView;

    public LMTextView winsView;

    public LMTextView lossesView;


    public View.OnClickListener clickListener;

    /**
     * Must be set before the view is created, because onCreateView dereferences it and its
     * firstUser with no null check.
     */
    public GameMatchConstants.MatchSuccessBean matchResult;

    public int team;

    public int winCount;

    public int lossCount;

    public int tipBackgroundRes;

    public int tipTextRes;

    /**
     * Read only in onCreateView, which resets it to false after applying it, so a recreated view
     * shows the action disabled.
     */
    public boolean tipEnabled = false;

    public ResultListener resultListener;

    /**
     * Set only by setMatchData; while it is false, onCreateView leaves the action view as the
     * layout defines it.
     */
    public boolean configured = false;

    public void setMatchData(int team, int winCount, int lossCount, int tipBackgroundRes, int tipTextRes, boolean tipEnabled) {
        this.team = team;
        this.winCount = winCount;
        this.lossCount = lossCount;
        this.tipBackgroundRes = tipBackgroundRes;
        this.tipTextRes = tipTextRes;
        this.tipEnabled = tipEnabled;

        configured = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is routed to the host activity's onBackPressed instead of the dialog's default
        // cancel.
        final SafeDialog dialog = new SafeDialog(getActivity(), R.style.amf) {
            @Override
            public void onBackPressed() {
                MatchResultDialog.this.getActivity().onBackPressed();
            }
        };
        dialog.customized = true;
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Uses the full physical screen width; with zero decor padding and bottom gravity, the
            // sheet spans edge to edge at the bottom.
            params.width = ScreenUtils.getRealWidth();
            window.setAttributes(params);
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.aig);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.th, container, false);

        contentView = root;

        iconView = root.findViewById(R.id.cql);

        titleView = root.findViewById(R.id.iiq);

        radialView = root.findViewById(R.id.hxb);

        actionView = root.findViewById(R.id.ihd);

        winsView = root.findViewById(R.id.her);

        lossesView = root.findViewById(R.id.mip);

        // Three views share one clickListener, which must tell them apart by view id; if it is
        // still null at this point, no listener is attached.
        actionView.setOnClickListener(clickListener);

        root.findViewById(R.id.fjd).setOnClickListener(clickListener);

        root.findViewById(R.id.auf).setOnClickListener(clickListener);

        if (configured) {

            // Both branches apply the same text and background; only the enabled state differs.
            if (tipEnabled) {
                actionView.setAppText(tipTextRes);
                actionView.setBackgroundResource(tipBackgroundRes);
                actionView.setEnabled(true);

                tipEnabled = false;

            } else {
                actionView.setAppText(tipTextRes);
                actionView.setBackgroundResource(tipBackgroundRes);
                actionView.setEnabled(false);
            }

        }

        // Example: team -1 picks index 0, team 0 picks titleIds[1] and iconIds[1], and team 1
        // picks index 2.
        titleView.setAppText(titleIds[team + 1]);
        titleView.setTextColor(team == 1 ? textColors[0] : textColors[1]);

        iconView.setImageResource(iconIds[team + 1]);

        // Follows the same split as the title colour: team 1 gets RadialView.colors[0], and every
        // other team gets colors[1].
        radialView.setRadialColor(team == 1 ? RadialView.colors[0] : RadialView.colors[1]);



        // Tallies are stored from the first user's side; when the viewer is the second player,
        // they are swapped. Example: with winCount 3 and lossCount 1, the first user sees 3 wins
        // and 1 loss, and the second sees 1 win and 3 losses.
        if (UserManager.instance.getCurrentUser().userId.equals(matchResult.firstUser.userId)) {
            winsView.setAppText(String.valueOf(winCount));
            lossesView.setAppText(String.valueOf(lossCount));
        } else {
            lossesView.setAppText(String.valueOf(winCount));
            winsView.setAppText(String.valueOf(lossCount));
        }

        // The first player's card gets a blue stripe and the second player's a pink one, passed as
        // ARGB ints.
        bindPlayer(root.findViewById(R.id.heq), matchResult.firstUser, 0xff009eff);
        bindPlayer(root.findViewById(R.id.ilk), matchResult.secondUser, 0xffff4eff);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog and sets the window to match parent in both directions,
        // replacing the width set there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void bindPlayer(View parent, GameMatchConstants.User user, int stripeColor) {
        // 用户头像
        ((SimpleDraweeView) parent.findViewById(R.id.pl)).setImageURI(user.avatar);

        // The value comes from the current user's hideLevel; when it is true, the level badge is
        // hidden for both players.
        boolean isRealName = UserManager.instance.getCurrentUser().levelHidden;

        // Needs a positive level and a non-negative levelType. Types 1 and 0 choose badge
        // drawables; any higher type shows the number on the layout's default background.
        if (user.level > 0 && user.gender >= 0 && !isRealName) {

            ((LMTextView) parent.findViewById(R.id.fn)).setText(String.valueOf(user.level));

            if (user.gender == 1) {
                parent.findViewById(R.id.dwf).setBackgroundResource(R.drawable.ajw);
                ((BitmapGuardImageView) parent.findViewById(R.id.iym)).setImageResource(R.drawable.dep);
            } else if (user.gender == 0) {
                parent.findViewById(R.id.dwf).setBackgroundResource(R.drawable.ajv);
                ((BitmapGuardImageView) parent.findViewById(R.id.iym)).setImageResource(R.drawable.den);
            }

        } else {
            parent.findViewById(R.id.dwf).setVisibility(View.GONE);
        }



        parent.findViewById(R.id.ara).setVisibility(View.VISIBLE);

        // SRC_IN tints only the stripe background's opaque pixels with stripeColor, keeping its
        // shape.
        parent.findViewById(R.id.ara).getBackground().setColorFilter(new PorterDuffColorFilter(stripeColor, PorterDuff.Mode.SRC_IN));

        ((LMTextView) parent.findViewById(R.id.gtg)).setTextColor(ResourceProvider.getInstance().getColor(R.color.ci));
        ((LMTextView) parent.findViewById(R.id.gtg)).setText(user.nickname);
        ((LMTextView) parent.findViewById(R.id.ggg)).setTextColor(0xff999999);
        ((LMTextView) parent.findViewById(R.id.ggg)).setText(user.extra);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing can throw; the exception is swallowed rather than passed on.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            byte[] encoded = {-109, -85, -128};
            byte[] key = {-47, -8};
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.toString();

            // A non-null resultListener must be a MatchResultActivity, because it is cast without
            // a check; its pendingResume is set and dialogShown cleared so it knows the dialog did
            // not appear.
            if (this.resultListener != null) {
                MatchResultActivity resultActivity = (MatchResultActivity) this.resultListener;
                resultActivity.pendingResume = true;
                resultActivity.dialogShown = false;
            }

        }
    }

    /**
     * Declares no methods; show() uses it only through the cast to MatchResultActivity.
     */
    public interface ResultListener {

    }
}
