/*
 * Lays out the lucky turnplate result list, using a single-gift row layout when exactly one gift
 * is present and a multi-gift row layout otherwise. Both bind branches follow the same rules.
 * giftNote decides whether the message style applies. giftImageUrl is parsed as a number, and a
 * value of 10000 or more marks a lucky gift. giftDesc is parsed as a count, which is shown after a
 * decoded prefix when it is above 1. The highlight flag, fixed at construction, switches the text
 * colours and the plain and counted backgrounds.
 */
package com.beldetia.game.garritia.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceProvider;

import com.app.livesdk.databinding.GarriTiaResultMutliGiftItemBinding;
import com.app.livesdk.databinding.GarriTiaResultSingleGiftItemBinding;
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class GarriTiaResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as the given reference; a null list reports zero items.
     */
    public final List<GarriTiaGiftInfo> gifts;
    /**
     * Selects between two colour pairs for the texts and between two background sets for counted
     * and plain rows. The message and lucky styles ignore it.
     */
    public final boolean highlight;

    public GarriTiaResultAdapter(List<GarriTiaGiftInfo> gifts, boolean highlight) {
        this.gifts = gifts;
        this.highlight = highlight;
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the list size, not on the position. A one-gift list gives type 1 for
        // its only row, while a list of 3 gives type 2 for every row.
        return getItemCount() == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry returns early, so the recycled row keeps whatever it showed before.
        GarriTiaGiftInfo gift = gifts.get(position);
        if (gift == null) {
            return;
        }
        // Type 1 rows were inflated from R.layout.cdf with the single-gift binding in
        // onCreateViewHolder, which is the binding fetched here.
        if (getItemViewType(position) == 1) {
            //single
            GarriTiaResultSingleGiftItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
            if (binding != null) {
                binding.setGift(gift);

                // A non-empty note outranks every other style in the branch chain below.
                boolean show_message = !TextUtils.isEmpty(gift.giftNote);
                boolean is_lucky_gift = false;
                int number_count = 0;

                // giftImageUrl is read as a number here: "12000" marks a lucky gift and "500" does
                // not. Non-numeric text is caught, its stack trace is printed, and the gift stays
                // not lucky.
                if (!TextUtils.isEmpty(gift.giftImageUrl)) {
                    try {
                        int _count = Integer.parseInt(gift.giftImageUrl);
                        if (_count >= 10000) {
                            is_lucky_gift = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(gift.giftDesc)) {
                    try {
                        // An empty or non-numeric giftDesc leaves the count at 0, so no count text
                        // is set. "3" gives a count of 3, which the branches below treat as above
                        // 1.
                        number_count = Integer.parseInt(gift.giftDesc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The highlight flag selects ho and hi, or otherwise hr and hk, for the primary
                // and secondary text.
                binding.primaryText.setTextColor(highlight ? ResourceProvider.getInstance().getColor(R.color.ho) : ResourceProvider.getInstance().getColor(R.color.hr));
                binding.secondaryText.setTextColor(highlight ? ResourceProvider.getInstance().getColor(R.color.hi) : ResourceProvider.getInstance().getColor(R.color.hk));

                // Branches are checked in order and the first match wins: note with count, note
                // alone, lucky with count, lucky alone, count alone, then plain. For example, a
                // note with giftDesc "5" takes this first branch even if giftImageUrl also marks
                // the gift as lucky.
                if (show_message && number_count > 1) {
                    binding.giftBg.setBackgroundResource(R.drawable.dxb);
                    // count prefix, XOR-encoded with a repeating key
                    byte[] data = {38};
                    byte[] key = {94, -21};
                    int dataLength = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    // The same in-place repeating-key XOR as in the other branches; with a
                    // one-byte array, only key[0] is ever applied before the loop ends.
                    while (i < dataLength) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The decoded prefix is followed directly by the count; a count of 5 is
                    // appended as "5".
                    binding.countText.setText(new String(data, charset) + number_count);
                    binding.countBg.setVisibility(View.VISIBLE);
                    binding.countBg.setBackgroundResource(R.drawable.fjk);
                    binding.tagImage.setVisibility(View.GONE);
                } else if (show_message) {
                    binding.giftBg.setBackgroundResource(R.drawable.dxb);
                    binding.countBg.setVisibility(View.GONE);
                    binding.tagImage.setSrcResIdAndShow(R.drawable.dxe);
                    binding.tagImage.setVisibility(View.VISIBLE);
                } else if (is_lucky_gift && number_count > 1) {
                    binding.giftBg.setBackgroundResource(R.drawable.dxa);
                    // count prefix, XOR-encoded with a repeating key
                    byte[] data = {37};
                    byte[] key = {93, -110};
                    int dataLength = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < dataLength) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    binding.countText.setText(new String(data, charset) + number_count);
                    binding.countBg.setVisibility(View.VISIBLE);
                    binding.countBg.setBackgroundResource(R.drawable.fjf);
                    binding.tagImage.setVisibility(View.GONE);
                } else if (is_lucky_gift) {
                    binding.giftBg.setBackgroundResource(R.drawable.dxa);
                    binding.tagImage.setSrcResIdAndShow(R.drawable.dwx);
                    binding.tagImage.setVisibility(View.VISIBLE);
                } else if (number_count > 1) {
                    binding.countBg.setVisibility(View.VISIBLE);
                    binding.countBg.setBackgroundResource(highlight ? R.drawable.fji : R.drawable.fjg);
                    binding.giftBg.setBackgroundResource(highlight ? R.drawable.dxc : R.drawable.dwy);
                    // count prefix, XOR-encoded with a repeating key
                    byte[] data = {6};
                    byte[] key = {126, -89};
                    int dataLength = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < dataLength) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    binding.countText.setText(new String(data, charset) + number_count);
                    binding.tagImage.setVisibility(View.GONE);
                } else {
                    binding.giftBg.setBackgroundResource(highlight ? R.drawable.dxc : R.drawable.dwy);
                    binding.countBg.setVisibility(View.GONE);
                    binding.tagImage.setVisibility(View.GONE);
                }
            }
        } else {
            //multi
            GarriTiaResultMutliGiftItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
            // Multi rows repeat the single-row parsing and branch order on the binding inflated
            // from R.layout.cde.
            if (binding != null) {
                binding.setGift(gift);

                boolean show_message = !TextUtils.isEmpty(gift.giftNote);
                boolean is_lucky_gift = false;
                int number_count = 0;

                // The same rule as for single rows: a value of 10000 or more marks the gift as
                // lucky, and parse failures are printed and ignored.
                if (!TextUtils.isEmpty(gift.giftImageUrl)) {
                    try {
                        int _count = Integer.parseInt(gift.giftImageUrl);
                        if (_count >= 10000) {
                            is_lucky_gift = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A failed parse leaves number_count at 0, which no count branch accepts.
                if (!TextUtils.isEmpty(gift.giftDesc)) {
                    try {
                        number_count = Integer.parseInt(gift.giftDesc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                binding.primaryText.setTextColor(highlight ? ResourceProvider.getInstance().getColor(R.color.ho) : ResourceProvider.getInstance().getColor(R.color.hr));
                binding.secondaryText.setTextColor(highlight ? ResourceProvider.getInstance().getColor(R.color.hi) : ResourceProvider.getInstance().getColor(R.color.hk));

                // The same first-match chain as for single rows, ending in the plain style.
                if (show_message && number_count > 1) {
                    binding.giftBg.setBackgroundResource(R.drawable.dxb);
                    // count prefix, XOR-encoded with a repeating key
                    byte[] data = {-108};
                    byte[] key = {-20, 18};
                    int dataLength = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    // As above, the loop stops after index 0, so only key[0] touches the one-byte
                    // array.
                    while (i < dataLength) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    binding.countText.setText(new String(data, charset) + number_count);
                    binding.countBg.setVisibility(View.VISIBLE);
                    binding.countBg.setBackgroundResource(R.drawable.fjk);
                    binding.tagImage.setVisibility(View.GONE);
                } else if (show_message) {
                    binding.giftBg.setBackgroundResource(R.drawable.dxb);
                    binding.countBg.setVisibility(View.GONE);
                    binding.tagImage.setSrcResIdAndShow(R.drawable.dxe);
                    binding.tagImage.setVisibility(View.VISIBLE);
                } else if (is_lucky_gift && number_count > 1) {
                    binding.giftBg.setBackgroundResource(R.drawable.dxa);
                    // count prefix, XOR-encoded with a repeating key
                    byte[] data = {70};
                    byte[] key = {62, 67};
                    int dataLength = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < dataLength) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    binding.countText.setText(new String(data, charset) + number_count);
                    binding.countBg.setVisibility(View.VISIBLE);
                    binding.countBg.setBackgroundResource(R.drawable.fjf);
                    binding.tagImage.setVisibility(View.GONE);
                } else if (is_lucky_gift) {
                    binding.giftBg.setBackgroundResource(R.drawable.dxa);
                    // This lucky branch also hides the count badge before it shows the dwx tag.
                    binding.countBg.setVisibility(View.GONE);
                    binding.tagImage.setSrcResIdAndShow(R.drawable.dwx);
                    binding.tagImage.setVisibility(View.VISIBLE);
                } else if (number_count > 1) {
                    binding.countBg.setVisibility(View.VISIBLE);
                    binding.countBg.setBackgroundResource(highlight ? R.drawable.fji : R.drawable.fjg);
                    binding.giftBg.setBackgroundResource(highlight ? R.drawable.dxc : R.drawable.dwy);
                    // count prefix, XOR-encoded with a repeating key
                    byte[] data = {-127};
                    byte[] key = {-7, 57};
                    int dataLength = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < dataLength) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The count text is set after the prefix has been decoded; a giftDesc of "7"
                    // appends 7.
                    binding.countText.setText(new String(data, charset) + number_count);
                    binding.tagImage.setVisibility(View.GONE);
                } else {
                    binding.giftBg.setBackgroundResource(highlight ? R.drawable.dxc : R.drawable.dwy);
                    binding.countBg.setVisibility(View.GONE);
                    binding.tagImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so 1 means the list holds exactly one gift, and 2
        // covers every other size.
        if (viewType == 1) {
            GarriTiaResultSingleGiftItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.cdf, parent, false);
            // Holders carry no fields; onBindViewHolder recovers the binding from this root view
            // through DataBindingUtil.getBinding.
            return new SingleGiftViewHolder(binding.getRoot());
        } else {
            GarriTiaResultMutliGiftItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.cde, parent, false);
            return new MultiGiftViewHolder(binding.getRoot());
        }

    }


    public static class SingleGiftViewHolder extends RecyclerView.ViewHolder {


        public SingleGiftViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    public static class MultiGiftViewHolder extends RecyclerView.ViewHolder {


        public MultiGiftViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
