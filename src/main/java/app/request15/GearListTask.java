/*
 * Requests a list of subscription gears and turns the JSON reply into a SubscriptionGearData
 * stored in tag. The URL is the base URL plus a fixed path, and the body is serialized through
 * ViewUtils from the current UserManager session. parseStatus walks each item's payment entries
 * and filters them by their payFlags bits. The surviving entries are grouped into one
 * AnchorSubGearInfo per gear id, and the gears are then sorted. The includeUnpaid flag, set from
 * the constructor's isVip argument, is the only instance state that changes which entries survive.
 */
package app.request15;

import android.text.TextUtils;
import android.util.Pair;

import app.crash.ViewUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.util4.BitFormatter;

import anchor.subscription.SubscriptionGearData;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GearListTask extends ApiClient.BaseRequest {

    /**
     * When false, payment entries whose flags pass hasPairThree are dropped; when true they are
     * kept only if they also carry a non-empty name and unit.
     */
    public boolean includeUnpaid;

    public GearListTask(boolean isVip, ResultCallback cb) {
        super(true);
        this.callback = cb;

        this.includeUnpaid = isVip;
    }

    // XORs data in place with a repeating key and reads the result as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // The key index k wraps to 0 each time it reaches key.length, so a 3-byte input with a
        // 2-byte key uses key bytes 0, 1, 0; the key must hold at least one byte whenever data is
        // non-empty.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{-58, 56});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // Builds the body by handing the current UserManager session, a fresh parameter map and a
        // fixed key to ViewUtils.putAndSerialize, and returns its result.
        return ViewUtils.putAndSerialize(UserManager.instance, params, xor(new byte[]{}, new byte[]{91, 37}), params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response))
            return 2;
        int status;
        try {
            JSONObject result = new JSONObject(response);
            // Only a reply whose status code field equals 200 is parsed further; any other value,
            // or a missing field (optInt yields 0), fails with 2.
            if (result.optInt(xor(new byte[]{}, new byte[]{-94, -127})) == 200) {
                JSONArray itemList = result.optJSONArray(xor(new byte[]{}, new byte[]{-79, -14}));
                // A missing or empty item array counts as failure, not as an empty gear list.
                if (itemList == null) return 2;
                final int ilcount = itemList.length();
                if (ilcount == 0) return 2;

                // resultSummaries holds one gear per gearId, resultItemIds keeps each payment id
                // once in first-seen order, and selectedGear stays -1 unless a default item
                // contributes an accepted payment.
                Map<Object, AnchorSubGearInfo> resultSummaries = new HashMap<>();
                ArrayList<Integer> resultItemIds = new ArrayList<>();
                int selectedGear = -1;
                for (int i = 0; i < ilcount; ++i) {
                    try {
                        JSONObject itemObj = itemList.getJSONObject(i);
                        // getString throws when the id is absent, and the per-item catch then
                        // skips the rest of this item; an empty id is skipped too.
                        String idstr = itemObj.getString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-67, -106}));
                        if (TextUtils.isEmpty(idstr)) continue;
                        JSONArray list = itemObj.optJSONArray(CryptoTables.tableL.decode(new byte[]{22, 34, 31, 46, 3, 45, 18, 48}, new byte[]{}));
                        if (list == null || list.length() == 0) continue;

                        // Only the first entry of the title list is passed to the parser, and it
                        // is reused for every payment of this item.
                        JSONObject titleObj = list.getJSONObject(0);
                        // The item counts as the default only when this integer field is exactly
                        // 1; a missing field reads as 0.
                        boolean isDefault = itemObj.optInt(CryptoTables.tableL.decode(new byte[]{98, -7, 119, -8, 119, -25, 119, -24, 102, -18, 118}, new byte[]{}), 0) == 1;
                        JSONArray payList = itemObj.optJSONArray(CryptoTables.tableL.decode(new byte[]{-75, -10, -77, -31, -95}, new byte[]{}));
                        if (payList == null || payList.length() == 0) continue;

                        int len2 = payList.length();
                        for (int j = 0; j < len2; ++j) {
                            // Each payment yields a pair of gear summary and payment info tied to
                            // this item's id; a null pair skips the entry.
                            Pair it = AnchorSubGearInfo.parse(payList.optJSONObject(j), titleObj, idstr);
                            if (it == null) continue;
                            AnchorSubGearInfo summary = (AnchorSubGearInfo) it.first;
                            AnchorSubPaymentInfo spd = (AnchorSubPaymentInfo) it.second;
                            int payflag = spd.payFlags;

                            // Entries with no flag pair are rejected here, so in the next two
                            // conditions hasAnyPair is already true and only hasPairThree decides.
                            if (!BitFormatter.hasAnyPair(payflag))
                                continue;
                            if (BitFormatter.hasAnyPair(payflag) && BitFormatter.hasPairThree(payflag)) {
                                if (!includeUnpaid)
                                    continue;
                            }
                            // Net effect: an entry with pairThree set survives only when
                            // includeUnpaid is true and both name and unit are non-empty; an entry
                            // without pairThree needs neither.
                            boolean iidAtthe3rd = BitFormatter.hasAnyPair(payflag) && !BitFormatter.hasPairThree(payflag);
                            boolean notNameOrUnitEmpty = !(TextUtils.isEmpty(spd.name) || TextUtils.isEmpty(spd.unit));
                            if (!iidAtthe3rd && !notNameOrUnitEmpty)
                                continue;

                            // The payment id is the first set mask of payflag; -1 means none and
                            // the entry is dropped.
                            final int iid = BitFormatter.firstSetMask(payflag);
                            if (iid == -1) continue;

                            // The first summary seen for a gearId becomes the shared gear; later
                            // summaries with that id only add their payments to it.
                            AnchorSubGearInfo ret = resultSummaries.get(summary.gearId);
                            if (ret == null) {
                                resultSummaries.put(summary.gearId, ret = summary);
                            }
                            Map<Integer, AnchorSubPaymentInfo> payMap = ret.payments;
                            if (payMap == null) {
                                payMap = new HashMap<>();
                                ret.payments = payMap;
                            }
                            // A second payment with the same id on the same gear replaces the
                            // earlier one in payments, while paymentInfo keeps the first accepted
                            // payment.
                            payMap.put(iid, spd);

                            if (ret.paymentInfo == null) {
                                ret.paymentInfo = spd;
                            }
                            if (!resultItemIds.contains(iid)) {
                                resultItemIds.add(iid);
                            }

                            // selectedGear takes the raw payflag, not a gear id, and a later
                            // default entry overwrites an earlier one.
                            if (isDefault) {
                                selectedGear = payflag;
                            }
                        }
                    } catch (JSONException ignore) {
                    }
                }
                // Fails when every entry was filtered out.
                if (resultItemIds.size() <= 0 || resultSummaries.size() <= 0)
                    return 2;
                // HashMap iteration order is unspecified, so only the sort below gives gears a
                // defined order, apart from ties.
                ArrayList<AnchorSubGearInfo> gears = new ArrayList<>();
                for (Map.Entry<Object, AnchorSubGearInfo> entry : resultSummaries.entrySet()) {
                    gears.add(entry.getValue());
                }

                // preferred gears first, then by interval type, then by sort order
                Collections.sort(gears, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        AnchorSubGearInfo gear1 = (AnchorSubGearInfo) o1, gear2 = (AnchorSubGearInfo) o2;
                        if (gear1 == null || gear2 == null || gear1.equals(gear2)) {
                            return 0;
                        } else if (gear1.preferred != gear2.preferred) {
                            return gear1.preferred ? -1 : 1;
                        } else if (gear1.intervalType != gear2.intervalType) {
                            // An interval type declared earlier in its enum sorts first.
                            return gear1.intervalType.ordinal() - gear2.intervalType.ordinal();
                        } else if (gear1.sortOrder == gear2.sortOrder) {
                            return 0;
                        } else {
                            // For example, two non-preferred gears with the same interval type and
                            // sortOrder 5 and 2 compare as 5 - 2 = 3, so the gear with sortOrder 2
                            // comes first.
                            return gear1.sortOrder - gear2.sortOrder;
                        }
                    }
                });
                // tag is set only here, just before success, so a failed parse never leaves a
                // partial result in it.
                this.tag = new SubscriptionGearData(gears, resultItemIds, selectedGear);
                status = 1;
            } else {
                status = 2;
            }
        } catch (Exception ignore) {
            // Any exception, including a top-level reply that is not valid JSON, ends in failure.
            status = 2;
        }
        return status;
    }
}
