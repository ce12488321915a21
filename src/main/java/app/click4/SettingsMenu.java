/*
 * Builds the entries of a grid menu as AdSlotConfig items, then arranges them for display in the
 * inherited pendingItems list. One Builder variable is reused for every entry, and each entry's
 * visibility, checked state, icon or title comes from the current user's profile, feature
 * switches, stored preferences or comparisons of decoded strings. Every finished entry goes into
 * the inherited items list. Once all entries are built, the visible ones are bucketed by width,
 * padded to full rows on older Android, given header and footer cells per bucket, and closed by an
 * agreement or spacer cell. The static labels are set when the class is initialized, before any
 * constructor runs.
 */
package app.click4;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.ad.slot.AbstractSlotLoader;
import app.ad.slot.AdSlotConfig;
import app.chat.util.ChatUtils;
import app.click.SwitchClickListener;
import app.config9.AccountManager2;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.service.provider.ProviderFacade;
import app.session.ShopInfo;
import app.session.UserManager;
import app.session.UserProfile;
import app.share3.ErrorReporter;
import app.support2.Preferences;
import app.text.StringUtils2;
import app.util.AppUtils;
import app.util.DeviceChecks;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import remote.config.ConfigLoader;

import app.aimode.ui.EmojiSendTarget;
public class SettingsMenu extends AbstractSlotLoader {

    /**
     * The constructor does all of the work, so nothing else needs to be called first. It relies on
     * the superclass having set up items, pendingItems and maxCount before the first entry is
     * added.
     */
    public SettingsMenu(Context context, int maxItems) {
        super(context, maxItems);

        // The user is read once and later dereferenced without a null check, for example at
        // specialCode. So a current user must exist when the menu is built, or construction fails
        // with a NullPointerException.
        UserProfile user = UserManager.instance.getCurrentUser();

        AdSlotConfig.Builder builder = new AdSlotConfig.Builder(1001);
        // Shown when either of the two entry switches is on; only the entry after this one depends
        // on the primary switch alone.
        builder.visible = CommonsSDK.isPrimaryEntryEnabled() || CommonsSDK.isSecondaryEntryEnabled();
        builder.group = 0;
        builder.icon = R.drawable.exq;
        // Uses the label decoded in the static block, which is already set because class
        // initialization finishes before this constructor runs.
        builder.label = firstItemLabel;
        builder.title = R.string.axi;
        builder.listener = new TimedClickListener(this);
        items.add(builder.build());

        // Read once so the title and the listener's initial state both follow the same value. With
        // the flag on, the title is axl; with it off, the title is axk.
        final boolean errorReportEnabled = ErrorReporter.isFeatureEnabled();

        // Unlike most entries, which are always added and only hidden, this one is left out of
        // items entirely when the check holds. The grouping pass later never sees it.
        if (!ProviderFacade.isTypeSix()) {
            builder = new AdSlotConfig.Builder(1002);
            builder.visible = CommonsSDK.isPrimaryEntryEnabled();
            builder.group = 0;
            builder.icon = R.drawable.ext;
            builder.title = errorReportEnabled ? R.string.axl : R.string.axk;
            builder.listener = new ToggleClickListener(this, errorReportEnabled);
            items.add(builder.build());
        }

        // A null or empty code skips the entry, because TextUtils.isEmpty treats both the same
        // way.
        if (!TextUtils.isEmpty(user.specialCode)) {
            // XOR-decode the value to compare against
            byte[] codeBytes = {-93};
            byte[] codeKey = {-109, -124};
            // keyIndex wraps back to 0 once it reaches the key length of 2, so the key bytes are
            // applied in turn 0, 1, 0, 1. The other decode loops in this constructor follow the
            // same pattern with their own lengths and masks.
            for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                codeBytes[index] ^= codeKey[keyIndex];
            }
            // The user-info entry is added only when the user's code differs from the decoded
            // value. A matching code leaves the entry out of items entirely.
            if (!new String(codeBytes, StandardCharsets.UTF_8).equals(user.specialCode)) {
                builder = new AdSlotConfig.Builder(1003);
                builder.visible = isReady();
                builder.group = 0;
                builder.icon = R.drawable.fuv;
                builder.title = R.string.hbc;
                builder.listener = new ShowUserInfoClickListener(this, user);
                items.add(builder.build());
            }
        }

