/*
 * Feeds social-account entries to a list row layout, giving each row a connected or unconnected
 * look and wiring taps to a web page, a bind dialog or a login flow. The constructor removes the
 * first YouTube entry from the caller's own list. getView picks the row state by comparing
 * bindStatus with a decoded value. createAction chooses an AbstractSnsLogin by account name and
 * stores it in the shared action field, which both the bind dialog and the login start read right
 * after.
 */
package app.social.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.trusted.e_2;

import app.widget.BitmapGuardImageView;

import app.session.UserManager;

import com.beldetia.user.account.social.presenter.util.SocialConst.SnsName;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.account.bind.SnsBindDialog;
import app.activity.bridge.ActivityResultHandler;
import app.launcher.ActivityLauncher;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.sns.action.SnsAccountActions;
import app.ui8.WebViewActivity;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import social.SocialLoginHelper;
import social.login.AbstractSnsLogin;

public class SnsAccountAdapter extends BaseAdapter {
    public Activity activity = null;
    public ResultCallback config = null;
    public List<SnsAccountBO> accounts = null;

    /**
     * Time of the last tap on an unconnected row, shared across all rows and used to drop taps
     * that come under 500 ms apart.
     */
    public long lastClickTime;
    /**
     * The login handler chosen by createAction for the most recently tapped row; names that
     * createAction does not match leave the previous value in place.
     */
    public AbstractSnsLogin action;

