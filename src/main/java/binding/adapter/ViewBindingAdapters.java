/*
 * Data-binding adapters that let layout XML set a badge image and the text of two custom text
 * views.
 */
package binding.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.databinding.BindingAdapter;

import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.widget2.GradientTextView;

import app.util3.ScreenUtils;

public class ViewBindingAdapters {
   /**
    * requireAll means the adapter runs only when a layout sets both attributes.
    */
   @BindingAdapter(
      requireAll = true,
      value = {"bindBadgeUrl", "avatarBorder"}
   )
   public static void bindBadgeUrl(SafeImageView imageView, String url, boolean avatarBorder) {
      // With avatarBorder set, the URL is loaded with the R.drawable.dty placeholder even when it
      // is empty, and visibility and size are left alone.
      if(avatarBorder) {
         imageView.loadUrlWithListener(url, R.drawable.dty, null, true);
      } else if(TextUtils.isEmpty(url)) {
         // 8 is View.GONE, so an empty badge URL takes up no space.
         imageView.setVisibility(8);
      } else {
         if(imageView.getContext() != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ScreenUtils.displayMetrics.widthPixels;
            // The height keeps a 1080:162 aspect ratio against the full screen width. For example,
            // a 1440 px wide screen gives 1440 / 1080 * 162 = 216 px.
            layoutParams.height = (int)((float)layoutParams.width / 1080.0F * 162.0F);
            imageView.setLayoutParams(layoutParams);
         }

         // 0 is View.VISIBLE, which undoes an earlier GONE when a recycled view gets a new URL.
         imageView.setVisibility(0);
         imageView.loadUrlWithListener(url, 0, null, true);
      }

   }

   @BindingAdapter({"bindLMAppCompatTextViewContent"})
   public static void bindAppText(LMAppCompatTextView view, String text) {
      // Binding can call with a null view, so it returns without touching the text.
      if(view == null) {
         return;
      }

      view.setAppText(text);
   }

   @BindingAdapter({"bindLMGradientTextContent"})
   public static void bindGradientText(GradientTextView view, String text) {
      if(view == null) {
         return;
      }

      view.setAppText(text);
   }
}
