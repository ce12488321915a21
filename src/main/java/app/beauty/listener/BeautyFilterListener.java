/*
 * Handles effect-panel events against the shared BeautyManager: it applies and saves beauty
 * levels, reacts to filter taps and records page changes. A filter tap is refused when a sticker
 * is active and its id differs from a fixed decoded id. Otherwise position 0 clears the effect, a
 * ready filter is applied from its cached file, and a filter still needing download is queued
 * through CacheManager. onFilterChecking returns true for position 0, for a ready filter and for
 * views that are not FilterItemView, and false in every other case.
 */
package app.beauty.listener;

import android.view.View;

import app.config9.AccountManager2;
import app.download2.CacheManager;
import app.download2.EventRecord;
import app.effect.EffectPanelDialog;
import app.effect.StickerItem;
import app.text.TextBuilder;
import beauty.BeautyConfig;
import app.ui9.FilterItem;
import app.util.AppUtils;
import app.util.StatsReporter;

import com.beldetia.filter.view.FilterItemView;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.misatec.manager.room.beauty.BeautyManager;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class BeautyFilterListener implements EffectPanelDialog.EffectPanelListener {

    public final BeautyManager manager;

    public BeautyFilterListener(BeautyManager manager) {
        this.manager = manager;
    }

    //-- EffectPanelListener --//

    @Override
    public void onBeautyChanged(BeautyConfig config) {
        // Stored before the engine check, so the config is kept and saved even when no engine
        // exists yet.
        manager.beautyConfig = config;
        if (null != manager.effectEngine) {
            manager.effectEngine.setBeautyLevel(
                    manager.beautyConfig.firstLevel,
                    manager.beautyConfig.secondLevel,
                    manager.beautyConfig.thirdLevel,
                    manager.beautyConfig.fourthLevel
            );
        }
        // Persisted in serialized form on every change, whether or not an engine applied it.
        AccountManager2.getInstance().saveBeautyConfig(manager.beautyConfig.serialize());
    }

    @Override
    public boolean onFilterChecking(View view, FilterItem item, int position) {
        // Views that are not FilterItemView skip all handling and fall through to return true.
        if (null != view && view instanceof FilterItemView) {
            StickerBean sticker = manager.sticker;
            if (null != sticker) {
                // XOR-decodes a one-byte id against a repeating two-byte key; the active sticker's
                // id must match it, ignoring case, or the tap is refused.
                byte[] idBytes = {-3};
                byte[] idKey = {-51, 96};
                int idIndex = 0;
                int idKeyIndex = 0;
                while (idIndex < 1) {
                    if (idKeyIndex >= 2) {
                        idKeyIndex = 0;
                    }
                    idBytes[idIndex] ^= idKey[idKeyIndex];
                    idIndex++;
                    idKeyIndex++;
                }
                if (!sticker.id.equalsIgnoreCase(new String(idBytes, StandardCharsets.UTF_8))) {
                    return false;
                }
            }
            // Set before the status switch, so a tap that only starts a download still moves the
            // stored selection.
            manager.filterIndex = position;
            // Position 0 is the placeholder entry; an empty status path clears the effect.
            if (0 == position) {
                if (null != manager.effectEngine) {
                    manager.effectEngine.showStatus("");
                }
                return true;
            }
            final String postion = String.valueOf(item.id);
            Objects.requireNonNull(manager);
            // Event 328 is reported with the item id as text for every non-zero position, before
            // the item's status is known.
            StatsReporter.report(328, postion, "", false);
            final FilterItemView filterView = (FilterItemView) view;
            // Statuses 1 and 5 apply the filter, 2 and 3 start a download, and any other status is
            // ignored.
            switch (filterView.getStatus()) {
                case 1:
                case 5:
                    String cacheTag = CacheManager.TAG;
                    CacheManager cacheManager = CacheManager.Holder.INSTANCE;
                    String url = item.url;
                    byte[] dirBytes = {};
                    byte[] dirKey = {88, -107};
                    int dirIndex = 0;
                    int dirKeyIndex = 0;
                    while (dirIndex < 9) {
                        if (dirKeyIndex >= 2) {
                            dirKeyIndex = 0;
                        }
                        dirBytes[dirIndex] ^= dirKey[dirKeyIndex];
                        dirIndex++;
                        dirKeyIndex++;
                    }
                    // Resolves the cache directory for the item's url, then the item's file name
                    // is appended to it to form the path sent to the engine.
                    final String albumPath = cacheManager.resolveCachedPath(url, new String(dirBytes, StandardCharsets.UTF_8), false);
                    final String resourcePath = TextBuilder.newBuilderWith(albumPath).append(item.fileName).toString();
                    if (null != manager.effectEngine) {
                        manager.effectEngine.showStatus(resourcePath);
                    }
                    Objects.requireNonNull(manager);
                    // Progress is reported with the manager's source, the tapped position and the
                    // item id.
                    AppUtils.reportProgress("", manager.source, position, item.id);
                    return true;

                case 3:
                case 2:
                    // The download request uses the item url and is silent, source-flagged,
                    // uncached, not retried, with priority 2.
                    EventRecord.Builder builder = new EventRecord.Builder(item.url);
                    byte[] levelBytes = {};
                    byte[] levelKey = {124, -63};
                    int levelIndex = 0;
                    int levelKeyIndex = 0;
                    while (levelIndex < 9) {
                        if (levelKeyIndex >= 2) {
                            levelKeyIndex = 0;
                        }
                        levelBytes[levelIndex] ^= levelKey[levelKeyIndex];
                        levelIndex++;
                        levelKeyIndex++;
                    }
                    builder.message = new String(levelBytes, StandardCharsets.UTF_8);
                    builder.silent = true;
                    builder.source = true;
                    builder.cached = false;
                    builder.retry = false;
                    builder.priority = 2;
                    EventRecord record = new EventRecord(builder);
                    String requestTag = CacheManager.TAG;
                    CacheManager.Holder.INSTANCE.sendRequest(record);
                    // Status 4 no longer matches cases 2 or 3, so tapping again does not resend
                    // the request.
                    filterView.setStatus((byte) 4);
                    return false;

                default:
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onStickerSelected(View view, StickerItem item) {

    }

    @Override
    public void onStickerApplied(View view, StickerItem item) {
    }

    @Override
    public void onPageSelected(int position) {
        Objects.requireNonNull(manager);
        // pageIndex is stored, then the event is reported with an offset of 2, so page 0 is
        // reported as 2.
        manager.pageIndex = position;
        AppUtils.reportSourceEvent("", manager.source, position + 2);
    }
}
