/*
 * Runnable that shows the topic views and loads the fetched tags into the topic adapter. If the
 * activity has initialText, the tag whose tag_id equals it becomes the only selected topic, and
 * the adapter is narrowed to show just that tag. It touches views, so it has to run on the main
 * thread.
 */
package app.click2;

import android.text.TextUtils;
import android.view.View;

import app.publish.DynamicPublishActivity;

import com.beldetia.follow.adapter.DynamicTopicAdapter;
import com.beldetia.follow.bean.DynamicBean;

import follow.request.TagsRequest;

import java.util.ArrayList;
import java.util.List;

public class TopicListUpdater implements Runnable {
    public final DynamicPublishActivity owner;
    public final TagsRequest.TagsResult response;

    public TopicListUpdater(DynamicPublishActivity owner, TagsRequest.TagsResult response) {
        this.owner=owner;
        this.response=response;
    }
    @Override
    public void run() {
        owner.topicTip.setVisibility(View.VISIBLE);
        owner.topicList.setVisibility(View.VISIBLE);
        owner.topicEntry.setVisibility(View.VISIBLE);
        DynamicTopicAdapter adapter = owner.topicAdapter;
        // tagList is set to the very same list instance as response.tags, while items receives a
        // copy of its elements.
        List<DynamicBean.Tags> tags = adapter.tagList = response.tags;
        adapter.items.clear();
        adapter.items.addAll(tags);
        adapter.notifyDataSetChanged();
        //若指定了话题id，则默认选中该话题
        if(!TextUtils.isEmpty(owner.initialText)){
            List<DynamicBean.Tags> resultTag = response.tags;
            if(resultTag != null && resultTag.size() > 0){
                for(int i = 0; i < response.tags.size(); i++){
                    DynamicBean.Tags result = response.tags.get(i);
                    // The loop continues after a match, and selectedTags is cleared on every
                    // match, so with duplicate ids the last match wins. Example: with tags A and
                    // B, where B's tag_id equals initialText, only B ends up selected and shown.
                    if(owner.initialText.equals(result.tag_id)){
                        if(owner.selectedTags == null){
                            owner.selectedTags = new ArrayList<>();
                        }
                        owner.selectedTags.clear();
                        result.isUnSelec = false;
                        owner.selectedTags.add(result);
                        //列表只显示已选话题
                        DynamicTopicAdapter selectedAdapter = owner.topicAdapter;
                        selectedAdapter.items.clear();
                        selectedAdapter.items.addAll(owner.selectedTags);
                        selectedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