    public SnsAccountAdapter(@NonNull Activity activity, @NonNull List<SnsAccountBO> accounts, int userId) {
        this.activity = activity;
        this.accounts = accounts;
        // The list reference is stored as given and edited in place, so the caller's list loses
        // the entry too.
        if (this.accounts != null) {
            for (int i = 0; i < this.accounts.size(); i++) {
                SnsAccountBO snsAccountBO = this.accounts.get(i);
                if (snsAccountBO != null && TextUtils.equals(snsAccountBO.snsName, SnsName.YouTube.name())) {
                    accounts.remove(i);
                    // Only the first YouTube entry is removed, and breaking right after remove
                    // avoids skipping the element that shifts into index i.
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return this.accounts != null ? this.accounts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.accounts != null ? this.accounts.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list changes.
        return (long) i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        final SnsAccountBO account = accounts.get(position);
        // Inflate only when no recycled row is offered, cache the child views in a ViewHolder2 on
        // the tag, and reuse them on later calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.azu, null);
            // A width of -1 is MATCH_PARENT; the height is fixed at 56 dp converted to pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    -1, ScreenUtils.dpToPixelsRounded(56.0f)));
            holder = new ViewHolder2();
            holder.accountContainer = convertView.findViewById(R.id.eyn);
            holder.statusContainer = convertView.findViewById(R.id.ffo);
            holder.iconView = convertView.findViewById(R.id.dtw);
            holder.actionButton = convertView.findViewById(R.id.dtj);
            holder.nameText = convertView.findViewById(R.id.log);
            holder.subtitleText = convertView.findViewById(R.id.lhj);
            holder.hintText = convertView.findViewById(R.id.cnz);
            holder.statusText = convertView.findViewById(R.id.lit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        String codec = CryptoTables.tableI.decode(new byte[]{7}, new byte[]{0x36, 0x65});
        // A bindStatus equal to the decoded value selects the connected branch, which returns
        // early; any other value falls through to the unconnected setup below, and a null
        // bindStatus throws.
        boolean connected = account.bindStatus.equals(codec);

        if (connected) {
            holder.iconView.setImageResource(getIconResId(account, true));
            // Shows snsName unchanged unless it equals the phone name ignoring case, in which case
            // a localized string replaces it; an empty name is shown unchanged.
            holder.nameText.setText(TextUtils.isEmpty(account.snsName) ||
                    !SnsName.Phone.name.equalsIgnoreCase(account.snsName) ?
                    account.snsName : ResourceProvider.getInstance().getString(R.string.jin));
            holder.accountContainer.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(account.accountName);
            holder.statusText.setVisibility(View.GONE);
            
            String snsAccountStatus = CryptoTables.tableI.decode(new byte[]{0x34}, new byte[0]);
            // The status container is shown only when accountStatus matches another decoded value,
            // and hidden otherwise so a recycled row does not keep it.
            if (account.accountStatus.equals(snsAccountStatus)) {
                holder.statusContainer.setVisibility(View.VISIBLE);
            } else {
                holder.statusContainer.setVisibility(View.GONE);
            }
            
            int partnerType = UserManager.instance.getCurrentUser().loginType.value;
            // For the phone row, when the current user's login type value is 0x68, the action
            // button is hidden and gets no listener.
            if (partnerType == 0x68 && account.snsName.equalsIgnoreCase(SnsName.Phone.name)) {
                holder.actionButton.setVisibility(View.GONE);
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // createAction refreshes the shared action before the dialog receives it;
                        // the dialog reads the entry again by the position captured at bind time.
                        createAction(SnsAccountAdapter.this, account);
                        SnsAccountBO sns = accounts.get(position);
                        new SnsBindDialog(activity, sns, action, config, false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            
            // Connected rows open snsLink in a web view, with the account name as subtitle; a row
            // without a link only records the click.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    String htmlUrl = accounts.get(position).snsLink;
                    if (!TextUtils.isEmpty(htmlUrl)) {
                        WebViewActivity.startWithSubtitle(activity, htmlUrl,
                                accounts.get(position).snsName);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The hint is hidden on the connected branch, since a recycled row may have shown it.
            holder.hintText.setVisibility(View.GONE);
            return convertView;
        }
        
        // Facebook, phone and email rows keep the account container and hide the status container;
        // every other unconnected row hides the whole account container.
        if (account.snsName.equalsIgnoreCase(SnsName.Facebook.name) ||
                account.snsName.equalsIgnoreCase(SnsName.Phone.name) ||
                account.snsName.equalsIgnoreCase(SnsName.Email.name)) {
            holder.accountContainer.setVisibility(View.VISIBLE);
            holder.statusContainer.setVisibility(View.GONE);
            e_2.a(R.string.fa, holder.subtitleText);
        } else {
            holder.accountContainer.setVisibility(View.GONE);
        }
        
        holder.iconView.setImageResource(getIconResId(account, false));
        holder.nameText.setText(account.snsName);
        // Phone rows make the hint visible only when bindStatus matches another decoded value.
        if (account.snsName.equalsIgnoreCase(SnsName.Phone.name)) {
            String hintStatus = CryptoTables.tableI.decode(new byte[]{0x13}, new byte[0]);
            if (account.bindStatus.equals(hintStatus)) {
                holder.hintText.setVisibility(View.VISIBLE);
            }
            e_2.a(R.string.ihz, holder.hintText);
        }
        
        // Rows other than email and phone always hide the hint; every unconnected row shows the
        // status text and hides the action button.
        if (!account.snsName.equalsIgnoreCase(SnsName.Email.name) &&
                !account.snsName.equalsIgnoreCase(SnsName.Phone.name)) {
            holder.hintText.setVisibility(View.GONE);
        }
        holder.statusText.setVisibility(View.VISIBLE);
        holder.actionButton.setVisibility(View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // lastClickTime is updated even for ignored taps, so taps at 1000 ms and 1400 ms
                // give 400 < 500 and the second is dropped. A third tap at 1800 ms is dropped as
                // well, because it is measured from 1400. The first tap passes because
                // lastClickTime starts at 0.
                long current = System.currentTimeMillis();
                long last = lastClickTime;
                lastClickTime = current;
                // ignore repeated taps within 500 ms
                if (current - last < 500L) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                createAction(SnsAccountAdapter.this, account);
                // action can still be null here when createAction matched no name and no earlier
                // tap had set it.
                if (action != null) {
                    action.onLoginStart();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    /**
     * Matches names exactly and case-sensitively, unlike the case-insensitive checks elsewhere; an
     * unknown name gets the same drawable as a connected Instagram row, whatever connected is.
     */
    public final int getIconResId(SnsAccountBO account, boolean connected) {
        if (TextUtils.equals(account.snsName, SnsName.Facebook.name)) {
            return connected ? R.drawable.dhj : R.drawable.dhk;
        } else if (TextUtils.equals(account.snsName, SnsName.Instagram.name)) {
            return connected ? R.drawable.dhm : R.drawable.dhn;
        } else if (TextUtils.equals(account.snsName, SnsName.Twitter.name)) {
            return connected ? R.drawable.grq : R.drawable.dhp;
        } else if (TextUtils.equals(account.snsName, SnsName.YouTube.name)) {
            return connected ? R.drawable.dhq : R.drawable.dhr;
        } else if (TextUtils.equals(account.snsName, SnsName.Email.name)) {
            return connected ? R.drawable.deb : R.drawable.dec;
        } else if (TextUtils.equals(account.snsName, SnsName.Phone.name)) {
            return connected ? R.drawable.dgg : R.drawable.dgh;
        }
        return R.drawable.dhm;
    }

    /**
     * Caches a row's child views so that recycled rows skip repeated findViewById lookups.
     */
    public static class ViewHolder2 {
        public ViewGroup accountContainer;
        public ViewGroup statusContainer;
        public BitmapGuardImageView iconView;
        public BitmapGuardImageView actionButton;
        public TextView nameText;
        public TextView subtitleText;
        public TextView statusText;
        public TextView hintText;
    }

    /**
     * Instagram, Facebook, phone and email each get their own handler, matched ignoring case, and
     * any other name leaves action as it was. Every handler receives the adapter's activity, and
     * all but the email handler also receive its config.
     */
    public static void createAction(SnsAccountAdapter snsAccountAdapter, SnsAccountBO account) {
        if (account.snsName.equalsIgnoreCase(SnsName.Instagram.name)) {
            snsAccountAdapter.action = new SocialLoginHelper(snsAccountAdapter.activity, snsAccountAdapter.config);
        }
        if (account.snsName.equalsIgnoreCase(SnsName.Facebook.name)) {
            snsAccountAdapter.action = new ActivityResultHandler(snsAccountAdapter.activity, 1, snsAccountAdapter.config);
        } else if (account.snsName.equalsIgnoreCase(SnsName.Phone.name)) {
            snsAccountAdapter.action = new SnsAccountActions(snsAccountAdapter.activity, snsAccountAdapter.config);
        } else if (account.snsName.equalsIgnoreCase(SnsName.Email.name)) {
            snsAccountAdapter.action = new ActivityLauncher(snsAccountAdapter.activity);
        }
    }
}
