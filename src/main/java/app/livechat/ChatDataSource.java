package app.livechat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

// The list that a chat's messages and a task page's items are shown in
public class ChatDataSource extends RecyclerView {

    public ChatDataSource(@NonNull Context context) {
        super(context);
    }

    public ChatDataSource(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatDataSource(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
