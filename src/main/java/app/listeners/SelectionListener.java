/*
 * Records the tag chosen in LivePrepareFragment's FlowTagLayout in the owner's selectedTagId and
 * selectedTagName. Only the first selected position is used. An empty selection sets both fields
 * to empty strings.
 */
package app.listeners;

import app.crypto.XorCodec;
import app.share.LivePrepareFragment;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.widget.FlowTagLayout;
import app.widget.SelectionCallback;

import java.util.List;

/**
 * Tag selection
 *
 */
public class SelectionListener implements SelectionCallback
{
    public final LivePrepareFragment owner;

    /**
     * @param owner 开通直播界面
     */
    public SelectionListener(LivePrepareFragment owner)
    {
        this.owner = owner;
    }

    /**
     * Tag selection
     *
     * @param parent Tag布局
     * @param selectedList 选中Tag
     */
    @Override
    public void onItemsSelected(FlowTagLayout parent, List<Integer> selectedList)
    {
        if (selectedList.isEmpty())
        {
            owner.selectedTagId = "";
            owner.selectedTagName = "";
        }
        else
        {
            // selectedList holds indices into owner.tagList. For example, selection [2, 5] builds
            // the id string from tagList.get(2).id through TextBuilder and ignores 5.
            owner.selectedTagId = TextBuilder.appendIntAndString(new StringBuilder(),
                                                     owner.tagList.get(selectedList.get(0)).id, "");
            // The name comes from the same tagList entry as the id, so the two fields always
            // describe one tag.
            owner.selectedTagName = owner.tagList.get(selectedList.get(0)).name;
        }

        XorCodec xorCodec = CryptoTables.tableL;
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        String selectedTagId = owner.selectedTagId;
        xorCodec.decode(new byte[]{}, new byte[]{});
        String selectedTagName = owner.selectedTagName;
    }
}
