/*
 * A list entry holding pet shop items and pet tasks of a given type, with a pass that prunes
 * entries marked by their duration.
 */
package pet;

import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PetListHolder extends PetListItem {
    public List<PetViewModel.PetShopItem> shopItems = new ArrayList<>();
    public List<PetViewModel.PetTask> tasks = new ArrayList<>();
    /**
     * Stores the type in the field inherited from PetListItem.
     */
    public PetListHolder(int type) {
        this.type = type;
    }
    //移除 duration 为 1 的条目
    public void removeMarked() {
        // Null or empty lists are skipped.
        if (shopItems != null && shopItems.size() > 0) {
            // Iterator.remove lets entries be dropped during traversal without
            // ConcurrentModificationException; null entries are kept.
            Iterator<PetViewModel.PetShopItem> iterator = shopItems.iterator();
            while (iterator.hasNext()) {
                PetViewModel.PetShopItem ps = iterator.next();
                if (ps != null && ps.duration == 1) {
                    iterator.remove();
                }
            }
        }
        if (tasks != null && tasks.size() > 0) {
            Iterator<PetViewModel.PetTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                PetViewModel.PetTask ps = iterator.next();
                if (ps != null && ps.duration == 1) {
                    iterator.remove();
                }
            }
        }
    }
}