        // Always added, but shown only when isReady() reports true at construction time. Later
        // changes in readiness do not update it.
        builder = new AdSlotConfig.Builder(1003);
        builder.visible = isReady();
        builder.group = 0;
        builder.icon = R.drawable.eyi;
        builder.title = R.string.hbd;
        builder.listener = new ShowPromptClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(1012);
        builder.visible = true;
        builder.checked = false;
        builder.group = 0;
        builder.icon = R.drawable.hgc;
        builder.title = R.string.ktz;
        builder.listener = new ClearVipLevelClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(3010);
        builder.visible = true;
        builder.checked = false;
        builder.group = 0;
        builder.icon = R.drawable.hcv;
        builder.title = R.string.fk;
        builder.listener = new InvokeClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(2006);
        builder.visible = true;
        // The entry is checked only when the stored int is exactly 1. A missing key falls back to
        // 0, so it is unchecked.
        builder.checked = AccountManager2.getSettingsStore()
                .getInt(AccountManager2.accountKey, 0) == 1;
        builder.group = 0;
        builder.icon = R.drawable.exo;
        builder.title = R.string.axj;
        builder.listener = new CheckInSuccessClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(1007);
        builder.visible = true;
        // The checked state mirrors a stored boolean that defaults to false when the key has never
        // been written.
        builder.checked = Preferences
                .from(AppManager.application)
                .getBoolean(Preferences.keyEnabled, false);
        builder.group = 0;
        builder.icon = R.drawable.tv;
        builder.title = R.string.adf;
        builder.listener = new ReportClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(1008);
        builder.visible = true;
        builder.group = 0;
        builder.icon = R.drawable.csy;
        builder.title = R.string.gei;
        builder.listener = new OpenAppClickListener(this);
        items.add(builder.build());

        String tag = DeviceChecks.tag;
        byte[] activityKeyBytes = {};
        byte[] activityKeyMask = {110, -46};
        for (int index = 0, keyIndex = 0; index < 17; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            activityKeyBytes[index] ^= activityKeyMask[keyIndex];
        }
        String activityKey = new String(activityKeyBytes, StandardCharsets.UTF_8);
        byte[] activityFieldBytes = {};
        byte[] activityFieldMask = {5, 22};
        for (int index = 0, keyIndex = 0; index < 4; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            activityFieldBytes[index] ^= activityFieldMask[keyIndex];
        }
        // The entry is added only when StringUtils2.compare returns exactly 1 for the two decoded
        // strings. Any other result leaves it out of items.
        if (StringUtils2.compare(activityKey, new String(activityFieldBytes, StandardCharsets.UTF_8), 1) == 1) {
            builder = new AdSlotConfig.Builder(1009);
            builder.visible = true;
            builder.group = 0;
            builder.icon = R.drawable.fjx;
            builder.label = secondItemLabel;
            builder.title = R.string.haz;
            builder.listener = new OpenActivityClickListener(this);
            items.add(builder.build());
        }

        builder = new AdSlotConfig.Builder(4011);
        builder.visible = true;
        builder.group = 0;
        builder.icon = R.drawable.dxn;
        builder.title = R.string.jqy;
        builder.listener = new CheckInClickListener(this);
        // The icon is overridden before build() is called, so the active check-in icon replaces
        // the default one for this entry.
        if (CheckInUtil.isCheckInActive()) {
            builder.icon = R.drawable.ddl;
        }
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(4012);
        builder.visible = DeviceChecks.isDialogEntryEnabled();
        builder.group = 0;
        builder.icon = R.drawable.dxo;
        builder.title = R.string.fwm;
        builder.listener = new ShowDialogClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(4013);
        builder.visible = ConfigLoader.isEnabled();
        builder.group = 0;
        builder.icon = R.drawable.fut;
        builder.title = R.string.fe;
        builder.listener = new ShowMessageClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(1013);
        boolean shareVisible;
        // Whitelisted users always see this entry. For everyone else it needs API level 23 or
        // higher, a comparison that returns 1, and a non-empty named setting.
        if (!AppUtils.isUserInWhitelist()) {
            tag = DeviceChecks.tag;
            boolean shareSwitchOn;
            // SDK_INT > 22 means API 23 and up. Older devices take the else branch, and the entry
            // stays hidden unless the user is whitelisted.
            if (Build.VERSION.SDK_INT > 22) {
                byte[] shareKeyBytes = {};
                byte[] shareKeyMask = {108, 109};
                for (int index = 0, keyIndex = 0; index < 16; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    shareKeyBytes[index] ^= shareKeyMask[keyIndex];
                }
                String shareKey = new String(shareKeyBytes, StandardCharsets.UTF_8);
                byte[] shareFieldBytes = {};
                byte[] shareFieldMask = {-29, 35};
                for (int index = 0, keyIndex = 0; index < 7; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    shareFieldBytes[index] ^= shareFieldMask[keyIndex];
                }
                shareSwitchOn = StringUtils2.compare(shareKey,
                        new String(shareFieldBytes, StandardCharsets.UTF_8), 0) == 1;
            } else {
                shareSwitchOn = false;
            }
            shareVisible = shareSwitchOn && !TextUtils.isEmpty(DeviceChecks.getNamedSetting());
        } else {
            shareVisible = true;
        }
        builder.visible = shareVisible;
        builder.group = 0;
        builder.icon = R.drawable.fuu;
        builder.title = R.string.haq;
        builder.listener = new ShareTextClickListener(this);
        items.add(builder.build());

