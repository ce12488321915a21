/*
 * Builds and sends analytics events about feed items, plus one event for play durations. Each
 * report method creates a send-only MetricsReporter on one of two channel names, fills its
 * parameters from the bean, the current account and the caller's arguments, and calls send once at
 * the end. String values fall back to "" when null, while numeric values go straight into params.
 * reportVisibleDynamics runs reportDynamicExposure for each item visible in an idle RecyclerView,
 * and reportPlayDuration is the only user of the second channel. Parameter keys and channel names
 * are XOR-decoded at runtime, either by the local xor helpers or by AppUtils.xorDecoder.
 */
package app.dynamic.report;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.crash.ViewUtils;
import app.ui.scroll.ExposureScrollListener;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.AppUtils;
import app.util.StatsReporter;

import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 动态统计上报辅助类
 */
public class DynamicReporter {

    /**
     * Decoded once during class initialisation; reportDynamicExposure, reportDynamicClick,
     * reportDynamicShow and reportDynamicAction all send on this channel.
     */
    public static final String eventChannel = xor(new byte[]{}, new byte[]{-86, -75});
    // ── 上报频道 ────────────────────────────────────────────────────────────
    public static final String statsChannel = xor(new byte[]{}, new byte[]{3, 111});

    /**
     * 按循环密钥异或解码为字符串
     */
    private static String xor(byte[] data, byte[] key) {
        // Decodes the whole array by passing its full length as the count.
        return xor(data, data.length, key);
    }

