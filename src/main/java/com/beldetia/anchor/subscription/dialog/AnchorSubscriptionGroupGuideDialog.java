/*
 * Shows a dialog in a live room that names a group, with a flash-styled text view and two buttons
 * that use their own click listeners. initView scopes an AnchorSubscriptionPayViewModel to this
 * fragment and binds it to the host's activity, this lifecycle, the room id and the title. It then
 * sends a VipInfoRequest for the view model's anchorId, with a VipInfoCallback that wraps the view
 * model and a VipInfoConsumer built on this dialog.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.crypto.Strings;
import app.flash2.FlashStyle;
import app.flash.FlashTextView;
import listener.GroupGuideActionClickListener;
import listener.GroupGuideDismissClickListener;
import listener.VipInfoConsumer;
import app.live.view2.LiveRoomView;
import app.request15.VipInfoRequest;
import app.res.ResourceProvider;
import app.util.CryptoTables;
import app.session.ThemeStyle;
import app.chat.listener2.ViewUtils;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionPayViewModel;
import com.beldetia.anchor.subscription.presenter.VipInfoCallback;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AnchorSubscriptionGroupGuideDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Set in the constructor and read in initView for the activity, room id and title, so it must
     * not be null.
     */
    public final LiveRoomView host;
    public final String groupName;
    public LMTextView guideText;
    public View footerView;
    public AnchorSubscriptionPayViewModel payViewModel;
    public AnchorSubVipInfo vipInfo;

    /**
     * The group name fills string tm in initView.
     */
    public AnchorSubscriptionGroupGuideDialog(final String groupName, final LiveRoomView host) {
        this.groupName = groupName;
        this.host = host;
    }

    @Override
    public Dialog2 createDialog(final Context context) {
        final Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        byte[] bs = {};
        byte[] bs1 = {-62, -74};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // XOR with a repeating key
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        baseBuilder.id = new String(bs, charset);
        return ViewUtils.applyDialogConfig(baseBuilder, R.layout.pf, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        // This method only records the tracking call; initView gives its buttons separate
        // listeners and does not register this dialog on any view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(final Bundle bundle) {
        // Getting the model from a ViewModelProvider over this fragment keeps one instance per
        // fragment store, which survives configuration changes.
        this.payViewModel = new ViewModelProvider(this).get(AnchorSubscriptionPayViewModel.class);
        final FlashTextView flashTextView = (FlashTextView) this.findViewById2(R.id.cov);
        ((LMTextView)this.findViewById2(R.id.jhs)).setText(ResourceProvider.getInstance().getFormattedString(R.string.tm, new Object[] { this.groupName }));
        final ThemeStyle themeStyle = new ThemeStyle();
        byte[] bs = {};
        final Strings decoder = CryptoTables.decoder;
        // The start color, end color and flash type come from CryptoTables.decoder, and ofBra
        // turns the style into the flash config.
        themeStyle.setFStartColor(decoder.decode(bs, new byte[] {}));
        themeStyle.setFEndColor(decoder.decode(new byte[] {}, new byte[] {}));
        themeStyle.setFType(decoder.decode(new byte[] {}, new byte[] {}));
        themeStyle.setFlash(true);
        flashTextView.setFlashConfig(FlashStyle.ofBra(themeStyle, true));
        this.guideText = (LMTextView) this.findViewById2(R.id.dad);
        this.footerView = this.findViewById2(R.id.daa);
        // ftu takes the action listener and hbx the dismiss listener; each is given this dialog.
        this.findViewById2(R.id.ftu).setOnClickListener(new GroupGuideActionClickListener(this));
        this.findViewById2(R.id.hbx).setOnClickListener(new GroupGuideDismissClickListener(this));
        // bind runs before the request is built, so payViewModel.anchorId is read after binding
        // and that value is what gets sent.
        this.payViewModel.bind(this.host.getActivity(), this.getLifecycle(), this.host.getRoomId(), this.host.getTitle());
        final AnchorSubscriptionPayViewModel payViewModel = this.payViewModel;
        final VipInfoConsumer vipInfoConsumer = new VipInfoConsumer(this);
        // The callback receives the view model and the consumer, so the result can reach both the
        // model and this dialog.
        final VipInfoRequest vipInfoRequest = new VipInfoRequest(payViewModel.anchorId, new VipInfoCallback(payViewModel, vipInfoConsumer));
        HttpManager.getInstance().send(vipInfoRequest);
    }
}
