/*
 * Acts on the choice made for one appeal image path: choice 2 shows the path through the fragment
 * listener, and choice 3 removes the path from the upload adapter and refreshes the image count.
 */
package app.login;

import android.text.TextUtils;

import app.dialog19.AppealImageAdapterListener;
import app.media2.ResultCallback;
import app.widget.PaintUtils;

import com.beldetia.user.login.view.adapter.AppealUploadImageAdapter;

public class ImageRemoveCallback implements ResultCallback {
    public final AppealImageAdapterListener holder;
    public final String imagePath;

    public ImageRemoveCallback(AppealImageAdapterListener holder, String imagePath) {
        this.holder = holder;
        this.imagePath = imagePath;
    }

    @Override
    public void onResult(int code, Object result) {
        // The choice comes from result, and code is ignored; result must be a non-null Integer or
        // the unboxing throws.
        switch (((Integer) result)) {
            case 2:
                if (holder.host.listener != null) holder.host.listener.showMessage(imagePath);
                break;
            case 3: {
                AppealFragment page = holder.host;
                if (!TextUtils.isEmpty(imagePath)) {
                    AppealUploadImageAdapter adapter = page.imageAds;
                    if (adapter.items.contains(imagePath)) {
                        adapter.items.remove(imagePath);
                        // bring back the add-image entry once a slot is free again
                        if (adapter.items.size() == 2 && !adapter.items.contains(2)) {
                            adapter.items.add(Integer.valueOf(2));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Shows 3 when the adapter reports 3 items and otherwise one less than its
                    // count, so 2 reported gives 1; this runs even if the path was not in the
                    // list.
                    PaintUtils.updateImageCount(page.imageAds.getItemCount() != 3 ? page.imageAds.getItemCount() - 1 : 3, "", page.imageCountView);
                }
                break;
            }
        }
    }
}
