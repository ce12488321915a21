/*
 * Binds MyFamInfo rows whose type field, 1 to 5, picks both the layout in onCreateViewHolder and
 * which views MyFamViewHolder looks up, so the two must agree on these numbers. onBindViewHolder
 * fills a count row (1), an invite row (2), a full family card (3) and a compact card with a
 * remark and a more button (5); type 4 binds nothing. Both card types share bindAvatar and
 * bindTags, take a background that getLevelIcon picks from the owner's id, and send taps to
 * listener objects that receive this adapter and the row. The editable flag makes manageable
 * families with no fans show an action button instead of member avatars.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.listener.GroupTagRepository;
import app.params.ViewHelper;
import app.res.ResourceProvider;
import app.text3.ViewUtils;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import data.model2.ItemParams;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupTagInfo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class MyFamAdapter extends RecyclerView.Adapter {
    /**
     * Nine backgrounds, which getLevelIcon indexes by the owner id modulo the array length.
     */
    public static final int[] levelIcons = {2131235192, R.drawable.fos, R.drawable.fot, R.drawable.fou, R.drawable.fov,
            R.drawable.fow, R.drawable.fox, R.drawable.foy, R.drawable.foz};
    /**
     * When set, a manageable type-3 family with no fans shows its action button instead of its
     * members.
     */
    public boolean editable = false;
    public List<MyFamInfo> items;
    public Context context;
    public OnFamClickListener listener;


    public MyFamAdapter(Context context, List<MyFamInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Parses the id as a decimal BigInteger and takes it modulo 9, which never gives a negative
     * result, so the index runs from 0 to 8. For example, "1234" gives 1, since 1234 = 9 × 137 +
     * 1. A null or non-numeric id throws inside the try, and the index stays 0.
     */
    public static int getLevelIcon(String userId) {
        int pos = 0;
        try {
            pos = new BigInteger(userId).mod(new BigInteger(levelIcons.length + "")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pos < 0 || pos > levelIcons.length - 1) {
            pos = 0;
        }

        return levelIcons[pos];
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type field is the view type, so it must be 1 to 5 for onCreateViewHolder
        // to inflate a layout.
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.cgu, null);
        } else if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.cgq, null);
        } else if (viewType == 3) {
            v = LayoutInflater.from(context).inflate(R.layout.cgr, null);
        } else if (viewType == 4) {
            v = LayoutInflater.from(context).inflate(R.layout.cgt, null);
        } else if (viewType == 5) {
            v = LayoutInflater.from(context).inflate(R.layout.cgs, null);
        }
        // The type goes to the holder so it looks up only the views that this layout contains.
        return new MyFamViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyFamViewHolder mvh = (MyFamViewHolder) holder;

        MyFamInfo info = items.get(position);

        if (info == null) {
            return;
        }

        if (info.type == 2) {
            // Type 2: the invite text is one string for status 0 and another for any other status;
            // without ItemParams the text is left as it was.
            if (info.extra != null && info.extra instanceof ItemParams) {
                ItemParams params = (ItemParams) info.extra;
                if (params.posA == 0) {
                    ViewUtils.setTextWithID(R.string.bpr, mvh.textView);
                } else {
                    ViewUtils.setTextWithID(R.string.bpt, mvh.textView);
                }

            }

            mvh.textView.setOnClickListener(new InviteClickListener(this));
        } else if (info.type == 1) {
            if (info.extra != null && info.extra instanceof ItemParams) {
                ItemParams params = (ItemParams) info.extra;
                // Type 1 formats the count from ItemParams into the level text.
                mvh.levelView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gen, params.offset));
            }
        } else if (info.type == 3) {
            mvh.itemContainer.setBackgroundResource(getLevelIcon(info.family.getOwner().userId));
            mvh.itemContainer.setOnClickListener(new AvatarClickListener(this, info));

            bindAvatar(mvh, info);
            bindTags(mvh, info);

            // Whole seconds elapsed since info.time, which is in milliseconds; a time in the
            // future gives a negative value, and the badge is then hidden.
            long timestamp = info.time;
            long second = (System.currentTimeMillis() - timestamp) / 1000;

            // decoded strings are not used
            byte[] data = {-20, -121, -20, -107, -5, -107, -5, -107};
            byte[] mask = {-120, -26};
            int maskIndex = 0;
            int index = 0;
            while (index < 8) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {116, -96, 100, -86, 105, -95, 39, -8, 39};
            byte[] mask2 = {7, -59};
            int index2 = 0;
            int maskIndex2 = 0;
            while (index2 < 9) {
                if (maskIndex2 >= 2) {
                    maskIndex2 = 0;
                }
                data2[index2] ^= mask2[maskIndex2];
                index2++;
                maskIndex2++;
            }
            new String(data2, StandardCharsets.UTF_8);

            // The badge shows only for 0 to 600 seconds: up to 60 it is a fixed string, otherwise
            // whole minutes, so 150 seconds shows 2.
            if (timestamp >= 0 && second >= 0 && second <= 10 * 60) { //10分钟内
                mvh.countView.setVisibility(View.VISIBLE);
                if (second <= 60) {
                    ViewUtils.setTextWithID(R.string.dej, mvh.countView);
                } else {
                    long count = second / 60;
                    mvh.countView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.dei, ViewHelper.concat(count, "")));
                }
            } else {
                mvh.countView.setVisibility(View.GONE);
            }

            // Only an editable adapter showing a manageable family with no fans hides the count
            // and members; the action button then appears only when the family status is 0.
            if (editable && info.family.fansCount == 0 && info.manageable) {
                mvh.countView.setVisibility(View.GONE);
                mvh.memberRow.setVisibility(View.GONE);

                if (info.family.getStatus() == 0) {
                    mvh.actionView.setVisibility(View.VISIBLE);
                    mvh.actionView.setOnClickListener(new ActionClickListener(this, info));
                }
            } else {
                mvh.actionView.setVisibility(View.GONE);

                if (info.members != null && !info.members.isEmpty()) {
                    mvh.memberRow.setVisibility(View.VISIBLE);

                    // All four icons are hidden first, so a recycled row keeps no avatars from an
                    // earlier family.
                    mvh.memberIcon1.setVisibility(View.GONE);
                    mvh.memberIcon2.setVisibility(View.GONE);
                    mvh.memberIcon3.setVisibility(View.GONE);
                    mvh.memberIcon4.setVisibility(View.GONE);

                    // count is the next free icon slot. Members that are null or have no avatar
                    // hit continue and skip count++, so the next valid member takes the same slot:
                    // [A, null, B] puts A in icon 1 and B in icon 2. Once count reaches 4, no case
                    // matches and the rest are ignored.
                    int count = 0;
                    List<UserInfo> members = info.members;
                    for (int i = 0; i < members.size(); i++) {
                        UserInfo member = members.get(i);

                        switch (count) {
                            case 0:
                                if (member != null && !TextUtils.isEmpty(member.avatarUrl)) {
                                    bindMemberIcon(mvh.memberIcon1, member, info.family.lastActive);
                                } else {
                                    continue;
                                }
                                break;
                            case 1:
                                if (member != null && !TextUtils.isEmpty(member.avatarUrl)) {
                                    bindMemberIcon(mvh.memberIcon2, member, info.family.lastActive);
                                } else {
                                    continue;
                                }
                                break;
                            case 2:
                                if (member != null && !TextUtils.isEmpty(member.avatarUrl)) {
                                    bindMemberIcon(mvh.memberIcon3, member, info.family.lastActive);
                                } else {
                                    continue;
                                }
                                break;
                            case 3:
                                if (member != null && !TextUtils.isEmpty(member.avatarUrl)) {
                                    bindMemberIcon(mvh.memberIcon4, member, info.family.lastActive);
                                } else {
                                    continue;
                                }
                                break;
                        }

                        count++;
                    }
                } else {
                    mvh.memberRow.setVisibility(View.GONE);
                }
            }
        } else if (info.type == 4) {

        } else if (info.type == 5) {
            bindAvatar(mvh, info);
            bindTags(mvh, info);

            mvh.itemContainer.setBackgroundResource(getLevelIcon(info.family.getOwner().userId));
            mvh.itemContainer.setOnClickListener(new NameClickListener(this, info));

            // Type 5 shows the family's avatarUrl field as the remark text and hides the remark
            // when that field is empty.
            if (TextUtils.isEmpty(info.family.avatarUrl)) {
                mvh.remarkView.setVisibility(View.GONE);
            } else {
                mvh.remarkView.setVisibility(View.VISIBLE);
                mvh.remarkView.setAppText(info.family.avatarUrl);
            }

            mvh.moreView.setOnClickListener(new MoreClickListener(this, info));
        }
    }

    /**
     * avatar and avatarContainer are looked up only for types 3 and 5, hence the null checks; the
     * container shows only when family.signature is true.
     */
    public final void bindAvatar(MyFamViewHolder mvh, MyFamInfo info) {
        if (mvh.avatar != null) {
            mvh.avatar.loadImage(info.family.getOwner().avatarUrl, R.drawable.bzb);
        }

        if (mvh.avatarContainer != null) {
            mvh.avatarContainer.setVisibility(info.family.signature ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the owner's account as the name and fills the subtitle from the family's gender. The
     * tag view shows only when the first tag's id resolves to a non-empty name in
     * GroupTagRepository; no tags, or an empty name, hide it.
     */
    public final void bindTags(MyFamViewHolder mvh, MyFamInfo info) {
        mvh.nameView.setAppText(info.family.getOwner().account);

        TextHelper.setAppTextFromBuilder(new StringBuilder(), info.family.gender, "", mvh.subtitleView);

        List<GroupTagInfo> tags = info.family.tags;
        String title = "";
        if (tags != null && !tags.isEmpty()) {
            mvh.tagView.setVisibility(View.VISIBLE);
            title = GroupTagRepository.InstanceHolder.instance.findNameById(tags.get(0).tagId);
        }

        if (!TextUtils.isEmpty(title)) {
            mvh.tagView.setVisibility(View.VISIBLE);
            mvh.tagView.setAppText(title);
        } else {
            mvh.tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the slot visible and loads the member's avatar. The member whose userId equals
     * lastActive gets a border of width 1 in a colour parsed from a byte-decoded string; all
     * others have the border cleared, so recycled icons lose it.
     */
    public final void bindMemberIcon(ShapeImageView imageView, UserInfo member, String lastActive) {
        imageView.setVisibility(View.VISIBLE);

        if (TextUtils.equals(lastActive, member.userId)) {
            // decode the obfuscated border colour
            byte[] data = {114, 101, 23, 101, 18, 96, 97, 17, 19};
            byte[] mask = {81, 35};
            int index = 0;
            int maskIndex = 0;
            while (index < 9) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            imageView.setBorder(1, Color.parseColor(new String(data, StandardCharsets.UTF_8)));
        } else {
            imageView.setBorder(0, 0);
        }

        imageView.loadImage(member.avatarUrl, R.drawable.bzd);
    }

    /**
     * Hears the taps on a family row's action and more buttons.
     */
    public interface OnFamClickListener {
        void onActionClick(MyFamInfo info);
    }

    /**
     * The family list's listener: a tap on a row's action marks that family as the selected one.
     */
    public static class ItemListener implements OnFamClickListener {
        @Override
        public void onActionClick(MyFamInfo info) {
            info.selected = true;
        }
    }
}
