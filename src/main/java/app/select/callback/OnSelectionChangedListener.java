/*
 * Receives the full list of selected positions from ItemClickHandler after each single- or
 * multi-select click, in check order when the layout tracks one.
 */
package app.select.callback;

import app.tagflow.TagFlowLayout;

import java.util.List;

public interface OnSelectionChangedListener {

    /**
     * 标签点击回调
     * 在单选点击一个标签且取消点击这个标签的时候[selectedList]的size=0
     * 多选时，也是在所有标签都是非选中状态的时候[selectedList]的size=0
     *
     * @param parent 标签布局
     * @param selectedList 已经选中的标签的位置
     */
    void onSelectionChanged(TagFlowLayout parent, List<Integer> selectedList);

}
