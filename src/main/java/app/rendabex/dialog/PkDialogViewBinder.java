/*
 * Fills the rank dialog's inflated view from a PkRankViewHolder. It looks up each child view and
 * stores it on the holder, shows the avatar, name and score of both sides, and sets a bar to the
 * guest's share of the total score. It then styles the hint area by matchId, wires the click
 * listeners, reports two events and sends a ListRequest built on the same holder. Every view field
 * ends up on the holder, so guestData and hostData must be set before binding, and code that reads
 * those fields needs this binder to run first.
 */
package app.rendabex.dialog;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.request16.ListRequest;
import app.chat.util.ChatUtils;
import app.widget.LoadingImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.game.pk.rendabex.NewPkRankAdapter;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PkDialogViewBinder implements Dialog2.ViewBinder {
    public final PkRankViewHolder owner ;
    public PkDialogViewBinder(PkRankViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(Dialog2 dialog, View view) {
        // Views are kept on the holder rather than in locals so that the listener objects given
        // this same holder can reach them.
        owner.rankList = view.findViewById(R.id.igb);
        owner.rankList.setLayoutManager(new LinearLayoutManager(owner.context));
        // The adapter is both attached to the list and stored on the holder, so code that has only
        // the holder can still update it.
        NewPkRankAdapter filesPickerAdapter = new NewPkRankAdapter(owner.context,true,true,new PkRankCallback(owner));

        owner.adapter = filesPickerAdapter;
        owner.rankList.setAdapter(filesPickerAdapter);
        owner.emptyView = view.findViewById(R.id.ljr);
        owner.footerView = view.findViewById(R.id.hjz);
        owner.iconView = view.findViewById(R.id.hka);
        owner.iconFrame = view.findViewById(R.id.hkb);
        owner.hintText = view.findViewById(R.id.hkc);
        owner.progressBar = view.findViewById(R.id.hke);
        owner.titleText = view.findViewById(R.id.rendaBexRandomBattle);
        owner.selfAvatar =  view.findViewById(R.id.dur);
        owner.nameText = view.findViewById(R.id.lme);
        owner.rankAvatar = view.findViewById(R.id.duu);
        owner.scoreText = view.findViewById(R.id.lmg);
        // Guest data goes into selfAvatar and nameText, and host data into rankAvatar and
        // scoreText, whatever the field names suggest.
        owner.selfAvatar.setImageUrl(owner.guestData.avatarUrl, R.drawable.bzd);
        owner.nameText.setAppText(owner.guestData.nickname);
        owner.rankAvatar.setImageUrl(owner.hostData.avatarUrl, R.drawable.bzd);
        owner.scoreText.setAppText(owner.hostData.nickname);
        owner.rankText = view.findViewById(R.id.ljh);
        owner.countText = view.findViewById(R.id.ljj);
        // The guest score goes in rankText and the host score in countText; both are made visible
        // here in case the layout hides them.
        owner.rankText.setAppText(String.valueOf(owner.guestData.score));
        owner.rankText.setVisibility(View.VISIBLE);
        owner.countText.setAppText(String.valueOf(owner.hostData.score));
        owner.countText.setVisibility(View.VISIBLE);

        float local = owner.guestData.score;
        float cloud = owner.hostData.score;
        // This is the guest's share of the combined score, with an even 0.5 when neither score is
        // positive. For example, guest 30 and host 90 give 30/120 = 0.25.
        float similarity = (local > 0 || cloud > 0) ? local / (local + cloud) : 0.5f;
        // The value is truncated to a percent and then clamped to 5..95, so each side always shows
        // a sliver. Guest 1 and host 99 give 1, which is raised to 5; guest 99 and host 1 give
        // about 99, which is lowered to 95.
        int finalProgress = (int) (similarity * 100);
        if (finalProgress <= 5) {
            finalProgress = 5;
        } else if (finalProgress >= 95) {
            finalProgress = 95;
        }
        owner.progressBar.setProgress(finalProgress);
        owner.topDivider = view.findViewById(R.id.layout_no_screen_manage);
        // A roundLimit of exactly 2 shows topDivider and hides titleText; any other value does the
        // reverse.
        boolean isAnalyzing = owner.roundLimit == 2;
        owner.topDivider.setVisibility(isAnalyzing ? View.VISIBLE : View.GONE);
        owner.titleText.setVisibility(isAnalyzing ? View.GONE : View.VISIBLE);
        owner.bottomDivider = view.findViewById(R.id.lmw);
        owner.bottomDivider.setOnClickListener(new EndCallClickListener(owner));
        owner.buttonView = view.findViewById(R.id.lmz);
        owner.buttonView.setOnClickListener(new ToggleClickListener(owner));
        // A matchId of 0, 1 or 2 picks the hint string, hint color, footer background, frame image
        // and icon source; any other value leaves those views as inflated.
        switch(owner.matchId){
            case 0: {
                owner.hintText.setAppText(R.string.hem);
                byte[] colorBytes = {};
                byte[] colorKey = {64, 110};
                // repeating-key XOR decode of the hint color
                for (int i = 0, k = 0; i < 9; i++, k++) {
                    // k restarts every second byte, so even indices use colorKey[0] and odd
                    // indices use colorKey[1].
                    if (k >= 2) {
                        k = 0;
                    }
                    colorBytes[i] ^= colorKey[k];
                }
                // Color.parseColor throws IllegalArgumentException if the decoded text is not a
                // color format it accepts.
                owner.hintText.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                owner.footerView.setBackgroundResource(R.drawable.fyv);
                owner.iconFrame.setImageResource(R.drawable.gbi);
                ShapeImageView iconView = owner.iconView;
                byte[] sourceBytes = {};
                byte[] sourceKey = {92, -29};
                // repeating-key XOR decode of the icon source
                for (int i = 0, k = 0; i < 32; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    sourceBytes[i] ^= sourceKey[k];
                }
                String source = new String(sourceBytes, StandardCharsets.UTF_8);
                // The icon loads only when the view has a config; that config supplies the first
                // argument to loadWithRetry.
                LoadingImageView loadState = iconView.config;
                if (loadState != null) {
                    iconView.loadWithRetry(loadState.getText(), source, 0);
                }
                break;
            }
            // Cases 1 and 2 share the footer background and differ in the string, the keys and the
            // frame image.
            case 1: {
                owner.hintText.setAppText(R.string.heo);
                byte[] colorBytes = {};
                byte[] colorKey = {13, -9};
                for (int i = 0, k = 0; i < 9; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    colorBytes[i] ^= colorKey[k];
                }
                owner.hintText.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                owner.footerView.setBackgroundResource(R.drawable.fyx);
                owner.iconFrame.setImageResource(R.drawable.gbk);
                ShapeImageView iconView = owner.iconView;
                byte[] sourceBytes = {};
                byte[] sourceKey = {-61, -108};
                for (int i = 0, k = 0; i < 31; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    sourceBytes[i] ^= sourceKey[k];
                }
                String source = new String(sourceBytes, StandardCharsets.UTF_8);
                LoadingImageView loadState = iconView.config;
                if (loadState != null) {
                    iconView.loadWithRetry(loadState.getText(), source, 0);
                }
                break;
            }
            case 2: {
                owner.hintText.setAppText(R.string.hen);
                byte[] colorBytes = {};
                byte[] colorKey = {-37, 34};
                for (int i = 0, k = 0; i < 9; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    colorBytes[i] ^= colorKey[k];
                }
                owner.hintText.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                owner.footerView.setBackgroundResource(R.drawable.fyx);
                owner.iconFrame.setImageResource(R.drawable.gbj);
                ShapeImageView iconView = owner.iconView;
                byte[] sourceBytes = {};
                byte[] sourceKey = {108, -73};
                for (int i = 0, k = 0; i < 31; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    sourceBytes[i] ^= sourceKey[k];
                }
                String source = new String(sourceBytes, StandardCharsets.UTF_8);
                LoadingImageView loadState = iconView.config;
                if (loadState != null) {
                    iconView.loadWithRetry(loadState.getText(), source, 0);
                }
                break;
            }
            default:
        }
        // Events 39 and 40 are reported with the host name each time the view is bound.
        ChatUtils.reportErrorEvent(39,0,owner.hostName, 0);
        ChatUtils.reportErrorEvent(40,0,owner.hostName, 0);
        // Clicks on titleText are handled only while it is visible, which means roundLimit is not
        // 2.
        owner.titleText.setOnClickListener(new ConfirmClickListener(owner));
        // The request goes out last, after every view field on the holder is set. It carries the
        // host name, the guest name and the guest user id, and its MessageSender holds the same
        // holder.
        ListRequest updaterequest =new ListRequest(owner.hostName,owner.guestName,owner.guestData.userId, new MessageSender(owner));
        HttpManager.getInstance().send(updaterequest);
    }
}
