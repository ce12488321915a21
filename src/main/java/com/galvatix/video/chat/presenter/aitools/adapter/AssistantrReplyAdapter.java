/*
 * Lists editable reply settings. Each row has a title, an on/off toggle, a text box and a
 * character counter. Binding picks the shown text, and the box height and length limit come from
 * the entry's style. It then attaches a ReplyTextWatcher, a MaxLengthWatcher and a focus listener.
 * ReplyTextWatcher updates the counter while the user types and writes the text back through the
 * listener. The context and listener are passed into those helpers as they are at bind time.
 */
package com.galvatix.video.chat.presenter.aitools.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.model12.AppInfo;
import app.util.ViewUtil;
import app.util3.ScreenUtils;
import app.ui.listener.EditTextFocusListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 回复内容列表适配器
 */
public class AssistantrReplyAdapter extends RecyclerView.Adapter {
    /**
     * Final list that callers fill; a null entry is skipped when bound.
     */
    public final List<AppInfo> replies = new ArrayList<>();
    public ReplyActionListener listener;
    public Context context;

    /**
     * 视图持有者
     */
    public static class AssistantReplyViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_TYPE = 0;

        public final LMAppCompatTextView titleView;
        public final ShapeImageView toggleView;
        public final LMEditText editText;
        public final LMAppCompatTextView countView;

        public AssistantReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.kpo);
            toggleView = itemView.findViewById(R.id.emu);
            editText = itemView.findViewById(R.id.bus);
            countView = itemView.findViewById(R.id.kpc);
        }
    }

    /**
     * 构造函数
     */
    public AssistantrReplyAdapter(Context context) {
        super();
        this.context = context;
        // With stable ids, getItemId below decides how RecyclerView matches rows to entries.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssistantReplyViewHolder(LayoutInflater.from(context).inflate(R.layout.aqs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssistantReplyViewHolder viewHolder = AssistantReplyViewHolder.class.cast(holder);
        // Positions past the end leave the recycled row unchanged.
        if (replies.size() <= position) {
            return;
        }
        // Captured for ReplyTextWatcher, which needs it to show its over-length toast.
        Context content = context;
        AppInfo info = replies.get(position);
        ReplyActionListener listener = this.listener;
        // The null check comes after the listener snapshot but before any view is touched, so a
        // null entry changes nothing in the row.
        if (info == null) {
            return;
        }

        // 开关状态
        viewHolder.toggleView.setSrcResIdAndShow(info.status == 1 ? R.drawable.btt : R.drawable.bts);
        // status 1 shows the on drawable and anything else shows off; the toggle click carries tag
        // 3.
        viewHolder.toggleView.setOnClickListener(new ItemClickListener(listener, position, info, 3));
        // Uses plain setText rather than setAppText as the other text views do.
        viewHolder.titleView.setText(info.version);

        // 输入内容，无内容时显示提示
        String text = null;
        // The saved text wins, then defaultText, and only when both are empty is the hint shown;
        // text stays null in that last case, so the counter below is not refreshed.
        if (!TextUtils.isEmpty(info.text)) {
            text = info.text;
            viewHolder.editText.setText(text);
        } else if (!TextUtils.isEmpty(info.defaultText)) {
            text = info.defaultText;
            viewHolder.editText.setText(text);
        } else {
            viewHolder.editText.setHint(info.url);
        }

        // 单行与多行输入的高度和长度上限
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.editText.getLayoutParams();
        // style 1 gives a single-line box 44dp high with the counter hidden and a 30-character
        // limit; any other style gives 100dp, a visible counter and 500. The cast requires the
        // edit text's parent to be a ConstraintLayout.
        int maxLength;
        if (info.level == 1) {
            params.height = ScreenUtils.posConvertDp(44.0F);
            viewHolder.editText.setLayoutParams(params);
            viewHolder.countView.setVisibility(View.GONE);
            maxLength = 30;
        } else {
            params.height = ScreenUtils.posConvertDp(100.0F);
            viewHolder.editText.setLayoutParams(params);
            viewHolder.countView.setVisibility(View.VISIBLE);
            maxLength = 500;
        }

        // 输入字数
        if (!TextUtils.isEmpty(text)) {
            // The counter reads as the text length, then the string built from encoded, then
            // maxLength; a 12-character text in a multi-line row shows 12, that string, then 500.
            StringBuilder builder = new StringBuilder().append(text.length());
            byte[] encoded = {77};
            byte[] key = {98, -122};
            int keyIndex = 0;
            int index = 0;
            // Runs exactly once because index stops at 1, so only key[0] is applied and the wrap
            // at 2 is never reached.
            while (index < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            viewHolder.countView.setText(
                    builder.append(new String(encoded, StandardCharsets.UTF_8)).append(maxLength).toString());
        }
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, so rows whose key equals KEY_NUMBER get a
        // numeric keyboard.
        if (TextUtils.equals(info.name, AppInfo.defaultText)) {
            viewHolder.editText.setInputType(2);
        }
        // The counter watcher is added before the length watcher, and both use the same maxLength
        // chosen above.
        viewHolder.editText.addTextChangedListener(new ReplyTextWatcher(viewHolder, maxLength, content, listener, position));
        viewHolder.editText.addTextChangedListener(new ViewUtil.EmojiSafeLengthWatcher(maxLength));
        // The focus listener gets the holder and the listener as they are at bind time.
        viewHolder.editText.setOnFocusChangeListener(new EditTextFocusListener(viewHolder, listener));
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow AppInfo's hashCode, falling back to the position past the end of the list.
        return replies.size() > position ? replies.get(position).hashCode() : position;
    }

    /**
     * 回复事件
     */
    public interface ReplyActionListener {
    }
}
