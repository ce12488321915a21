/*
 * Turns an auto-complete text field into a prefix-plus-suggestion picker. As the user types, the
 * AtSignWatcher stores in `prefix` the text before the first character with code 64.
 * SuggestionFilter narrows a fixed table of ten strings to those containing the text from a
 * decoded marker onward. The adapter shows each match with `prefix` glued in front of it. `prefix`
 * is the state that links the watcher to the adapter, so the watcher must have run before rows are
 * bound for the combined text to appear.
 */
package app.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import app.crypto.Strings;
import app.dialog.SuggestionClickListener;
import app.res.ResourceProvider;

import com.lorbenix.lmviewcomponent.textview.LMAutoCompleteTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmailSuggestView extends LMAutoCompleteTextView {

    /**
     * Null until the first qualifying edit. Only onTextChanged assigns it, and only when the
     * character is found, so it keeps its last value when later edits remove that character or
     * empty the field.
     */
    public CharSequence prefix = null;

    public Context context;

    public class AtSignWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text skips all work, which leaves the previous prefix in place.
            if (!TextUtils.isEmpty(s)) {
                int length = s.length();
                String str = s.toString();
                byte[] bytes = new byte[] {-7};
                byte[] bytes2 = new byte[] {-71, 56};
                // decode with a repeating XOR key
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= bytes2[i % bytes2.length];
                }
                String s2 = new String(bytes, StandardCharsets.UTF_8);
                // The prefix is updated only when the text contains the decoded marker, and the
                // cut position is then taken from indexOf(64). For example, if that character sits
                // at index 4, prefix becomes the first four characters.
                if (str.contains(s2)) {
                    int atIndex = s.toString().indexOf(64);
                    if (atIndex >= 0) {
                        // 存储@字符串前面的内容
                        prefix = s.subSequence(0, atIndex);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Ten entries, each built by Strings.Table19.decode when the class initializes. The
     * constructor wraps them with Arrays.asList, so the adapter's list is fixed-size.
     */
    public static final String[] suggestions = {
        Strings.Table19.decode(new byte[] {}, new byte[] {}),
        Strings.Table19.decode(new byte[] {}, new byte[] {}),
        Strings.Table19.decode(new byte[] {}, new byte[] {}),
        Strings.Table19.decode(new byte[] {}, new byte[] {}),
        Strings.Table19.decode(new byte[] {}, new byte[] {}),
        Strings.Table19.decode(new byte[] {}, new byte[] {}),
        Strings.Table19.decode(new byte[] {}, new byte[] {}),
        Strings.Table19.decode(new byte[] {}, new byte[] {}),
        Strings.Table19.decode(new byte[] {}, new byte[] {}),
        Strings.Table19.decode(new byte[] {}, new byte[] {})
    };

    /**
     * 0 equals View.AUTOFILL_TYPE_NONE, so the autofill framework gets no value type from this
     * field.
     */
    @Override
    public int getAutofillType() {
        return 0;
    }

    /**
     * The watcher is registered before the adapter so that typing updates `prefix` before filtered
     * rows are drawn. The click listener receives this view itself.
     */
    public EmailSuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addTextChangedListener(new AtSignWatcher());
        setAdapter(new SuggestionAdapter(this.context, R.layout.bop, Arrays.asList(suggestions)));
        setOnItemClickListener(new SuggestionClickListener(this));
        setDropDownBackgroundDrawable(
                ResourceProvider.getInstance().getDrawable(R.drawable.auq));
    }

    /**
     * Always true, so filtering runs at any text length, including a single character, instead of
     * waiting for the default threshold.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /**
     * `items` is the full list and `filteredItems` is what rows show. Both start as the same list
     * object, so every suggestion is visible before the first filter pass.
     */
    public class SuggestionAdapter extends BaseAdapter implements Filterable {
        public Context context;
        public int layoutId;
        public List<String> items;
        public List<String> filteredItems;
        public SuggestionFilter filter;

        public SuggestionAdapter(Context context, int layoutId, List<String> items) {
            this.context = context;
            this.layoutId = layoutId;
            this.items = items;
            this.filteredItems = items;
            this.filter = new SuggestionFilter();
        }

        @Override
        public int getCount() {
            return filteredItems != null ? filteredItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (filteredItems != null && filteredItems.size() >= position) {
                return filteredItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates `layoutId` with no parent and caches its text view in a
            // ViewHolder tag. A recycled row reuses that tag and only rebinds the text.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                byte[] bytes = new byte[] {};
                byte[] key = new byte[] {96, -118};
                // decode with a repeating XOR key
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= key[i % key.length];
                }
                // The service name comes from the decoded bytes, and the result is cast to
                // LayoutInflater.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(new String(bytes, StandardCharsets.UTF_8));
                convertView = inflater.inflate(layoutId, null);
                if (convertView != null) {
                    holder.textView = convertView.findViewById(R.id.ecg);
                    bindSuggestion(holder.textView, position);
                    convertView.setTag(holder);
                }
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder != null) {
                    bindSuggestion(holder.textView, position);
                }
            }
            return convertView;
        }

        public class SuggestionFilter extends Filter {
            public Object lock = new Object();

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults result = new FilterResults();
                if (items == null) {
                    synchronized (lock) {
                        items = new ArrayList<>();
                    }
                }

                String searchFor = null;
                String text = charSequence.toString();
                byte[] bytes = new byte[] {28};
                byte[] key = new byte[] {92, 28};
                // decode with a repeating XOR key
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= key[i % key.length];
                }
                int atPos = text.indexOf(new String(bytes, StandardCharsets.UTF_8));
                if (atPos >= 0) {
                    searchFor = charSequence.toString().substring(atPos);
                }
                // With no marker in the text, `searchFor` stays null, so the result keeps count 0
                // and null values.
                if (!TextUtils.isEmpty(searchFor)) {
                    int count = items.size();
                    final ArrayList<String> newValues = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        String value = items.get(i);
                        if (value.contains(searchFor)) {
                            newValues.add(value);
                        }
                    }
                    result.values = newValues;
                    result.count = newValues.size();
                }
                return result;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. A zero count invalidates the list but leaves
                // `filteredItems` at its previous value, so it still holds the last successful
                // match set.
                if (filterResults.count > 0) {
                    filteredItems = (List<String>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        /**
         * Out-of-range positions, null entries or a missing view leave the row untouched. For
         * example, with prefix "ab" and item "xy", the row shows "abxy".
         */
        public final void bindSuggestion(LMTextView textView, int position) {
            if (textView == null || (filteredItems == null || filteredItems.size() - 1 < position) || filteredItems.get(position) == null) {
                return;
            }
            textView.setAppText(TextUtils.isEmpty(prefix) ? filteredItems.get(position) : prefix.toString() + filteredItems.get(position));
        }

        public class ViewHolder {
            public LMTextView textView;
        }
    }

    /**
     * replaceText is protected in AutoCompleteTextView; this static helper lets code outside the
     * subclass call it.
     */
    public static void replaceTextWith(EmailSuggestView emailAutoCompleteView, CharSequence item) {
        emailAutoCompleteView.replaceText(item);
    }

    public void setAppText(CharSequence text) {
        setText(text);
    }

    public void setAppHint(CharSequence hint) {
        setHint(hint);
    }
}
