/*
 * Binds a pet detail list into a RecyclerView with three row kinds: a header row with an editable
 * id field, type, nickname, creation time and a progress bar; subtitle rows; and content rows that
 * each host a nested three-column grid of shop items or tasks. getItemViewType maps each item
 * class to a type number, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * hands the item to that holder's bind method through the shared abstract base. panelCallback is
 * copied into each header holder when the holder is created, so it must be set first.
 * onDataChanged redraws every row when the data manager reports a change.
 */
package com.galvatix.video.chat.pet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.trusted.e_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.core3.AppManager;
import editor.BrowserEditorActionListener;
import app.res.ResourceProvider;
import app.util.AppUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;
import com.plusme.live.R;

import progress.PetProgressView;

import pet.PetListItem;
import pet.PetListHolder;
import pet.PetObjectItem;
import pet.PetTextItem;
import pet.widget.PetMainView;
import pet.widget.PetPanelListener;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PetAdapter extends RecyclerView.Adapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    /**
     * Backing list shared with the caller; null counts as empty, and positions past its end bind
     * nothing.
     */
    public ArrayList<PetListItem> items;
    /**
     * Copied into header holders only when they are created, so a later change does not reach
     * holders that already exist.
     */
    public PetMainView.PetPanelCallback panelCallback = null;

    /**
     * @param context context
     * @param items       item list
     */
    public PetAdapter(Context context, ArrayList<PetListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onDataChanged() {
        // A full redraw, because the callback has no arguments to say which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps item classes to types: PetListHolder gives 1, PetObjectItem 2 and PetTextItem 3;
        // any other item, or a position past the end, gives -1.
        if (items != null && items.size() > position) {
            PetListItem item = items.get(position);
            if (item instanceof PetListHolder) {
                return 1;
            } else if (item instanceof PetObjectItem) {
                return 2;
            } else if (item instanceof PetTextItem) {
                return 3;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items != null && items.size() > position) {
            PetListItem item = items.get(position);
            // The holder's own bind checks whether the item suits it, so this call never casts the
            // item here.
            if (holder instanceof PersonalBaseViewHolder) {
                ((PersonalBaseViewHolder) holder).bind(holder, item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 gets the header holder, the only holder that receives panelCallback; type 1 gets
        // the grid row and type 3 the subtitle.
        if (viewType == 2) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.cto, parent, false);
            PetDetailHeadViewHolder vHolder = new PetDetailHeadViewHolder(layoutView, context);
            vHolder.panelCallback = panelCallback;
            return vHolder;
        } else if (viewType == 1) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.ctr, parent, false);
            PetDetailContentViewHolder vHolder = new PetDetailContentViewHolder(layoutView, context);
            return vHolder;
        } else if (viewType == 3) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.cts, parent, false);
            PetSubTitleViewHolder vHolder = new PetSubTitleViewHolder(layoutView, context);
            return vHolder;
        }
        return null;
    }

    /**
     * common ui
     */
    public static abstract class PersonalBaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Receives the holder as well as the item; implementations check both before touching any
         * view.
         */
        abstract public void bind(@NonNull RecyclerView.ViewHolder holder, PetListItem item);

        public Context context;
        public ViewGroup container;

        public PersonalBaseViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            // The item layout's root must be a ViewGroup, or this cast throws when the holder is
            // created.
            container = (ViewGroup) itemView;
            this.context = context;
        }
    }

    public static class PetDetailHeadViewHolder extends PersonalBaseViewHolder {

        public static final int defaultValue = 0;
        public final View rootView;
        public final PetProgressView progressView;
        public final TextView typeView;
        public final TextView timeView;
        public final TextView nicknameView;
        /**
         * Assigned by the outer adapter right after construction; when null, a touch on the header
         * skips the panel refresh.
         */
        public PetMainView.PetPanelCallback panelCallback;
        /**
         * Id field, typed as TextView but used with a text watcher, a focus listener and an
         * editor-action listener.
         */
        public final TextView idInput;

        public PetDetailHeadViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);
            rootView = itemView;
            idInput = rootView.findViewById(R.id.bvf);
            typeView = rootView.findViewById(R.id.kvt);
            progressView = rootView.findViewById(R.id.iut);
            timeView = rootView.findViewById(R.id.kvs);
            nicknameView = rootView.findViewById(R.id.kvr);

            LinearLayout rechargeBtn = rootView.findViewById(R.id.fuz);
            BitmapGuardImageView updateBtn = rootView.findViewById(R.id.agn);
        }

        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        public void bind(@NonNull RecyclerView.ViewHolder holder, PetListItem item) {
            // The payload must be a PetViewModel.PetInfo or the cast throws; a null payload leaves
            // the row untouched.
            if (holder != null && item instanceof PetObjectItem) {
                PetObjectItem objectItem = (PetObjectItem) item;
                PetViewModel.PetInfo headItem = (PetViewModel.PetInfo) objectItem.payload;
                if (headItem == null) {
                    return;
                }
                // An empty id passes the field and R.string.awf to e_2.a; otherwise the id text is
                // shown as is.
                if (TextUtils.isEmpty(headItem.id)) {
                    e_2.a(R.string.awf, idInput);
                } else {
                    idInput.setText(headItem.id);
                }
                // The type label's format string is built at run time by XOR-ing each byte with
                // the two-byte key in turn; headItem.type is then formatted into it.
                byte[] typeFormat = {-38, -58, -77, -61};
                byte[] typeKey = {-106, -80};
                for (int i = 0; i < typeFormat.length; i++) {
                    typeFormat[i] ^= typeKey[i % typeKey.length];
                }
                typeView.setText(
                        String.format(new String(typeFormat, StandardCharsets.UTF_8), headItem.type));
                // Progress is hunger's share of the span from stage to happiness: stage 20,
                // happiness 120 and hunger 70 give (70 - 20) * 100 / (120 - 20) = 50. A zero or
                // negative span skips the call, which avoids dividing by zero and leaves the bar
                // at whatever it already showed.
                if (headItem.happiness - headItem.stage > 0) {
                    progressView.setProgress(
                            (headItem.hunger - headItem.stage) * 100f / (headItem.happiness
                                    - headItem.stage));
                }
                nicknameView.setText(headItem.nickname);
                // The date pattern is built with the same XOR scheme; the 1000L literal makes the
                // seconds-to-milliseconds product a long.
                byte[] datePattern = {6, -9, 6, -9, 80, -61, 50, -95, 27, -22};
                byte[] dateKey = {127, -114};
                for (int i = 0; i < datePattern.length; i++) {
                    datePattern[i] ^= dateKey[i % dateKey.length];
                }
                timeView.setText(new SimpleDateFormat(new String(datePattern, StandardCharsets.UTF_8))
                        .format(headItem.createTime * 1000L));// to ms unit

                // Limits the id to 10 units as counted by LengthWatcher.countUnits.
                idInput.addTextChangedListener(new LengthWatcher(10, "", 1));
                // The right-hand icon is cleared while the field has focus and the fvz icon comes
                // back when focus is lost. Its bounds are set first because setCompoundDrawables
                // draws nothing without them.
                idInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            idInput.setCompoundDrawables(null, null, null, null);
                        } else {
                            android.graphics.drawable.Drawable drawable = ResourceProvider.getInstance()
                                    .getDrawable(R.drawable.fvz);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            idInput.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                });
                // Editor actions go to BrowserEditorActionListener, which is given this holder and
                // the PetInfo being bound.
                idInput.setOnEditorActionListener(
                        new BrowserEditorActionListener(this, headItem));
                // A press anywhere on the header hides the keyboard, and every touch event also
                // refreshes the panel's adapter. panelCallback must be a PetPanelListener or the
                // cast throws. Returning false leaves the event unconsumed.
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            hideKeyboard(idInput);
                        }
                        if (panelCallback != null) {
                            RecyclerView.Adapter adapter = ((PetPanelListener) panelCallback).panel.adapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        return false;
                    }
                });
                // State 0 locks the id field and removes its icon; any other state makes it
                // editable and shows the fvz icon.
                if (headItem.state == 0) {
                    idInput.setEnabled(false);
                    idInput.setCompoundDrawables(null, null, null, null);
                } else {
                    idInput.setEnabled(true);
                    Drawable rightDrawable = ResourceProvider.getInstance()
                            .getDrawable(R.drawable.fvz);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    idInput.setCompoundDrawables(null, null, rightDrawable, null);
                }
            }
        }

        /**
         * Keeps the field's text within maxLength units by deleting characters back from the end
         * of the latest change.
         */
        public class LengthWatcher implements TextWatcher {

            /**
             * Offset where the most recent change ends; onTextChanged sets it and afterTextChanged
             * trims back from it.
             */
            public int changeEnd;
            public int maxLength;

            public LengthWatcher(int maxLength, String text, int start) {
                changeEnd = 0;
                // A negative maximum is clamped to 0.
                if (maxLength >= 0) {
                    this.maxLength = maxLength;
                } else {
                    this.maxLength = 0;
                }
            }

            // printable ASCII counts as one unit, anything else as two
            public int countUnits(CharSequence s) {
                // For example, "ab" followed by one CJK character counts 1 + 1 + 2 = 4; tabs and
                // newlines fall below 32 and also count 2.
                int length = s.length();
                int n = 0;
                for (int i = 0; i < length; i++) {
                    char c = s.charAt(i);
                    if (c < 32 || c > 126) {
                        n += 2;
                    } else {
                        n++;
                    }
                }
                return n;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // these strings are decoded but not used
                byte[] discarded = {-117, -12, -104};
                byte[] discardedKey = {-33, -75};
                for (int i = 0; i < discarded.length; i++) {
                    discarded[i] ^= discardedKey[i % discardedKey.length];
                }
                new String(discarded, StandardCharsets.UTF_8);
                byte[] discarded2 = {69, 120, 65, 114, 85, 120, 115, 120, 95, 105, 100, 117, 70, 115,
                        64, 120, 67, 39, 7};
                byte[] discardedKey2 = {39, 29};
                for (int i = 0; i < discarded2.length; i++) {
                    discarded2[i] ^= discardedKey2[i % discardedKey2.length];
                }
                new String(discarded2, StandardCharsets.UTF_8);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start + count is where the inserted text ends: pasting 5 characters at offset 3
                // gives 8.
                changeEnd = start + count;
            }

            /**
             * Trims in two passes: a bulk delete for a large overshoot, then single-character
             * deletes until the count fits. Each delete shows the hca toast and calls hideKeyboard
             * with null.
             */
            @Override
            public void afterTextChanged(Editable s) {
                // The bulk pass runs only when the units exceed maxLength by more than 10 and the
                // change ends after offset maxLength. It removes everything from maxLength up to
                // the change end and keeps any text that follows the change.
                if (countUnits(s) > maxLength + 10 && maxLength >= 0 && changeEnd >= 0
                        && maxLength < changeEnd && changeEnd <= s.length()) {
                    s.delete(maxLength, changeEnd);
                    ToastUtils.showToast(AppManager.application, R.string.hca,
                            Toast.LENGTH_SHORT);
                    hideKeyboard(null);
                }

                // Each step removes the character just before changeEnd, so the newest input goes
                // first. With maxLength 10 and 12 ASCII characters typed at the end (changeEnd
                // 12), the bulk pass is skipped because 12 is not above 20, and this loop deletes
                // offsets 11 and then 10. The loop also stops once changeEnd reaches 0.
                while (countUnits(s) > maxLength && changeEnd > 0) {
                    changeEnd--;
                    s.delete(changeEnd, changeEnd + 1);
                    ToastUtils.showToast(AppManager.application, R.string.hca,
                            Toast.LENGTH_SHORT);
                    hideKeyboard(null);
                }
            }
        }

        /**
         * Gets the input method service by a name built from a byte table with the same XOR scheme
         * and hides the soft keyboard for v's window. Any exception is printed and swallowed, and
         * after that a non-null v is passed to AppUtils.requestFocusOnParent.
         */
        public final void hideKeyboard(View v) {
            try {
                byte[] serviceName = {90, -72, 67, -93, 71, -119, 94, -77, 71, -66, 92, -78};
                byte[] serviceKey = {51, -42};
                for (int i = 0; i < serviceName.length; i++) {
                    serviceName[i] ^= serviceKey[i % serviceKey.length];
                }
                InputMethodManager imm = (InputMethodManager) this.context.getSystemService(
                        new String(serviceName, StandardCharsets.UTF_8));
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (v != null) {
                AppUtils.requestFocusOnParent(v);
            }
        }
    }

    public static class PetSubTitleViewHolder extends PersonalBaseViewHolder {

        public final TextView titleView;

        public PetSubTitleViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);
            titleView = container.findViewById(R.id.hht);
        }

        @Override
        public void bind(@NonNull RecyclerView.ViewHolder holder, PetListItem item) {
            // Shows the PetTextItem's text; any other item is ignored.
            if (holder != null && item instanceof PetTextItem) {
                PetTextItem textItem = (PetTextItem) item;
                titleView.setText(textItem.text);
            }
        }
    }

    /**
     * A row holding one nested grid, which shows either shop items or tasks depending on the
     * item's kind. The holder keeps one adapter of each kind and switches the grid between them.
     */
    public static class PetDetailContentViewHolder extends PersonalBaseViewHolder {

        public final RecyclerView recyclerView;
        public ShopAdapter shopAdapter;
        public TaskAdapter taskAdapter;
        public SpaceItemDecoration spaceDecoration;

        public PetDetailContentViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);
            recyclerView = container.findViewById(R.id.fqh);
            recyclerView.setItemAnimator(null);// 屏蔽動畫
        }

        @Override
        public void bind(@NonNull RecyclerView.ViewHolder holder, PetListItem item) {
            if (holder != null && item instanceof PetListHolder) {
                // Created once per holder, so the same instance can be removed and added again on
                // every bind.
                if (spaceDecoration == null) {
                    spaceDecoration = new SpaceItemDecoration(0);
                }
                PetListHolder rItem = (PetListHolder) item;
                // Kind 0 shows shop items and kind 1 shows tasks; any other kind leaves the grid
                // as it was.
                if (rItem.kind == 0) {
                    List<PetViewModel.PetShopItem> shopItems = rItem.shopItems;
                    // The first bind creates the adapter around the list; later binds swap in the
                    // new list and notify, so the adapter object stays the same across rebinds.
                    if (shopAdapter == null) {
                        shopAdapter = new ShopAdapter(shopItems, context);
                    } else {
                        shopAdapter.items = shopItems;
                        shopAdapter.notifyDataSetChanged();
                    }
                    // A new three-column layout manager is set on each bind, which matches the
                    // modulo-3 column logic in SpaceItemDecoration.
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    // Removing before adding keeps the decoration attached exactly once, so
                    // spacing does not pile up over rebinds.
                    recyclerView.removeItemDecoration(spaceDecoration);
                    recyclerView.addItemDecoration(spaceDecoration);
                    recyclerView.setAdapter(shopAdapter);
                } else if (rItem.kind == 1) {
                    List<PetViewModel.PetTask> taskItems = rItem.tasks;
                    if (taskAdapter == null) {
                        taskAdapter = new TaskAdapter(taskItems, context);
                    } else {
                        taskAdapter.items = taskItems;
                        taskAdapter.notifyDataSetChanged();
                    }
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    recyclerView.removeItemDecoration(spaceDecoration);
                    recyclerView.addItemDecoration(spaceDecoration);
                    recyclerView.setAdapter(taskAdapter);
                }
            }
        }

        /**
         * Spaces a three-column grid: every cell gets 10dp below it, the first column gets 10dp on
         * its left and the third column gets 10dp on its right.
         */
        public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
            public SpaceItemDecoration(int space) {
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom =
                        ScreenUtils.dpToPixelsRounded(10.0f);
                // The column comes from layout position modulo 3: positions 0, 3 and 6 are on the
                // left, 2, 5 and 8 on the right, and 1, 4 and 7 get no side offset.
                if (parent.getChildLayoutPosition(view) % 3 == 0) {
                    outRect.left =
                            ScreenUtils.dpToPixelsRounded(10.0f);
                } else if (parent.getChildLayoutPosition(view) % 3 == 1) {
                } else if (parent.getChildLayoutPosition(view) % 3 == 2) {
                    outRect.right =
                            ScreenUtils.dpToPixelsRounded(10.0f);
                }
            }
        }

        /**
         * Grid adapter for shop items; the owning row holder may replace items directly and then
         * call notifyDataSetChanged.
         */
        public static class ShopAdapter extends RecyclerView.Adapter {
            public final Context context;
            public List<PetViewModel.PetShopItem> items;

            public ShopAdapter(List<PetViewModel.PetShopItem> items, Context context) {
                this.items = items;
                this.context = context;
                this.setHasStableIds(true);
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (items != null && items.size() > position) {
                    PetViewModel.PetShopItem item = items.get(position);
                    if (holder instanceof ItemHolder) {
                        ItemHolder itemHolder = (ItemHolder) holder;
                        // The image falls back to fwh, and the count label's format string is
                        // built with the same XOR scheme.
                        itemHolder.avatar.loadImage(item.url, R.drawable.fwh);
                        byte[] countFormat = {-104, 31, -15, 26};
                        byte[] countKey = {-44, 105};
                        for (int i = 0; i < countFormat.length; i++) {
                            countFormat[i] ^= countKey[i % countKey.length];
                        }
                        itemHolder.countText.setText(
                                String.format(new String(countFormat, StandardCharsets.UTF_8),
                                        item.count));
                    }
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
                View layoutView = LayoutInflater.from(context).inflate(R.layout.ctq, parent, false);
                ItemHolder viewHolder = new ItemHolder(layoutView);
                return viewHolder;
            }
        }

        /**
         * Works like ShopAdapter but for tasks, with fvs as the fallback image; both use the ctq
         * layout and ItemHolder.
         */
        public static class TaskAdapter extends RecyclerView.Adapter {
            public List<PetViewModel.PetTask> items;
            public final Context context;

            public TaskAdapter(List<PetViewModel.PetTask> items, Context context) {
                this.items = items;
                this.context = context;
                this.setHasStableIds(true);
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (items != null && items.size() > position) {
                    PetViewModel.PetTask item = items.get(position);
                    if (holder instanceof ItemHolder) {
                        ItemHolder itemHolder = (ItemHolder) holder;
                        itemHolder.avatar.loadImage(item.url, R.drawable.fvs);
                        byte[] countFormat = {62, 6, 87, 3};
                        byte[] countKey = {114, 112};
                        for (int i = 0; i < countFormat.length; i++) {
                            countFormat[i] ^= countKey[i % countKey.length];
                        }
                        itemHolder.countText.setText(
                                String.format(new String(countFormat, StandardCharsets.UTF_8),
                                        item.count));
                    }
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
                View layoutView = LayoutInflater.from(context).inflate(R.layout.ctq, parent, false);
                ItemHolder viewHolder = new ItemHolder(layoutView);
                return viewHolder;
            }
        }

        /**
         * Cell views shared by ShopAdapter and TaskAdapter.
         */
        public static class ItemHolder extends RecyclerView.ViewHolder {
            public final ShapeImageView avatar;
            public final TextView countText;
            public final View root;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView;
                avatar = root.findViewById(R.id.hhy);
                countText = root.findViewById(R.id.hie);
            }
        }
    }
}
