/*
 * Click handler for two adapters chosen by type: 0 selects an item in a tarot setting list, and
 * any other value forwards the position to a PreviewImgAdapter's item listener. For type 0 the
 * handler reaches the owning TarotSettingView through the CallbackDispatcher target. It moves the
 * checked and previewing flags from the old selected index to the clicked one, refreshes the
 * adapter and stores the new index. It then notifies the TarotCardsSettingDialog, which applies
 * the options for whichever of its three views was clicked. For the music view it also starts an
 * async MediaPlayer preview. Every completed click is reported to SensorsDataAutoTrackHelper.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.presenter.aitools.adapter.TarotSettingItemAdapter;
import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.aimode.adapter.PreviewImgAdapter;
import app.aiplayer.ui.TarotSettingView;
import app.aitools.listeners.CallbackDispatcher;
import app.aitools.listeners.PlaybackCompletionListener;
import app.aitools.listeners.PlaybackPreparedListener;
import app.ranking.Bundle2;
import app.ranking.Record;

import com.live.lmaimode.dialog.AIModePreviewItemListener;

import java.io.IOException;
import java.util.List;

public final class SettingClickListener implements View.OnClickListener {
    public final int type;
    public final Object adapter;
    public final int position;

    public SettingClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                TarotSettingItemAdapter itemAdapter = (TarotSettingItemAdapter) this.adapter;
                int position = this.position;
                TarotSettingItemAdapter.SettingActionListener listener = itemAdapter.listener;
                if (listener != null) {
                    TarotSettingView settingView = (TarotSettingView) ((CallbackDispatcher) listener).target;
                    List<Record> items = settingView.items;
                    // Clicks past the end of the list, or on a null list, are ignored.
                    if (items != null && items.size() > position) {
                        int size = settingView.items.size();
                        int selectedIndex = settingView.selectedIndex;
                        // If selectedIndex lies past the end, everything is skipped, including
                        // storing the new index.
                        if (size > selectedIndex) {
                            // Same-item clicks and a negative index take the else branch, which
                            // only marks the clicked item. For example, selectedIndex -1 and a
                            // click on 0 checks item 0 without clearing anything.
                            if (selectedIndex != position && selectedIndex >= 0) {
                                settingView.items.get(selectedIndex).level = 0;
                                settingView.items.get(position).level = 1;
                                if (!TextUtils.isEmpty(settingView.items.get(position).note)) {
                                    // Previewing moves only when the new item has a media URL;
                                    // otherwise the old item keeps its previewing flag.
                                    // selectedIndex still holds the old index here.
                                    settingView.items.get(settingView.selectedIndex).enabled = false;
                                    settingView.items.get(position).enabled = true;
                                }
                            } else {
                                settingView.items.get(position).level = 1;
                                if (!TextUtils.isEmpty(settingView.items.get(position).note)) {
                                    settingView.items.get(position).enabled = true;
                                }
                            }
                            settingView.adapter.notifyDataSetChanged();
                            // Stored only after the flag changes above, which need the old index.
                            settingView.selectedIndex = position;
                            TarotSettingView.ItemListener selectionListener = settingView.listener;
                            if (selectionListener != null) {
                                Record item = settingView.items.get(position);
                                // The selection listener must be a TarotCardsSettingDialog.
                                TarotCardsSettingDialog dialog = (TarotCardsSettingDialog) selectionListener;
                                Bundle2 config = dialog.cardConfig;
                                // Without a settings config, the dialog applies nothing.
                                if (config != null) {
                                    TarotSettingView cardStyleView = dialog.sexSelector;
                                    // Reference comparison decides which option list belongs to
                                    // the clicked view.
                                    if (settingView == cardStyleView) {
                                        dialog.applyCardSelection(config.primary, cardStyleView);
                                    } else {
                                        TarotSettingView backgroundView = dialog.firstSelector;
                                        if (settingView == backgroundView) {
                                            dialog.applyCardSelection(config.secondary, backgroundView);
                                        } else if (settingView == dialog.secondSelector) {
                                            String mediaUrl = item.note;
                                            if (!TextUtils.isEmpty(mediaUrl)) {
                                                // Preview the selected music
                                                try {
                                                    // reset returns the player to idle so a new data
                                                    // source can follow an earlier preview. prepareAsync
                                                    // returns at once and prepares in the background.
                                                    dialog.player.reset();
                                                    dialog.player.setDataSource(mediaUrl);
                                                    dialog.player.prepareAsync();
                                                    dialog.player.setOnPreparedListener(new PlaybackPreparedListener(dialog));
                                                    dialog.player.setOnCompletionListener(new PlaybackCompletionListener(dialog));
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Applied whether or not the item had a media URL.
                                            dialog.applyCardSelection(dialog.cardConfig.tertiary, dialog.secondSelector);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                PreviewImgAdapter previewAdapter = (PreviewImgAdapter) this.adapter;
                ((AIModePreviewItemListener) previewAdapter.listener).onItemClick(this.position);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
