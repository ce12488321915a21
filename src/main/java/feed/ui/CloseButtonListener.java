/*
 * Closes the host feed fragment when the attached view is clicked, by delegating to its finish
 * method.
 */
package feed.ui;

import android.view.View;

import feed.FeedFragment;

public class CloseButtonListener implements View.OnClickListener
{
    public final FeedFragment host;

    public CloseButtonListener(FeedFragment owner)
    {
        this.host = owner;
    }

    @Override
    public void onClick(View view)
    {
        this.host.finish();
    }
}
