/*
 * Backs the album file grid. Each item's AlbumFileType ordinal is used as its view type, and
 * onCreateViewHolder maps that number back to the enum to choose a layout and a holder class. The
 * holder is built by reflection through its one-View constructor. The fragment replaces the
 * contents of items and then dispatches a diff, so items alone drives the count, the view types
 * and the binding. A payload bind carrying payloadKey only refreshes the selection state of the
 * holder and does not rebind the whole item.
 */
package com.app.album.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.album.AlbumSelectManagerViewModel;
import com.app.album.holder.BaseViewHolder;

import app.album.task.AlbumLog;

import album.file.ui.AlbumFileItem;

import app.dispatch2.AlbumFragmentListener;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AlbumFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag passed to AlbumLog when building a holder by reflection fails.
     */
    public static final String logTag = decode(new byte[]{-103, -110, -70, -117, -75, -71, -86, -105, -68, -65, -68, -97, -88, -118, -67, -116}, new byte[]{-40, -2});
    /**
     * Payload string that the payload overload of onBindViewHolder treats as a selection-only
     * update; every other payload is skipped.
     */
    public static final String payloadKey = decode(new byte[]{110, 77, 113, 77, 126, 92, 66, 91, 105, 73, 105, 93, 110}, new byte[]{29, 40});
    /**
     * Final, and filled in place by the fragment's submitList, so the diff callback and this
     * adapter always see the same list object.
     */
    public final List<AlbumFileItem> items = new ArrayList<>();
    public Context context;
    public AlbumSelectManagerViewModel selectViewModel;
    public AlbumFragmentListener holderListener;
    public LayoutInflater inflater;
    /**
     * Both flags are read by the fragment's submitList, which prepends the matching capture
     * entries to each new list.
     */
    public boolean showTakePhoto;
    public boolean showTakeVideo;

    public AlbumFileAdapter(@NonNull Context context, AlbumSelectManagerViewModel selectViewModel, boolean showTakePhoto, boolean showTakeVideo) {
        this.context = context;
        this.selectViewModel = selectViewModel;
        this.showTakePhoto = showTakePhoto;
        this.showTakeVideo = showTakeVideo;
        inflater = LayoutInflater.from(context);
    }

    // Decodes bytes XORed with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps to 0 at the key length, so with a two-byte key the even positions
        // use key[0] and the odd ones key[1]. The array passed in is overwritten in place.
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal must line up with AlbumFileType.values() in onCreateViewHolder; reordering
        // the enum constants changes which view type each item gets.
        return items.get(position).type.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type outside the enum range throws ArrayIndexOutOfBoundsException here, before
        // the try block.
        AlbumFileType albumFileType = AlbumFileType.values()[viewType];
        try {
            // The holder class needs a public constructor taking exactly one View. The layout is
            // inflated with attachToRoot false because RecyclerView adds the view itself.
            BaseViewHolder item = (BaseViewHolder) albumFileType.getViewHolderClass()
                    .getConstructor(new Class[]{View.class})
                    .newInstance(inflater.inflate(albumFileType.getLayoutId(), parent, false));
            // The listener is copied when the holder is created, so holders made before
            // holderListener was set keep null.
            item.listener = holderListener;
            return item;
        } catch (IllegalAccessException | InstantiationException e) {
            AlbumLog.logException(logTag, e, true);
        } catch (NoSuchMethodException e) {
            AlbumLog.logException(logTag, e, true);
        } catch (InvocationTargetException e) {
            AlbumLog.logException(logTag, e, true);
        }
        // Reached only after a reflection failure has been logged; since a holder cannot be
        // returned, the method throws instead.
        throw new IllegalArgumentException(decode(new byte[]{-113, -102, -100, -124, -83, -118, -119, -106, -39, -102, -118, -45, -105, -100, -115, -45, -118, -122, -119, -125, -106, -127, -115}, new byte[]{-7, -13}));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        BaseViewHolder albumViewHolder = (BaseViewHolder) holder;
        // An empty payload list means a full bind, the same as the two-argument overload.
        if (payloads.isEmpty()) {
            albumViewHolder.bind(position, items.get(position));
        } else {
            for (Object payload : payloads) {
                String str = String.valueOf(payload);
                byte b = -1;
                // The hashCode test is a quick filter and equals decides. For example, a payload
                // equal to payloadKey sets b to 0 and calls updateSelection; any other payload
                // leaves b at -1 and is skipped. Duplicate payloads call updateSelection once for
                // each copy.
                if (str.hashCode() == 874792085 && str.equals(payloadKey)) {
                    b = 0;
                }
                if (b != 0) {
                    continue;
                } else {
                    albumViewHolder.updateSelection(items.get(position));
                }
            }
        }
    }
}
