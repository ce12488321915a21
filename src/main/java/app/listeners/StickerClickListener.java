/*
 * Handles taps in the sticker picker for a sticker-camera fragment by branching on the tapped
 * StickerItemView's status byte. Statuses 2 and 3 start a download through the cache manager,
 * record the start time and mark the view as status 4. Statuses 1 and 5 select the sticker after
 * two gates, then pass it to every dialog page and to the recorder callback. Other statuses and
 * non-item views are ignored.
 */
package app.listeners;

import android.view.View;

import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.plusme.live.R;

import app.download2.CacheManager;
import app.download2.EventRecord;
import app.effect.StickerDialogFragment;
import app.effect.StickerItem;
import app.effect.StickerItemView;
import app.effect.StickerPickerFragment;
import app.facetrack.StickerPreloader;
import app.service.provider.ProviderFacade;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share.StickerCameraFragment;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class StickerClickListener implements StickerPickerFragment.StickerClickListener
{
    public final StickerCameraFragment owner;

    public StickerClickListener(StickerCameraFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onStickerClick(View view, StickerItem item)
    {
        if (view != null && view instanceof StickerItemView)
        {
            StickerItemView itemView = (StickerItemView) view;
            byte status = itemView.getStatus();
            // Statuses 1 and 5 skip this block and go on to selection. Any other value except 2
            // and 3, such as the 4 set below, returns with no action.
            if (1 != status && 5 != status)
            {
                if (3 == status || 2 == status)
                {
                    StickerBean e = itemView.getData();
                    // A view with no bound sticker data can't be downloaded, so the tap is
                    // dropped.
                    if (e != null)
                    {
                        // The event is keyed by the sticker URL and carries its id as the message.
                        // Both flags are set from the current login state.
                        EventRecord.Builder builder = new EventRecord.Builder(e.url);
                        byte[] k = new byte[]{-88, 1};
                        byte[] v = new byte[]{};
                        final int vl = v.length;
                        final int kl = k.length;
                        for (int i = 0x0, j = 0x0; i < vl; i++, j++)
                        {
                            if (j >= kl)
                            {
                                j = 0x0;
                            }
                            v[i] = (byte) (v[i] ^ k[j]);
                        }
                        builder.level = new String(v, StandardCharsets.UTF_8);
                        builder.message = e.id;
                        builder.silent = ProviderFacade.isLoggedIn();
                        builder.source = ProviderFacade.isLoggedIn();
                        builder.cached = false;
                        builder.active = 2;
                        EventRecord o = new EventRecord(builder);
                        CacheManager.Holder.INSTANCE.sendRequest(o);
                        // Keyed by sticker id, this map records when the download was requested.
                        owner.downloadProgressMap.put(itemView.getData().id, System.currentTimeMillis());
                        // Status 4 sends later taps on this item into the ignored branch.
                        itemView.setStatus((byte) 4);
                        return;
                    }
                    return;
                }
                return;
            }
            // When the preloader is disabled, the selection is refused. Instead a toast is shown
            // with the cgq format string, whose single argument is the fragment's progressValue
            // joined with the string built here.
            if (!StickerPreloader.InstanceHolder.INSTANCE.isEnabled())
            {
                ProviderFacade.isTypeFive();
                byte[] k = new byte[]{119, 50};
                byte[] v = new byte[]{82};
                final int vl = v.length;
                final int kl = k.length;
                for (int i = 0x0, j = 0x0; i < vl; i++, j++)
                {
                    if (j >= kl)
                    {
                        j = 0x0;
                    }
                    v[i] = (byte) (v[i] ^ k[j]);
                }
                ToastUtils.showToastText(owner.attachedActivity, ResourceProvider.getInstance().getFormattedString(R.string.cgq,
                        new Object[]{new StringBuilder().append(owner.progressValue).append(new String(v, StandardCharsets.UTF_8)).toString()}), 0x0);
                return;
            }
            // While the flag is on, a user whose level is below the item's anchor level gets a
            // message and the selection does not happen.
            if (ProviderFacade.isEnabledFlag() && UserManager.instance.getCurrentUser().levelValue < item.getAnchorLevel()) {
                androidx.media3.exoplayer.drm.a_2.b(R.string.ftt, owner.getActivity(), 1000);
                return;
            }
            // The bean is stored on the fragment first, so every dialog page and the recorder
            // callback receive the same selection.
            owner.selectedSticker = itemView.getData();
            StickerDialogFragment dialog = owner.stickerDialog;
            StickerBean data = owner.selectedSticker;
            for (int i = 0; i < dialog.pages.size(); i++) {
                dialog.pages.get(i).setSelectedSticker(data);
            }
            owner.recorderCallback.onStickerSelected(itemView.getData());
        }
    }
}
