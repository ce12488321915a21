package app.garritia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Shows a message sent from the GarriTia panel; its emoticons are drawn into the text once their images load. */
public class GarriTiaSendView extends FrameLayout {
    public final Binding binding;

    public GarriTiaSendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = new Binding(new TextView(context));
        addView(binding.textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static final class Binding {
        public final TextView textView;

        public Binding(TextView textView) {
            this.textView = textView;
        }
    }
}