        byte[] insigniaKeyBytes = {};
        byte[] insigniaKeyMask = {36, 56};
        for (int index = 0, keyIndex = 0; index < 17; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            insigniaKeyBytes[index] ^= insigniaKeyMask[keyIndex];
        }
        String insigniaKey = new String(insigniaKeyBytes, StandardCharsets.UTF_8);
        byte[] insigniaFieldBytes = {};
        byte[] insigniaFieldMask = {-73, 109};
        for (int index = 0, keyIndex = 0; index < 16; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            insigniaFieldBytes[index] ^= insigniaFieldMask[keyIndex];
        }

        boolean insignia;
        // The insignia entry needs both a comparison result of 1 and a non-zero entrance level. A
        // null nobility info or entrance info counts as false rather than throwing.
        if (StringUtils2.compare(insigniaKey, new String(insigniaFieldBytes, StandardCharsets.UTF_8), 0) == 1) {
            BaseContent.NobilityVipInfo nobilityInfo = user.nobilityInfo;
            insignia = nobilityInfo != null &&
                    nobilityInfo.entranceInfo != null &&
                    nobilityInfo.entranceInfo.entranceLevel != 0;
        } else {
            insignia = false;
        }

        builder = new AdSlotConfig.Builder(1014);
        builder.visible = insignia;
        builder.group = 0;
        builder.icon = R.drawable.exy;
        builder.title = R.string.gey;
        // The 21 passed to SwitchClickListener is forwarded as is; its meaning is defined in that
        // class.
        builder.listener = new SwitchClickListener(this, 21);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(1015);
        // Unlike the earlier reads of user, this one is null-checked, along with its shop info. If
        // either is null, the shop entry is hidden.
        UserProfile currentUser = UserManager.instance.getCurrentUser();
        ShopInfo shopInfo;
        boolean showShop;
        if (currentUser != null && (shopInfo = currentUser.shopInfo) != null) {
            showShop = shopInfo.isShowShop();
        } else {
            showShop = false;
        }
        builder.visible = showShop;
        builder.group = 0;
        builder.icon = R.drawable.fcn;
        builder.title = R.string.jdv;
        builder.listener = new ShopClickListener(this, 1);
        items.add(builder.build());

        // This entry sets only its id, visibility and group. It has no icon, title or listener.
        builder = new AdSlotConfig.Builder(1018);
        builder.visible = true;
        builder.group = 0;
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(1017);
        // Shown only when chatMode is exactly 1.
        builder.visible = user.chatMode == 1;
        builder.group = 0;
        builder.icon = R.drawable.ezh;
        builder.title = R.string.gez;
        builder.listener = new ShowDecodedMessageClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(1019);
        // This entry and the next share a title and differ by roomType, 1 here and 2 below. At
        // most one of them is visible, and both are hidden for any other room type.
        builder.visible = user.roomType == 1;
        builder.group = 0;
        builder.icon = R.drawable.ets;
        builder.title = R.string.bqz;
        builder.listener = new ClearSessionClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(1020);
        builder.visible = user.roomType == 2;
        builder.group = 0;
        builder.icon = R.drawable.ett;
        builder.title = R.string.bqz;
        builder.listener = new NavigateClickListener(this, 1);
        items.add(builder.build());

