/*
 * A vertical form panel holding a title and a name field. The constructor inflates the layout into
 * itself, may replace the title text with a value from UserManager, and caps the name with a
 * length watcher of 30. getName returns the trimmed entry.
 */
package app.verify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.ViewUtil;
import app.session.UserManager;
import app.text3.ViewUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class NameInputView extends LinearLayout {

    public Context context;

    public View rootView;

    public LMTextView titleText;

    public EditText nameEdit;

    public NameInputView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        rootView=LayoutInflater.from(this.context).inflate(R.layout.bhp, this);
        titleText = (LMTextView) rootView.findViewById(R.id.dlr);
        // The title is overwritten only when isLevelSet is true; otherwise it keeps whatever text
        // the layout defines.
        if(UserManager.instance.isLevelSet()){
            titleText.setAppText(UserManager.instance.getToken());
        }
        nameEdit = (EditText) rootView.findViewById(R.id.gtj);
        nameEdit.addTextChangedListener(new ViewUtil.EmojiSafeLengthWatcher(30));
    }

    public String getName() {
        return ViewUtils.trimToken(nameEdit);
    }

    public EditText getNameEdit() {
        return nameEdit;
    }
}
