/*
 * Shows a contact list in a RecyclerView as one flat items list that mixes SectionHeader rows and
 * CardInfo rows, with the view type chosen by each element's class. A caller fills it either with
 * setContacts, which shows plain users and redraws at once, or with addLetterHeaders, then
 * addSorted, which slots each user in front of the next letter's header, then removeEmptyHeaders,
 * which prunes headers that have no users and redraws. Binding highlights the current query inside
 * names and draws dividers only between consecutive users. Tapping a user either returns the
 * user's id and name as an activity result through the listener's fragment or, with no listener,
 * opens a chat page.
 */
package com.beldetia.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import app.live.widget.AvatarView;

import app.session.CardInfo;
import app.session.UserInfo2;

import com.beldetia.letter.view.fragment.InviteMemberFragment;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import listeners.MsgContactAdapterCallback;

import app.ui13.ChatNavigator;

import sort.CharTokenizer;

/**
 * 通讯录
 */
public class MsgContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The click path with no listener casts this to Activity, so it must be one whenever listener
     * is null.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Rows in display order; each element is a SectionHeader or a CardInfo, and getItemViewType
     * and onBindViewHolder branch on that class.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Search text whose case-insensitive matches are coloured in bound names; empty means names
     * are shown plain, and addSorted resets it to empty.
     */
    public String query = "";
    /**
     * When non-null, a tap hands the user back to the calling activity instead of opening chat;
     * the click handler casts it to MsgContactAdapterCallback.
     */
    public ResultListener listener;
    /**
     * Read when a user row is created, to show or hide the R.id.ads view, and when a row is
     * tapped, to pick the page mode; rows already created keep the visibility they got.
     */
    public boolean showInvite = false;

    /**
     * Removes all rows, headers included, and redraws the list.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public MsgContactAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Header rows are type 1 and CardInfo rows type 2; any other element maps to 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof SectionHeader) {
            return 1;
        }
        if (items.get(position) instanceof CardInfo) {
            return 2;
        }
        return 3;
    }

    /**
     * Inserts each user not already present (per items.contains) into the header-grouped list,
     * using the headers that addLetterHeaders put in items; it issues no notify itself, whereas
     * removeEmptyHeaders does.
     */
    public void addSorted(List<CardInfo> users) {
        query = "";
        for (int i = 0; i < users.size(); i++) {
            if (!items.contains(users.get(i))) {
                if (users.get(i).user.nickname.length() > 0) {
                    // The grouping key is the upper-cased first character of the name; an empty
                    // name skips all of this and is appended at the end.
                    String key = users.get(i).user.nickname.substring(0, 1).toUpperCase();
                    if (CharTokenizer.getInstance().tokenize(key).size() > 0) {
                        CharTokenizer.Token token = (CharTokenizer.Token) CharTokenizer.getInstance().tokenize(key).get(0);
                        // Tokens of type 3 and keys that are the digits 0 to 9 fall through to the
                        // plain append below, outside any letter section.
                        if (token.type != 3) {
                            char keyl = key.charAt(0);
                            if (!('0' <= keyl && keyl <= '9')) {
                                // The section comes from the token's text, not from the raw key,
                                // so the tokenizer's output decides which section a first
                                // character joins.
                                String target = token.text;
                                String ca = target.substring(0, 1);
                                // decode the obfuscated comparison string
                                byte[] data = {111};
                                byte[] mask = {53, -7};
                                int index = 0;
                                int maskIndex = 0;
                                while (index < data.length) {
                                    if (maskIndex >= mask.length) {
                                        maskIndex = 0;
                                    }
                                    data[index] ^= mask[maskIndex];
                                    index++;
                                    maskIndex++;
                                }
                                // The user goes in front of the header that follows its own
                                // section. For example, a token starting with 'B' gives l = 'C',
                                // and inserting at the index of header "C" puts the user at the
                                // end of section B, after users added earlier. A first character
                                // equal to the decoded string selects the '#' header instead.
                                char l = ca.equals(new String(data, StandardCharsets.UTF_8)) ? '#' : (char) (target.charAt(0) + 1);
                                // indexOf runs the new header's equals against each element, and
                                // it matches only a SectionHeader with the same text, so CardInfo
                                // rows never match.
                                int idx = items.indexOf(new SectionHeader(String.valueOf(l)));
                                if (idx != -1) {
                                    items.add(idx, users.get(i));
                                    continue;
                                }
                                // No header has that text, so the user is appended after
                                // everything, including the last header.
                                items.add(users.get(i));
                                continue;
                            }
                        }
                        // decoded string is not used
                        byte[] data = {42};
                        byte[] mask = {9, -114};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < data.length) {
                            if (maskIndex >= mask.length) {
                                maskIndex = 0;
                            }
                            data[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        new String(data, StandardCharsets.UTF_8);
                        // Reached for type-3 tokens and digit keys; the user joins the end of the
                        // list.
                        items.add(users.get(i));
                    } else {
                        items.add(users.get(i));
                    }
                } else {
                    items.add(users.get(i));
                }
            }
        }
    }

    /**
     * Replaces every row with the given users in their order, with no section headers, skipping
     * repeats per items.contains, then redraws; each contains scans the list, so the work grows
     * with the square of its size.
     */
    public void setContacts(List<CardInfo> users) {
        items.clear();
        for (int i = 0; i < users.size(); i++) {
            if (!items.contains(users.get(i))) {
                items.add(users.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends one header per letter from A to Z and then a final header, in that order; addSorted
     * locates sections by these header texts, and this method does not notify.
     */
    public void addLetterHeaders() {
        for (char ch = 'A'; ch <= 'Z'; ch++) {
            items.add(new SectionHeader(String.valueOf(ch)));
        }
        // decode the obfuscated title of the last section
        byte[] data = {92};
        byte[] mask = {127, 37};
        int index = 0;
        int maskIndex = 0;
        while (index < data.length) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        items.add(new SectionHeader(new String(data, StandardCharsets.UTF_8)));
    }

    /**
     * Drops every header that is directly followed by another header, then a trailing header, so
     * only headers with a user after them remain; [A, B, user, C] becomes [B, user]. The list must
     * be non-empty, since the last check reads its final element.
     */
    public void removeEmptyHeaders() {
        for (int i = 0; i < items.size() - 1; i++) {
            if (items.get(i) instanceof SectionHeader && items.get(i + 1) instanceof SectionHeader) {
                items.remove(i);
                // Stepping i back re-examines the same index after a removal, so a run of several
                // empty headers collapses one by one.
                i--;
            }
        }

        if (items.get(items.size() - 1) instanceof SectionHeader) {
            items.remove(items.size() - 1);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder built the holder from this position's type, so the holder class shows
        // which element sits here.
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder pvh = (SectionViewHolder) holder;
            SectionHeader sh = (SectionHeader) items.get(position);

            pvh.title.setAppText(sh.text);
            // Views inflated with a null parent may have no layout params, so params are created
            // when missing; both paths force the real screen width and wrapped height.
            ViewGroup.LayoutParams lp = pvh.rootView.getLayoutParams();

            if (lp == null) {
                lp = new ViewGroup.LayoutParams(
                        ScreenUtils.getRealWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            } else {
                lp.width = ScreenUtils.getRealWidth();
            }
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            pvh.rootView.setLayoutParams(lp);
        } else if (holder instanceof UserViewHolder) {
            UserViewHolder pvh = (UserViewHolder) holder;
            final CardInfo display = (CardInfo) items.get(position);

            if (TextUtils.isEmpty(query)) {
                pvh.nameView.setAppText(display.user.nickname);
            } else {
                SpannableString sp = new SpannableString(display.user.nickname);

                // Tries every start index at which a window of the query's length fits in the
                // lower-cased name, and colours each match, overlapping ones included. For "Anna"
                // and query "an", indices 0, 1 and 2 are checked and only 0 matches; a query
                // longer than the name runs zero times.
                for (int i = 0; i < display.user.nickname.toLowerCase().length() - query.length() + 1; i++) {
                    if (display.user.nickname.toLowerCase().substring(i, i + query.length()).equals(query.toLowerCase())) {
                        int end = i;
                        // Clamps the span end to the spannable's length, because the window was
                        // measured on the lower-cased copy of the name.
                        if (sp.length() > end + query.length()) {
                            end += query.length();
                        } else {
                            end = sp.length();
                        }

                        sp.setSpan(new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.pv)), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                pvh.nameView.setAppText(sp);
            }

            pvh.avatar.loadAvatar(display.user.avatar, R.drawable.bzd);
            pvh.avatar.setFrameUrl(display.user.avatarFrame);

            ViewGroup.LayoutParams lp = pvh.container.getLayoutParams();

            if (lp == null) {
                lp = new ViewGroup.LayoutParams(
                        ScreenUtils.getRealWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            // Set even on existing params so every user row spans the real screen width.
            lp.width = ScreenUtils.getRealWidth();

            pvh.container.setLayoutParams(lp);

            // A divider shows only when the next row is also a user, so the last user of a
            // section, and of the list, gets none.
            if (position + 1 != items.size() && items.get(position + 1) instanceof CardInfo) {
                pvh.divider.setVisibility(View.VISIBLE);
            } else {
                pvh.divider.setVisibility(View.GONE);
            }

            // display is captured per bind, so each rebind replaces a recycled row's listener with
            // one for the user now shown.
            pvh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        UserInfo2 user = display.user;
                        String name = user.nickname;
                        String id = user.userId;
                        // The result intent carries the user's id and name as extras whose keys
                        // are decoded from byte arrays with a repeating two-byte XOR mask.
                        MsgContactAdapterCallback callback = (MsgContactAdapterCallback) listener;
                        Intent intent = new Intent();

                        // decode the obfuscated extra keys
                        byte[] idKey = {-112, 102, -127};
                        byte[] idMask = {-27, 15};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 3) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            idKey[index] ^= idMask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        intent.putExtra(new String(idKey, StandardCharsets.UTF_8), id);

                        byte[] nameKey = {34, -79, 47, -77, 2, -71, 33, -67};
                        byte[] nameMask = {76, -40};
                        int nameIndex = 0;
                        int nameMaskIndex = 0;
                        while (nameIndex < 8) {
                            if (nameMaskIndex >= 2) {
                                nameMaskIndex = 0;
                            }
                            nameKey[nameIndex] ^= nameMask[nameMaskIndex];
                            nameIndex++;
                            nameMaskIndex++;
                        }
                        intent.putExtra(new String(nameKey, StandardCharsets.UTF_8), name);

                        BaseFra fragment = callback.fragment;
                        // -1 is Activity.RESULT_OK; the calling activity is then finished, and
                        // return skips the chat navigation below.
                        fragment.attachedActivity.setResult(-1, intent);
                        callback.fragment.attachedActivity.finish();
                        return;
                    }
                    // With no listener, opens the chat page for this user, passing 6 when
                    // showInvite is set and 0 otherwise.
                    ChatNavigator.startPage((Activity) context, 0, InviteMemberFragment.toUserInfo(display), showInvite ? 6 : 0, false);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the header layout and type 2 the user layout; the R.id.ads visibility is
        // fixed here from showInvite.
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.bad, null);
            return new SectionViewHolder(v);
        } else if (viewType == 2) {
            View v = inflater.inflate(R.layout.bae, null);
            v.findViewById(R.id.ads).setVisibility(showInvite ? View.VISIBLE : View.GONE);
            return new UserViewHolder(v);
        }

        return null;
    }


    /**
     * Holds a header's text view and its root view, whose width onBindViewHolder resets.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public LMTextView title;
        public View rootView;

        public SectionViewHolder(View v) {
            super(v);
            title = (LMTextView) v.findViewById(R.id.goa);
            rootView = v;
        }
    }

    /**
     * container is the row's root view, which takes the width reset and the click.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public LMTextView nameView;
        public AvatarView avatar;
        public View divider;
        public View container;

        public UserViewHolder(View v) {
            super(v);
            nameView = (LMTextView) v.findViewById(R.id.gob);
            avatar = (AvatarView) v.findViewById(R.id.gny);
            divider = v.findViewById(R.id.gnz);
            container = v;
        }
    }

    /**
     * Marker row for one section; equals accepts another SectionHeader or a plain String with the
     * same text, and addSorted's indexOf lookup depends on this.
     */
    public static class SectionHeader {
        public String text;

        public SectionHeader(String text) {
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SectionHeader) {
                return ((SectionHeader) obj).text.equals(text);
            }

            if (obj instanceof String) {
                return ((String) obj).equals(text);
            }
            return false;
        }
    }


    /**
     * Has no methods; the click handler expects the object to be a MsgContactAdapterCallback.
     */
    public interface ResultListener {
    }
}
