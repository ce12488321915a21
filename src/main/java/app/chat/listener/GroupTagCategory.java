/*
 * Pairs one group tag with the list of its sub-tags, as filled by GroupTagRepository.
 */
package app.chat.listener;

import com.beldetia.letter.view.BO.GroupTagInfo;

import java.util.List;

public class GroupTagCategory{
    public List<GroupTagInfo> subTags;
    public GroupTagInfo tagInfo;

}
