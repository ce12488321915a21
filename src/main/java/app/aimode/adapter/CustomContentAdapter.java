/*
 * Binds editable AppInfo entries to rows with a title, an edit field and a counter. Each bind
 * installs a ContentTextWatcher that limits input by a weighted length, writes every edit back
 * into the bound item's text and refreshes the counter. The watcher is kept as the edit field's
 * tag so the next bind can remove it before changing the text. Rows are not bound until the owner
 * sets listener.
 */
package app.aimode.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model12.AppInfo;
import app.util3.ScreenUtils;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class CustomContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public long getItemId(int position) {
        // Ids follow the index, not the entry, so moving an entry changes its id.
        return position;
    }

    public ContentListener listener;
    public final ArrayList<AppInfo> items = new ArrayList<>();

    public class CustomContentViewHolder extends RecyclerView.ViewHolder {
        public final LMEditText contentEdit;
        public final LMTextView countText;
        public final LMTextView titleText;
        public Context context;
        // printable ASCII counts as one, everything else as two
        public int countChars(CharSequence content) {
            int count = 0;
            for (int i = 0, len = content.length(); i < len; i++) {
                char c = content.charAt(i);
                count = c >= 32 && c <= 126 ? count + 1 : count + 2;
            }
            return count;
        }
        public CustomContentViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            titleText = itemView.findViewById(R.id.ldx);
            contentEdit = itemView.findViewById(R.id.bus);
            countText = itemView.findViewById(R.id.kpc);
        }
        public class ContentTextWatcher implements TextWatcher {

            /**
             * End of the range inserted by the latest change, set in onTextChanged, which runs
             * before afterTextChanged.
             */
            public int changeEnd = 0;
            public final AppInfo item;
            public int maxSize;
            public ContentTextWatcher(int maxSize, int position, AppInfo item) {
                this.item = item;
                // A negative limit is clamped to 0.
                this.maxSize = Math.max(maxSize, 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A large paste is cut in one step. With a limit of 30, pasting 50 ASCII chars
                // into an empty field weighs 50, which is more than 40, and changeEnd is 50, so
                // chars 30 to 50 are deleted and 30 remain. maxSize is a weight here but is used
                // as a char index.
                if (countChars(s) > maxSize + 10 && maxSize >= 0 && maxSize < changeEnd && changeEnd <= s.length()) {
                    s.delete(maxSize, changeEnd);
                }
                // Removes one char at a time just before changeEnd; --changeEnd runs before
                // changeEnd + 1 is read, so exactly one char goes each pass. For example 14 ASCII
                // chars plus 10 CJK typed at the end weigh 34 against a limit of 30, so two CJK
                // chars are removed, giving 32 and then 30.
                while (countChars(s) > maxSize && changeEnd > 0) {
                    s.delete(--changeEnd, changeEnd + 1);
                }

                if (item != null) {
                    // The bound item always holds the current text after trimming, so later reads
                    // of item.text see what the user typed.
                    item.text = s.toString();
                }
                if (countText != null) {
                    StringBuilder builder = new StringBuilder().append(countChars(s));
                    // XOR-decode the separator between count and limit
                    byte[] separator = {66};
                    byte[] mask = {109, -16};
                    for (int i = 0, k = 0; i < separator.length; i++, k++) {
                        if (k >= mask.length) {
                            k = 0;
                        }
                        separator[i] ^= mask[k];
                    }
                    // The counter shows the current weight, the decoded separator and the limit.
                    TextHelper.appendAndSetText(builder.append(new String(separator, StandardCharsets.UTF_8)), maxSize, countText);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeEnd = start + count;
            }
        }

    }

    public CustomContentAdapter(Context context) {
        this.context = context;
    }

    public final Context context;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.bit, parent, false);
        RecyclerView.ViewHolder viewHolder = new CustomContentViewHolder(view, context);
        // Holders are never reused for other positions, so a watcher tied to one item never stays
        // on another item's row.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound until the owner sets a listener, and a null entry leaves its row as
        // inflated.
        if (listener == null) {
            return;
        }
        if (items.size() == 0) {
            return;
        }
        if (holder instanceof CustomContentViewHolder) {
            CustomContentViewHolder holder10 = (CustomContentViewHolder) holder;
            AppInfo item = items.get(position);
            ContentListener listener10 = listener;
            if (item == null) {
                return;
            }
            holder10.titleText.setText(item.version);
            int len;
            String text;
            // The old watcher must come off before setText; otherwise it would fire for the new
            // text and write it into the item it was created for.
            if (holder10.contentEdit.getTag() instanceof TextWatcher) {
                holder10.contentEdit.removeTextChangedListener((TextWatcher) holder10.contentEdit.getTag());
            }
            // Text shown is item.text if set, otherwise the default content; with neither, url is
            // shown as a hint and text stays null.
            if (!TextUtils.isEmpty(item.text)) {
                text = item.text;
                holder10.contentEdit.setText(text);
            } else if (!TextUtils.isEmpty(item.content)) {
                text = item.content;
                holder10.contentEdit.setText(text);
            } else {
                holder10.contentEdit.setHint(item.url);
                text = null;
            }
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder10.contentEdit.getLayoutParams();
            // Status 1 gives a one-line field, 44dp high, with a weight limit of 30 and no
            // counter. Any other status gives a 100dp field with a limit of 500 and a visible
            // counter.
            if (item.status == 1) {
                lp.height = ScreenUtils.dpToPixelsRounded(44.0F);
                holder10.contentEdit.setLayoutParams(lp);
                len = 30;
                holder10.countText.setVisibility(View.GONE);
            } else {
                lp.height = ScreenUtils.dpToPixelsRounded(100.0F);
                holder10.contentEdit.setLayoutParams(lp);
                holder10.countText.setVisibility(View.VISIBLE);
                len = 500;
            }
            // With empty text the counter keeps whatever it already showed, since only typing
            // through the watcher refreshes it.
            if (!TextUtils.isEmpty(text)) {
                // XOR-decode the separator between count and limit
                byte[] separator = {83};
                byte[] mask = {124, 17};
                for (int i = 0, k = 0; i < separator.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    separator[i] ^= mask[k];
                }
                holder10.countText.setText(holder10.countChars(text) + new String(separator, StandardCharsets.UTF_8) + len);
            }
            // The entry named AppInfo.defaultText takes digits only, which matches the
            // whole-number parse that AIModeCustomStyleFragment.submit applies to it.
            if (TextUtils.equals(item.name, AppInfo.defaultText)) {
                holder10.contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            CustomContentViewHolder.ContentTextWatcher textWatcher = holder10.new ContentTextWatcher(len, position, item);

            holder10.contentEdit.addTextChangedListener(textWatcher);
            holder10.contentEdit.setOnFocusChangeListener(new ContentFocusListener(holder10, listener10));
            // The watcher is stored so the next bind of this holder can remove it.
            holder10.contentEdit.setTag(textWatcher);
        }
    }

    public interface ContentListener {
    }
}
