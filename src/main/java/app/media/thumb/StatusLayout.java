/*
 * ConstraintLayout that inflates its own children and switches between a content group and a
 * single status line. setState(1) shows the content group. States 0 and 2 hide it and show the
 * status line with one of two strings looked up through ResourceProvider. Any other value only
 * records the state and leaves the views unchanged.
 */
package app.media.thumb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.res.ResourceProvider;

import app.widget.ShapeImageView;

public class StatusLayout extends ConstraintLayout {
    public Group contentGroup;
    public ShapeImageView iconView;
    public LMTextView statusView;
    public LMTextView titleView;
    public LMTextView userIdView;
    /**
     * Stays -1 until setState is first called.
     */
    public int currentState = -1;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views directly under this layout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.crh, this, true);
        this.iconView = (ShapeImageView) findViewById(R.id.itt);
        this.titleView = (LMTextView) findViewById(R.id.itu);
        this.userIdView = (LMTextView) findViewById(R.id.search_report_user_id);
        this.statusView = (LMTextView) findViewById(R.id.itz);
        this.contentGroup = (Group) findViewById(R.id.itv);
    }

    public void setState(int state) {
        this.currentState = state;
        if (state != 0) {
            if (state == 1) {
                this.contentGroup.setVisibility(0);
                this.statusView.setVisibility(8);
            } else if (state == 2) {
                this.contentGroup.setVisibility(8);
                this.statusView.setVisibility(0);
                setStatusText(ResourceProvider.getInstance().getString(R.string.iso));
            }
        } else {
            this.contentGroup.setVisibility(8);
            this.statusView.setVisibility(0);
            setStatusText(ResourceProvider.getInstance().getString(R.string.isa));
        }
    }

    /**
     * Replaces only the text and does not change visibility, so the text shows only in states 0
     * and 2.
     */
    public void setStatusText(String text) {
        this.statusView.setText(text);
    }
}