        boolean avatarFrameEnabled = false;
        // A null avatarFrameInfo leaves the entry hidden; otherwise its hasVip flag decides
        // visibility.
        if (UserManager.instance.getCurrentUser().avatarFrameInfo != null)
            avatarFrameEnabled = UserManager.instance.getCurrentUser().avatarFrameInfo.hasVip;

        builder = new AdSlotConfig.Builder(1020);
        builder.visible = avatarFrameEnabled;
        builder.group = 0;
        builder.icon = R.drawable.cvy;
        builder.title = R.string.dck;
        builder.listener = new ShowDecodedAlertClickListener(this);
        items.add(builder.build());

        // Entries from here on carry group 1, the first group that gets a header and footer when
        // the menu is arranged.
        builder = new AdSlotConfig.Builder(3013);
        builder.visible = true;
        builder.group = 1;
        builder.icon = R.drawable.dyk;
        builder.title = R.string.eel;
        builder.listener = new ShareLegionClickListener(this);
        items.add(builder.build());

        // The two service entries are added together or not at all, based on one check.
        if (DeviceChecks.isServiceEntryEnabled()) {
            builder = new AdSlotConfig.Builder(3016);
            builder.visible = true;
            builder.group = 1;
            builder.icon = R.drawable.hfr;
            builder.title = R.string.ue;
            builder.listener = new ServiceOneClickListener(this);
            items.add(builder.build());

            builder = new AdSlotConfig.Builder(3017);
            builder.visible = true;
            builder.group = 1;
            builder.icon = R.drawable.guo;
            builder.title = R.string.uf;
            builder.listener = new ServiceTwoClickListener(this);
            items.add(builder.build());
        }

