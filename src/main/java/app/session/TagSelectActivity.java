/*
 * Lets the user pick tags. The caller passes the tags already chosen through start, and the screen
 * shows them in a flow layout with a count and an empty hint. A network request fetches the tag
 * groups to choose from. selectedItems backs the selection adapter, and tagGroups holds categories
 * whose Tag objects carry the selected flag that setItemChecked sets.
 */
package app.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.CallbackDispatcher;
import app.click.ClickHandler;
import app.click2.DialogClickListener;
import app.crash.ViewUtils;
import app.listdetail.TagItem;
import app.live.room.BaseActivity;
import app.model5.Category;
import app.model5.Tag;
import app.res.ResourceProvider;
import app.tag.TagCallback;
import app.widget.FlowTagLayout;
import user.list.SelectionListAdapter;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.adapter.TagAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TagSelectActivity extends BaseActivity implements TagCallback, SelectionListAdapter.SelectCallback {
    public static final String TAG;
    /**
     * Backing list for selectAdapter. updateCount derives the count text and the empty hint from
     * its size.
     */
    public ArrayList<TagItem> selectedItems;
    public LMTextView actionText;
    public SelectionListAdapter selectAdapter;
    public FlowTagLayout gridView;
    public TextView countText;
    public RecyclerView tagList;
    public TagAdapter tagAdapter;
    public TextView emptyText;
    /**
     * Categories of selectable tags. setItemChecked searches them in list order.
     */
    public List<Category> tagGroups;

    public TagSelectActivity() {
        this.selectedItems = new ArrayList<>();
        this.tagGroups = new ArrayList<>();
    }

    static {
        byte[] bArr = {-86, 57};
        byte[] bArr2 = {-18, 105};
        // xor the data bytes with the repeating key bytes
        for (int i = 0, j = 0; i < bArr.length; i++, j++) {
            if (j >= bArr2.length) {
                j = 0;
            }
            bArr[i] ^= bArr2[j];
        }
        TAG = new String(bArr, StandardCharsets.UTF_8);
    }

    /**
     * Packs the preselected list into the intent and starts this screen for a result. The caller
     * then receives the result in onActivityResult under request code i.
     */
    public static void start(Activity activity, ArrayList<TagItem> list, int i) {
        Intent createIntent = ViewUtils.createIntent(activity, TagSelectActivity.class);
        byte[] bArr = {};
        byte[] bArr2 = {68, 13};
        for (int k = 0, j = 0; k < bArr.length; k++, j++) {
            if (j >= bArr2.length) {
                j = 0;
            }
            bArr[k] ^= bArr2[j];
        }
        createIntent.putParcelableArrayListExtra(new String(bArr, StandardCharsets.UTF_8), list);
        activity.startActivityForResult(createIntent, i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dp);
        Intent intent = getIntent();
        byte[] bArr = {};
        byte[] bArr2 = {-80, -21};
        for (int i = 0, j = 0; i < bArr.length; i++, j++) {
            if (j >= bArr2.length) {
                j = 0;
            }
            bArr[i] ^= bArr2[j];
        }
        // The extra can be absent and return null. In that case the screen starts with nothing
        // selected.
        ArrayList<TagItem> parcelableArrayListExtra = intent.getParcelableArrayListExtra(new String(bArr, StandardCharsets.UTF_8));
        if (parcelableArrayListExtra != null) {
            // The items are added into the existing list, so the same list instance is the one
            // later handed to selectAdapter.
            this.selectedItems.addAll(parcelableArrayListExtra);
        }
        findViewById(R.id.fjm).setOnClickListener(new ClickHandler(this, 2));
        LMTextView lMTextView = (LMTextView) findViewById(R.id.jvn);
        lMTextView.setText(R.string.bzw);
        lMTextView.setVisibility(View.VISIBLE);
        ((LMTextView) findViewById(R.id.jvy)).setVisibility(View.GONE);
        this.actionText = (LMTextView) findViewById(R.id.jvu);
        this.actionText.setAppText(R.string.bzt);
        this.actionText.setVisibility(View.VISIBLE);
        this.actionText.setOnClickListener(new DialogClickListener(this, 1));
        this.gridView = (FlowTagLayout) findViewById(R.id.bqf);
        this.countText = (TextView) findViewById(R.id.bqg);
        this.selectAdapter = new SelectionListAdapter(this, this);
        this.gridView.setAdapter(this.selectAdapter);
        this.selectAdapter.setItems(this.selectedItems);
        this.tagList = (RecyclerView) findViewById(R.id.ifp);
        this.tagAdapter = new TagAdapter(this, this);
        this.tagList.setAdapter(this.tagAdapter);
        this.emptyText = (TextView) findViewById(R.id.kiv);
        // Must run after countText and emptyText are looked up, because it uses both views.
        updateCount();
        // The loading state is shown before the tag request is sent.
        showLoading();
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 1);
        int configValue = TagRequestConfig.value;
        // The dispatcher is built around this activity and passed as the request's callback.
        ArrayResponseRequest tagRequest = new ArrayResponseRequest(callbackDispatcher);
        HttpManager.getInstance().send(tagRequest);
    }

    /**
     * Fills the count template with the number of selected tags and shows the empty hint only when
     * there are none. For example, size 3 puts "3" into the text and hides emptyText, while size 0
     * puts "0" and shows it.
     */
    public final void updateCount() {
        if (this.selectedItems == null) {
            return;
        }
        this.countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.jqg, String.valueOf(this.selectedItems.size())));
        this.emptyText.setVisibility(this.selectedItems.size() != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Finds the tag that matches tagItem and sets its selected flag. A category matches when its
     * name equals tagItem.id and its key equals tagItem.name. Within that category, a tag matches
     * when its label equals tagItem.type and its value equals tagItem.text.
     */
    public final void setItemChecked(final TagItem tagItem, final boolean selected) {
        for (int size = this.tagGroups.size(), i = 0; i < size; ++i) {
            final Category category = this.tagGroups.get(i);
            // TextUtils.equals treats two nulls as equal, so null values on both sides still
            // match. If a category matches but holds no matching tag, the search continues with
            // later categories.
            if (TextUtils.equals(tagItem.id, category.name) && TextUtils.equals(tagItem.name, category.key)) {
                final List<Tag> tags = category.tags;
                for (int j = 0; j < tags.size(); ++j) {
                    final Tag tag = tags.get(j);
                    if (TextUtils.equals(tag.label, tagItem.type) && TextUtils.equals(tag.value, tagItem.text)) {
                        tag.selected = selected;
                        // Stops at the first matching tag, so later duplicates keep their flag.
                        // When nothing matches, no tag changes and no error is raised.
                        return;
                    }
                }
            }
        }
    }
}
