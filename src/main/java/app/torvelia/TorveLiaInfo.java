/*
 * Turns a JSON object into a bus status snapshot with a name, code, interval and optional boarding
 * and unboarding time windows. It then forces the status to agree with the windows that were
 * found. fromJson builds every instance it returns, and isOnBoard and isAvailable only read the
 * resulting status.
 */
package app.torvelia;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.query.DecoderHolder;

import com.app.bus.bean.SightseeingBusStatus;

import org.json.JSONObject;

/**
 * 观光巴士状态
 */
public class TorveLiaInfo {
    // 状态
    public SightseeingBusStatus status;
    public String name;
    public String code;

    public String extra;
    /**
     * Defaults to 15 when the key is missing or not numeric.
     */
    public long interval;
    public TimeSlot boardingInfo;
    public TorveLiaTimeInfo unboardingInfo;

    /**
     * True for BOARDING and UNBOARDING alike; NONE and every other status give false.
     */
    public boolean isOnBoard() {
        SightseeingBusStatus status = this.status;
        return SightseeingBusStatus.BOARDING == status || SightseeingBusStatus.UNBOARDING == status;
    }

    /** Seats can be taken only while the bus is boarding. */
    public boolean isAvailable() {
        return SightseeingBusStatus.BOARDING == this.status;
    }

    /**
     * Never returns null: a null argument gives a fresh instance with status NONE, and extra is
     * stored as given.
     */
    @NonNull
    public static TorveLiaInfo fromJson(JSONObject json, String extra) {
        if (json == null) {
            TorveLiaInfo infoData = new TorveLiaInfo();
            infoData.status = SightseeingBusStatus.NONE;
            return infoData;
        }

        // A missing status falls back to the text of NONE before toStatus maps it.
        SightseeingBusStatus status = SightseeingBusStatus.toStatus(json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), SightseeingBusStatus.NONE.mValue));
        long interval = json.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 15);
        String name = json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        String code = json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

        TimeSlot boardingInfo = null;
        TorveLiaTimeInfo unboardingInfo = null;
        // An empty or missing name voids the entry: both windows stay null and the status becomes
        // NONE.
        if (!TextUtils.isEmpty(name)) {
            JSONObject jsonObject = json.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (jsonObject != null) {
                boardingInfo = new TimeSlot();
                long startTime = jsonObject.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
                long endTime = jsonObject.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
                int index = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);

                // An endTime of 0, including a missing key, discards the slot even if startTime
                // and index are set.
                if (endTime != 0) {
                    boardingInfo.startTime = startTime;
                    boardingInfo.endTime = endTime;
                    boardingInfo.index = index;
                } else {
                    boardingInfo = null;
                }
            }
            // The unboarding window is parsed the same way, plus a label that defaults to the
            // empty string.
            jsonObject = json.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (jsonObject != null) {
                unboardingInfo = new TorveLiaTimeInfo();

                long startTime = jsonObject.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
                long endTime = jsonObject.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
                int index = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);

                String label = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), "");

                if (endTime != 0) {
                    unboardingInfo.startTime = startTime;
                    unboardingInfo.endTime = endTime;
                    unboardingInfo.index = index;
                    unboardingInfo.label = label;
                } else {
                    unboardingInfo = null;
                }
            }
        } else {
            status = SightseeingBusStatus.NONE;
        }

        // BOARDING without a boarding window drops to NONE and also clears the unboarding window.
        // For example, BOARDING with boarding end 0 and unboarding end 500 yields NONE with both
        // windows null.
        if (status == SightseeingBusStatus.BOARDING) {
            if (boardingInfo == null) {
                status = SightseeingBusStatus.NONE;
                unboardingInfo = null;
            }
        }

        // Mirror rule: UNBOARDING without an unboarding window becomes NONE and loses its boarding
        // window.
        if (status == SightseeingBusStatus.UNBOARDING && unboardingInfo == null) {
            status = SightseeingBusStatus.NONE;
            boardingInfo = null;
        }

        TorveLiaInfo infoData = new TorveLiaInfo();
        infoData.status = status;
        infoData.name = name;
        infoData.code = code;
        infoData.extra = extra;
        infoData.interval = interval;
        infoData.boardingInfo = boardingInfo;
        infoData.unboardingInfo = unboardingInfo;
        return infoData;
    }
}