        builder = new AdSlotConfig.Builder(3013);
        builder.visible = true;
        builder.group = 1;
        builder.icon = R.drawable.fkv;
        builder.title = R.string.che;
        builder.listener = new OpenSettingsClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(3011);
        builder.visible = true;
        builder.group = 1;
        builder.icon = R.drawable.cyg;
        builder.title = R.string.dhf;
        builder.listener = new EmojiSendTarget(this, 26);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(3019);
        byte[] featureBytes = {};
        XorCodec featureDecoder = ChatUtils.featureDecoder;
        // Visible only when both comparisons of decoded strings return exactly 1. Either one
        // failing hides the entry.
        builder.visible = StringUtils2.compare(featureDecoder.decode(featureBytes, new byte[]{}),
                featureDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1
                && StringUtils2.compare(featureDecoder.decode(new byte[]{}, new byte[]{}),
                featureDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
        builder.group = 1;
        builder.icon = R.drawable.bxr;
        builder.title = R.string.bno;
        builder.listener = new ShowDecodedDialogClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(1010);
        builder.visible = true;
        builder.group = 1;
        builder.icon = R.drawable.efy;
        builder.title = R.string.jzu;
        // Only this entry sets order explicitly, to 0.
        builder.order = 0;
        builder.listener = new PlayClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(2005);
        builder.visible = true;
        builder.group = 1;
        builder.icon = R.drawable.cnj;
        builder.title = R.string.cml;
        builder.listener = new ShowInfoClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(3001);
        builder.visible = true;
        builder.group = 1;
        builder.icon = R.drawable.fco;
        builder.title = R.string.ffv;
        builder.listener = new MessageVisitClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(3004);
        builder.visible = true;
        builder.group = 1;
        builder.icon = R.drawable.exr;
        builder.title = R.string.hav;
        builder.listener = new StartActivityClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(2001);
        // Hidden exactly when mobileOnly equals 1; any other value shows it.
        builder.visible = !(UserManager.instance.getCurrentUser().mobileOnly == 1);
        builder.group = 2;
        // Both branches use the same icon. The title is erx only when a level is set and
        // promptFlag is 1, and erw otherwise.
        if (UserManager.instance.isLevelSet() && UserManager.instance.getCurrentUser().promptFlag == 1) {
            builder.icon = R.drawable.etw;
            builder.title = R.string.erx;
        } else {
            builder.icon = R.drawable.etw;
            builder.title = R.string.erw;
        }
        builder.listener = new WebLinkClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(3018);
        builder.visible = DeviceChecks.isShopEntryEnabled();
        builder.group = 2;
        builder.icon = R.drawable.dvx;
        builder.title = R.string.hbb;
        builder.listener = new ShopClickListener(this, 0);
        items.add(builder.build());

        // Computed here but used only by the later token-gated entry, which stays hidden unless
        // the stored preferences contain the current token.
        boolean hasToken = Preferences
                .from(AppManager.getAppContext())
                .containsToken(UserManager.instance.getToken());

        builder = new AdSlotConfig.Builder(3003);
        builder.visible = true;
        builder.group = 2;
        builder.icon = R.drawable.geu;
        builder.title = R.string.ikm;
        builder.listener = new ActionClickListener(this);
        items.add(builder.build());

        // rankFlag equal to 1 switches both the icon and the title of the next entry together.
        final boolean playRanked = UserManager.instance.getCurrentUser().rankFlag == 1;

        builder = new AdSlotConfig.Builder(3009);
        builder.visible = true;
        builder.group = 2;
        builder.icon = playRanked ? R.drawable.dsp : R.drawable.dso;
        builder.title = playRanked ? R.string.get : R.string.ges;
        builder.listener = new ShareClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(3008);
        builder.visible = true;
        builder.group = 2;
        builder.icon = R.drawable.dsn;
        // rankType 2 picks bqc as the title; any other value picks ger.
        builder.title = UserManager.instance.getCurrentUser().rankType == 2
                ? R.string.bqc : R.string.ger;
        builder.listener = new CopyClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(2003);
        boolean copyVisible;
        // A restricted entry point hides this item without running the decode. Otherwise
        // visibility depends on the comparison returning 1.
        if (!CommonsSDK.isEntryRestricted()) {
            byte[] copyKeyBytes = {};
            byte[] copyKeyMask = {-29, 4};
            for (int index = 0, keyIndex = 0; index < 18; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                copyKeyBytes[index] ^= copyKeyMask[keyIndex];
            }
            String copyKey = new String(copyKeyBytes, StandardCharsets.UTF_8);
            byte[] copyFieldBytes = {};
            byte[] copyFieldMask = {-121, 78};
            for (int index = 0, keyIndex = 0; index < 4; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                copyFieldBytes[index] ^= copyFieldMask[keyIndex];
            }
            copyVisible = StringUtils2.compare(copyKey,
                    new String(copyFieldBytes, StandardCharsets.UTF_8), 0) == 1;
        } else {
            copyVisible = false;
        }
        builder.visible = copyVisible;
        builder.group = 2;
        builder.icon = R.drawable.bka;
        builder.title = R.string.awg;
        builder.listener = new CopyAttributeClickListener(this);
        items.add(builder.build());

        builder = new AdSlotConfig.Builder(3015);
        builder.visible = hasToken;
        builder.group = 2;
        builder.icon = R.drawable.dzl;
        builder.title = R.string.gnw;
        builder.listener = new NavigateClickListener(this, 0);
        items.add(builder.build());

        // The last regular entry, placed in group 4.
        builder = new AdSlotConfig.Builder(4005);
        builder.visible = true;
        builder.group = 4;
        builder.icon = R.drawable.cov;
        builder.title = R.string.hao;
        builder.listener = new RefreshClickListener(this);
        items.add(builder.build());

        // Buckets are keyed by each entry's width field, and that key later decides header text,
        // padding and ordering.
        final Map<Integer, List<AdSlotConfig>> layoutMap = new HashMap<>();

        // If items is null or empty, an empty list takes its place, and the passes below produce
        // only the closing cell.
        if (items == null || items.size() == 0) {
            items = new ArrayList<>();
        }

        // pendingItems is used as a staging copy of every built entry here. It is cleared again
        // before being refilled in final display order.
        pendingItems.clear();
        pendingItems.addAll(items);

        for (AdSlotConfig aci : pendingItems) {

            // A bucket is created for every width seen, even when none of its entries are visible.
            // Such empty buckets are skipped when headers are emitted.
            if (layoutMap.get(aci.width) == null) {
                layoutMap.put(aci.width, new ArrayList<>());
            }

            final List<AdSlotConfig> l = layoutMap.get(aci.width);

            // Hidden entries are dropped here, so only visible ones count toward padding and
            // display.
            if (aci.visible) {
                l.add(aci);
            }
        }

        final Set<Integer> layouts = layoutMap.keySet();

        // Padding runs only below Android O (API 26). On newer versions buckets keep their natural
        // size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            // pad each non-empty group up to a full row with placeholder cells
            for (final Integer i : layouts) {

                final List<AdSlotConfig> l = layoutMap.get(i);

                if (l.size() == 0) {
                    continue;
                }

                // rmi is the number of cells needed to complete the last row. With 7 entries and
                // maxCount 4, rmu is 3 and rmi is 1, which gives 8 cells. With 8 entries rmu is 0,
                // so nothing is added.
                int rmu = l.size() % maxCount;
                int rmi = rmu == 0 ? 0 : maxCount - rmu;

                for (int j = 0; j < rmi; j++) {
                    AdSlotConfig.Builder filler = new AdSlotConfig.Builder(99999);
                    filler.visible = true;
                    filler.checked = false;
                    // Filler cells take the bucket key as their group, so they stay with the
                    // bucket they pad.
                    filler.group = i;
                    l.add(filler.build());
                }
            }
        }

        // Cleared so the list can be rebuilt in display order from the buckets.
        pendingItems.clear();

        final ArrayList<Integer> li = new ArrayList<>();

        li.addAll(layouts);

        // Keys are sorted with IntegerComparator only below Android O. On newer versions they keep
        // the HashMap's iteration order.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Collections.sort(li, new IntegerComparator(this));
        }

