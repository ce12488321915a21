/*
 * Shows the anniversary cake rules as one scrolling text block and wires up a back control.
 * onCreateView inflates the layout. onViewCreated then routes the back view's clicks through a
 * ClickRouter built with this fragment and 33, and joins five string resources into the rule text.
 */
package com.galvatix.video.chat.presenter.anniversarycake.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selvitec.ClickRouter;
import app.res.ResourceProvider;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

public class AnniversaryCakeRuleFragment extends BaseFra {

    /**
     * - 回调接口，由弹窗监听
     */
    public interface RuleCallback {

    }

    /**
     * callback
     */
    public RuleCallback callback;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.akl, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View tv_back = view.findViewById(R.id.iv_back);
        tv_back.setOnClickListener(new ClickRouter(this, 33));

        LMAppCompatTextView tv_rule = view.findViewById(R.id.tv_rule_content);
        // ScrollingMovementMethod lets the TextView scroll its own content, so long rules can be
        // read without a surrounding ScrollView.
        tv_rule.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The resources are joined in the order yq, ys, yr, yp, yo, with newline separators
        // between and after them. ResourceProvider.getInstance() is looked up again for each
        // string.
        String str = ResourceProvider.getInstance().getString(R.string.yq) + "\n"
                + ""
                + "\n" + ResourceProvider.getInstance().getString(R.string.ys) + "\n"
                + ""
                + "\n" + ResourceProvider.getInstance().getString(R.string.yr) + "\n"
                + ""
                + "\n" + ResourceProvider.getInstance().getString(R.string.yp) + "\n"
                + ""
                + "\n" + ResourceProvider.getInstance().getString(R.string.yo) + "\n";
        tv_rule.setAppText(str);
    }

}
