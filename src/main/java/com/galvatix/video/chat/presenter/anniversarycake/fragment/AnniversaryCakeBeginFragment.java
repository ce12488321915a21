/*
 * Shows a cake that has not started its round yet. onCreate takes the AnniversaryCakeBean out of
 * the fragment's arguments. onViewCreated then finds the image and the two text views and fills
 * them with the cake's image, title and task text. When no cake was passed, the views keep their
 * layout content.
 */
package com.galvatix.video.chat.presenter.anniversarycake.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.RemoteImageView;

import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

/**
 * The anniversary cake page while the next round has not begun: the cake, its title and its task.
 */
public class AnniversaryCakeBeginFragment extends BaseFra {

    /**
     * The code that builds this fragment's arguments must store the cake under this key.
     */
    public static final String KEY_CAKE_BEAN = "cakeBean";

    /** Told of the page's events by the dialog that shows it. */
    public interface BeginCallback {
    }

    /**
     * Null when there are no arguments or nothing is stored under the key; onViewCreated then
     * leaves the views unfilled.
     */
    public AnniversaryCakeBean cakeBean;
    public BeginCallback callback;

    public RemoteImageView cakeImage;
    public LMAppCompatTextView titleText;
    public LMAppCompatTextView contentText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getParcelable rebuilds the cake with AnniversaryCakeBean.CREATOR.
            cakeBean = bundle.getParcelable(KEY_CAKE_BEAN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anniversary_cake_begin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cakeImage = view.findViewById(R.id.cake_begin_image);
        titleText = view.findViewById(R.id.cake_begin_title);
        contentText = view.findViewById(R.id.cake_begin_content);
        if (cakeBean != null) {
            cakeImage.loadImage(cakeBean.imageUrl, -1);
            titleText.setText(cakeBean.title);
            contentText.setText(cakeBean.taskContent);
        }
    }
}