        for (final Integer k : li) {

            final List<AdSlotConfig> l = layoutMap.get(k);

            // Skips buckets whose entries were all hidden.
            if (l == null || l.isEmpty()) {
                continue;
            }

            // Bucket 0 is emitted without a header or footer. Every other non-empty bucket is
            // wrapped by a header cell (99997) and a footer cell (99996).
            if (k != 0) {

                int res;

                // Keys 1 to 4 each have their own header string. Any other key falls back to afq.
                switch (k) {
                    case 1:
                        res = R.string.hsh;
                        break;
                    case 2:
                        res = R.string.kli;
                        break;
                    case 3:
                        res = R.string.abr;
                        break;
                    case 4:
                        res = R.string.fnw;
                        break;
                    default:
                        res = R.string.afq;
                        break;
                }

                AdSlotConfig.Builder header = new AdSlotConfig.Builder(99997);
                header.visible = true;
                header.checked = false;
                header.title = res;
                header.group = k;
                pendingItems.add(header.build());
            }

            pendingItems.addAll(l);

            if (k != 0) {
                AdSlotConfig.Builder footer = new AdSlotConfig.Builder(99996);
                footer.visible = true;
                footer.checked = false;
                footer.group = k;
                pendingItems.add(footer.build());
            }
        }

        // The agreement cell is used only when both value arrays are non-null, non-empty and the
        // same length. For example, lengths 2 and 2 qualify, while 2 and 3, or a null array, do
        // not.
        final boolean useAgree = DeviceChecks.getPrimaryValues() != null &&
                DeviceChecks.getPrimaryValues().length > 0 &&
                DeviceChecks.getSecondaryValues() != null &&
                DeviceChecks.getSecondaryValues().length > 0 &&
                DeviceChecks.getPrimaryValues().length == DeviceChecks.getSecondaryValues().length;

        if (useAgree) {
            // The agreement cell is placed in group 4 and gets a listener, but no visibility flag
            // is set on it here.
            AdSlotConfig.Builder agreement = new AdSlotConfig.Builder(4010);
            agreement.group = 4;
            agreement.listener = new UriIntentClickListener(this);
            pendingItems.add(agreement.build());
        } else {
            // Otherwise a spacer cell closes the list. Its group is set to its own id, 99998,
            // rather than to a bucket key.
            AdSlotConfig.Builder spacer = new AdSlotConfig.Builder(99998);
            spacer.visible = true;
            spacer.checked = false;
            spacer.group = 99998;
            pendingItems.add(spacer.build());
        }

        final int rowCount = pendingItems.size() / maxCount;
    }

    /**
     * Both labels are assigned once in the static block below and then read by the constructor for
     * entries 1001 and 1009.
     */
    public static final String firstItemLabel;
    public static final String secondItemLabel;

    static {

        // Runs once when the class is initialized. The decoder is taken from ChatUtils, and its
        // results fill the two labels in order.
        byte[] bytes0 = new byte[]{};
        XorCodec decoder = ChatUtils.labelDecoder;

        firstItemLabel = decoder.decode(bytes0, new byte[]{});
        secondItemLabel = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }
}