    /**
     * 按循环密钥异或解码前 count 个字节并转为字符串
     */
    private static String xor(byte[] data, int count, byte[] key) {
        // i walks data and j walks key; j wraps to 0 when it reaches key.length, so the key
        // repeats. For example, key {k0, k1} over three bytes applies k0, k1, k0. The key must be
        // non-empty, because key[0] is read on the first pass.
        int j = 0;
        for (int i = 0; i < count; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            // Works in place, overwriting the caller's array. Applying the same key twice restores
            // the original bytes. count must not exceed data.length, since data[i] is indexed
            // directly.
            data[i] ^= key[j];
        }
        // Only the first count bytes are XORed, but the whole array is converted to a UTF-8
        // string, so any bytes past count appear unchanged in the result.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 动态曝光上报
     */
    public static void reportDynamicExposure(DynamicBean dynamicBean, int type, int scene, int recomend) {
        // A null bean sends nothing.
        if (dynamicBean == null) {
            return;
        }
        // Each call starts a new reporter. Parameters accumulate on it until send() at the end of
        // the method.
        MetricsReporter reporter = MetricsReporter.newSendOnly(eventChannel);
        // getAccount() is dereferenced without a check. A null userId is reported as "".
        String userId = UserManager.instance.getAccount().userId;
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), userId == null ? "" : userId);
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getFeed_id() == null ? "" : dynamicBean.getFeed_id());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser_id() == null ? "" : dynamicBean.getUser_id());
        // The type, and the other numeric values below, go into params directly, with no ""
        // fallback; only the String fields are null-checked.
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getType());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getComment_count() == null ? "" : dynamicBean.getComment_count());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getLike_count() == null ? "" : dynamicBean.getLike_count());
        // A constant 0 fills this slot, while the next three slots take the caller's type, scene
        // and recomend.
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), 0);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), type);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), scene);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), recomend);
        // The live-status and follow fields are added only when the bean carries a user; otherwise
        // their keys are absent from the event.
        if (dynamicBean.getUser() != null) {
            reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser().getLive_status());
            reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser().getIs_follow());
        }
        // Only the first tag's name is reported. A null or empty tag list adds no key.
        List<DynamicBean.Tags> entertainmentTag = dynamicBean.getTags();
        if (entertainmentTag != null && entertainmentTag.size() > 0) {
            reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), entertainmentTag.get(0).tag_name == null ? "" : entertainmentTag.get(0).tag_name);
        }
        // 类型为 12 时上报被 @ 用户的 id 列表
        if (type == 12) {
            // When type is 12 but the map is null, neither the at-id key nor the else-branch key
            // is written.
            if (dynamicBean.getmAtMap() != null) {
                StringBuilder atIds = new StringBuilder();
                Collection<DynamicAtBean> datas = dynamicBean.getmAtMap().values();
                for (DynamicAtBean dynamicAtBean : datas) {
                    // For each entry, the user id and a one-byte decoded separator are passed to
                    // ViewUtils.appendAndCopy, with atIds as the accumulator. Ids follow the
                    // iteration order of the map's values().
                    ViewUtils.appendAndCopy(new StringBuilder().append(dynamicAtBean.getUser_id()), xor(new byte[]{-118}, new byte[]{-90, 14}), atIds);
                }
                reporter.putString(xor(new byte[]{}, new byte[]{105, 118}), String.valueOf(atIds));
            }
        } else {
            // Any type other than 12 puts "" under this key.
            reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
        // With a video, its duration is sent as a string ("" if null). Without one, a numeric 0 is
        // sent under a separate key.
        if (dynamicBean.getContent() != null && dynamicBean.getContent().getVideo() != null) {

            reporter.putString(xor(new byte[]{}, new byte[]{107, 12}), dynamicBean.getContent().getVideo().getDuration() == null ? "" : dynamicBean.getContent().getVideo().getDuration());

        } else {
            reporter.params.put(xor(new byte[]{}, new byte[]{84, 59}), 0);
        }
        // Parameters put after this call would not be part of this event.
        reporter.send();
    }


    /**
     * 动态上报，附带额外参数
     */
    public static void reportDynamicClick(DynamicBean dynamicBean, int type, int scene, int recomend, String other) {
        // Mirrors reportDynamicExposure step for step, then adds the optional other value before
        // sending.
        if (dynamicBean == null) {
            return;
        }
        MetricsReporter reporter = MetricsReporter.newSendOnly(eventChannel);
        String userId = UserManager.instance.getAccount().userId;
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), userId == null ? "" : userId);
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getFeed_id() == null ? "" : dynamicBean.getFeed_id());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser_id() == null ? "" : dynamicBean.getUser_id());
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getType());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getComment_count() == null ? "" : dynamicBean.getComment_count());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getLike_count() == null ? "" : dynamicBean.getLike_count());
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), 0);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), type);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), scene);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), recomend);
        if (dynamicBean.getUser() != null) {
            reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser().getLive_status());
            reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser().getIs_follow());
        }
        List<DynamicBean.Tags> entertainmentTag = dynamicBean.getTags();
        if (entertainmentTag != null && entertainmentTag.size() > 0) {
            reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), entertainmentTag.get(0).tag_name == null ? "" : entertainmentTag.get(0).tag_name);
        }
        // 类型为 12 时上报被 @ 用户的 id 列表
        if (type == 12) {
            if (dynamicBean.getmAtMap() != null) {
                StringBuilder atIds = new StringBuilder();
                Collection<DynamicAtBean> datas = dynamicBean.getmAtMap().values();
                for (DynamicAtBean dynamicAtBean : datas) {
                    // Same id-joining as in reportDynamicExposure, using this method's own
                    // separator and key bytes.
                    ViewUtils.appendAndCopy(new StringBuilder().append(dynamicAtBean.getUser_id()), xor(new byte[]{5}, new byte[]{41, 16}), atIds);
                }
                reporter.putString(xor(new byte[]{}, new byte[]{-107, 118}), String.valueOf(atIds));
            }
        } else {
            reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
        if (dynamicBean.getContent() != null && dynamicBean.getContent().getVideo() != null) {
            reporter.putString(xor(new byte[]{}, new byte[]{35, 35}), dynamicBean.getContent().getVideo().getDuration() == null ? "" : dynamicBean.getContent().getVideo().getDuration());
        } else {
            // A missing content or video yields a numeric 0 instead of a duration string.
            reporter.params.put(xor(new byte[]{}, new byte[]{-123, 32}), 0);
        }
        // other is added only when non-empty; TextUtils.isEmpty counts null as empty, so a null
        // other adds no key.
        if (!TextUtils.isEmpty(other)) {
            reporter.putString(xor(new byte[]{}, new byte[]{90, -97}), other == null ? "" : other);
        }
        reporter.send();
    }

    /**
     * 动态上报，附带来源参数
     */
    public static void reportDynamicShow(DynamicBean dynamicBean, String d, int type_recomend, int scene, int recomend) {
        // A null bean sends nothing.
        if (dynamicBean == null) {
            return;
        }
        MetricsReporter reporter = MetricsReporter.newSendOnly(eventChannel);
        String userId = UserManager.instance.getAccount().userId;
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), userId == null ? "" : userId);
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getFeed_id() == null ? "" : dynamicBean.getFeed_id());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser_id() == null ? "" : dynamicBean.getUser_id());
        // The caller's d string is reported right after the two ids, with "" for null.
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), d == null ? "" : d);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getType());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getComment_count() == null ? "" : dynamicBean.getComment_count());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getLike_count() == null ? "" : dynamicBean.getLike_count());
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), 0);
        // type_recomend fills the slot that the exposure and click reports fill with type. This
        // method has no at-id block.
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), type_recomend);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), scene);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), recomend);
        List<DynamicBean.Tags> entertainmentTag = dynamicBean.getTags();
        if (entertainmentTag != null && entertainmentTag.size() > 0) {
            reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), entertainmentTag.get(0).tag_name == null ? "" : entertainmentTag.get(0).tag_name);
        }

        // The user fields come after the tag here, but the key set is the same as in the other
        // report methods.
        if (dynamicBean.getUser() != null) {
            reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser().getLive_status());
            reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser().getIs_follow());
        }

        if (dynamicBean.getContent() != null && dynamicBean.getContent().getVideo() != null) {
            // Both duration keys here come from AppUtils.xorDecoder instead of the local xor
            // helper.
            reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getContent().getVideo().getDuration() == null ? "" : dynamicBean.getContent().getVideo().getDuration());
        } else {
            reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), 0);
        }
        reporter.send();
    }


    /**
     * 动态行为上报
     */
    public static void reportDynamicAction(DynamicBean dynamicBean, String from_action, int action, int scene, int type_recomend, int recomend) {
        // dynamicBean is used without a null check, so a null bean throws NullPointerException
        // when getFeed_id is called.
        MetricsReporter reporter = MetricsReporter.newSendOnly(eventChannel);
        String userId = UserManager.instance.getAccount().userId;
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), userId == null ? "" : userId);
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getFeed_id() == null ? "" : dynamicBean.getFeed_id());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getUser_id() == null ? "" : dynamicBean.getUser_id());
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getType());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getComment_count() == null ? "" : dynamicBean.getComment_count());
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), dynamicBean.getLike_count() == null ? "" : dynamicBean.getLike_count());
        // from_action is reported as a string ("" for null), and action fills a numeric slot after
        // it.
        reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), from_action == null ? "" : from_action);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), action);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), scene);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), type_recomend);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), recomend);
        List<DynamicBean.Tags> entertainmentTag = dynamicBean.getTags();
        if (entertainmentTag != null && entertainmentTag.size() > 0) {
            reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), entertainmentTag.get(0).tag_name == null ? "" : entertainmentTag.get(0).tag_name);
        }

        // 场景为 12 时上报被 @ 用户的 id 列表
        if (scene == 12) {
            // The at-id list is keyed on scene here, not on type as in the exposure and click
            // reports.
            if (dynamicBean.getmAtMap() != null) {
                StringBuilder atIds = new StringBuilder();
                Collection<DynamicAtBean> datas = dynamicBean.getmAtMap().values();
                for (DynamicAtBean dynamicAtBean : datas) {
                    // Passes an explicit count of 1, so exactly one byte of the separator array is
                    // decoded.
                    ViewUtils.appendAndCopy(new StringBuilder().append(dynamicAtBean.getUser_id()), xor(new byte[]{-12}, 1, new byte[]{-40, 126}), atIds);
                }
                reporter.putString(xor(new byte[]{}, 5, new byte[]{-126, -90}), String.valueOf(atIds));
            }
        } else {
            // Any scene other than 12 puts "" under this key.
            reporter.putString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), "");
        }

        // 用户直播与关注状态
        if (dynamicBean.getUser() != null) {
            // The user fields are added last, and only when the bean has a user.
            reporter.params.put(xor(new byte[]{}, 13, new byte[]{120, 19}), dynamicBean.getUser().getLive_status());
            reporter.params.put(xor(new byte[]{}, 15, new byte[]{-74, -51}), dynamicBean.getUser().getIs_follow());
        }
        reporter.send();
    }

    /**
     * 上报列表可见的动态
     */
    public static void reportVisibleDynamics(String listHash, int pageType, RecyclerView recyclerView, List<DynamicBean> dynamicList) {
        List<DynamicBean> visibleDynamics = new ArrayList<>();

        // 仅在RecyclerView滚动停止时进行上报
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && dynamicList != null) {
            // Runs only when the list is idle and dynamicList is non-null; recyclerView itself
            // must be non-null. The items to report are the ones getVisibleItems returns for this
            // RecyclerView and list.
            List<DynamicBean> items = ExposureScrollListener.getVisibleItems(recyclerView, dynamicList);

            // A null result reports nothing. Null entries within the result are skipped one by
            // one.
            if (items != null) {
                int visibleItemsSize = items.size();

                for (int i = 0; i < visibleItemsSize; i++) {
                    DynamicBean item = items.get(i);
                    if (item != null) {
                        // Each visible item produces two reports: a StatsReporter feed action with
                        // code 14 tagged with listHash, then a dynamic exposure event.
                        StatsReporter.reportFeedAction(item.getFeed_id(), item.getUser_id(), item.getC(), item.getD(), listHash, 14, false, true);
                        // pageType 5 is reported as scene 6, and every other pageType is passed
                        // through as the scene. Type is always 1 and recomend 0. For example,
                        // pageType 5 gives reportDynamicExposure(item, 1, 6, 0), and pageType 3
                        // gives (item, 1, 3, 0).
                        if (pageType == 5) {
                            DynamicReporter.reportDynamicExposure(item, 1, 6, 0);
                        } else {
                            DynamicReporter.reportDynamicExposure(item, 1, pageType, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 时长上报
     */
    public static void reportPlayDuration(long start, long end, int durationType, int recomend) {
        // Uses statsChannel rather than eventChannel. No account or bean data is attached.
        MetricsReporter reporter = MetricsReporter.newSendOnly(statsChannel);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), start);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), end);
        // The elapsed value is computed here, not passed in. For example, start 1000 and end 4500
        // give 3500. It is not checked, so an end before start gives a negative value.
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), end - start);
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), durationType);
        // durationType and recomend pass through unchanged. send() then emits the five values as
        // one event.
        reporter.params.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), recomend);
        reporter.send();
    }


}
