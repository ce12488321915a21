/*
 * Rearranges a list of PageEntry sections for display. Sections whose first child has displayType
 * 1 are merged into one entry of order 1086, which goes to the front, or second when the list
 * starts with order 1020. An order-1089 section built from HomePageDataMgr's game items is then
 * placed. Finally, an order-1062 section is moved when the weights before it add to an odd number.
 */
package app.navigation2;

import androidx.appcompat.view.menu.a_2;

import ads.api.Converter;
import app.cache4.PageEntry;
import app.main.GameItem;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class EntryListBuilder implements Converter {

    @Override
    public List convertAll(List resources) {
        List<PageEntry> entries = new ArrayList<>();
        // Collects the first child of each section whose first child has displayType 1; those
        // sections themselves are dropped from the result.
        PageEntry hoverPosterEntry = new PageEntry();
        hoverPosterEntry.order = 1086;
        boolean is9x16 = true;
        for (int i = 0; i < resources.size(); i++) {
            PageEntry entry = (PageEntry) resources.get(i);
            // Sections with no children or a null first child are kept as they are.
            if (entry.children == null || entry.children.size() <= 0) {
                entries.add(entry);
                continue;
            }
            GameItem scene = entry.children.get(0);
            if (scene == null) {
                entries.add(entry);
                continue;
            }
            if (scene.displayType == 1) {
                is9x16 = true;
            } else {
                is9x16 = false;
            }
            if (is9x16) {
                hoverPosterEntry.children.add(scene);
            } else {
                entries.add(entry);
            }
        }
        // If no displayType 1 child was found, the first order-1 section with a usable first child
        // is removed and its child seeds the merged entry.
        if (hoverPosterEntry.children.size() == 0) {
            Iterator<PageEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                PageEntry entry = iterator.next();
                if (entry.order != 1) {
                    continue;
                }
                if (entry.children == null || entry.children.size() <= 0) {
                    continue;
                }
                GameItem scene = entry.children.get(0);
                if (scene == null) {
                    continue;
                }
                hoverPosterEntry.children.add(scene);
                iterator.remove();
                break;
            }
        }
        if (hoverPosterEntry.children.size() > 0) {
            // Up to two more order-1 sections are removed, and their first children become the
            // merged entry's payload, kept apart from its children.
            ArrayList bannerAdply = new ArrayList<>();
            Iterator<PageEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                PageEntry entry = iterator.next();
                if (entry.order != 1) {
                    continue;
                }
                if (entry.children == null || entry.children.size() <= 0) {
                    continue;
                }
                GameItem scene = entry.children.get(0);
                if (scene == null) {
                    continue;
                }
                bannerAdply.add(scene);
                iterator.remove();
                if (bannerAdply.size() >= 2) {
                    break;
                }
            }

            hoverPosterEntry.payload = bannerAdply;
            boolean isRecharge = false;
            if (entries.size() > 0 && entries.get(0).order == 1020) {
                isRecharge = true;
            }
            if (isRecharge) {
                entries.add(1, hoverPosterEntry);
            } else {
                entries.add(0, hoverPosterEntry);
            }
        }
        //HomePageDataMgr 中有数据时插入一个 1089 类型的条目
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // Throws NullPointerException if the singleton is null. The items are copied, and an empty
        // copy means no 1089 entry is added.
        Objects.requireNonNull(dataMgr);
        ArrayList gameItems = new ArrayList<>(dataMgr.gameItems);
        PageEntry gameEntry = null;
        if (!gameItems.isEmpty()) {
            gameEntry = new PageEntry();
            gameEntry.order = 1089;
            gameEntry.payload = gameItems;
        }
        if (gameEntry != null) {
            // With three or fewer sections, the entry returned by a_2.f(entries, 1) is removed if
            // it is loaded, and the game entry is appended. A loaded filler entry follows when
            // a_2.f(entries, 1) then returns one that is not loaded. An empty list gets no game
            // entry, and longer lists take it at index 3.
            if(entries.size() <= 3){
                if(!entries.isEmpty()){
                    PageEntry banner = (PageEntry) a_2.f(entries, 1);
                    if(banner!=null && banner.loaded){
                        entries.remove(banner);
                    }
                    entries.add(gameEntry);
                    //末尾条目不是 loaded 时补充一个空 item
                    if(!entries.isEmpty() && !((PageEntry) a_2.f(entries, 1)).loaded){
                        PageEntry spaceItem = new PageEntry();
                        spaceItem.loaded = true;
                        entries.add(spaceItem);
                    }
                }
            }else{
                entries.add(3,gameEntry);
            }
        }
        // Walks the sections up to the first order-1062 one. It adds weight 1 for orders 1, 1061,
        // 1069, 1077, 1087 and 1089 and weight 2 for any other, and counts the sections that come
        // before it.
        int readCount = 0;
        int posterCount = 0;
        PageEntry doulabaoEntry = null;
        Iterator<PageEntry> iterator = entries.iterator();
        while (iterator.hasNext()){
            PageEntry tempEntry = iterator.next();
            if(tempEntry.order == 1062){
                // Only an odd total moves the 1062 section; the loop stops at the first one either
                // way.
                if(readCount%2!=0){
                    iterator.remove();
                    doulabaoEntry = tempEntry;
                }
                break;
            }
            if( tempEntry.order == 1 || tempEntry.order == 1061
                    || tempEntry.order == 1069 || tempEntry.order == 1077
                    || tempEntry.order == 1087 || tempEntry.order == 1089
            ){
                readCount+=1;
            }else {
                readCount+=2;
            }
            posterCount++;
        }
        if(doulabaoEntry!=null){
            // Reinserts the section one place further along, or one place back when it was last.
            // For orders 1086, 1, 1062, 5 the total is 3 and posterCount is 2, so it moves to
            // index 3, after 5.
            if(posterCount+1<=entries.size()){
                entries.add(posterCount+1,doulabaoEntry);
            }else {
                entries.add(posterCount-1,doulabaoEntry);
            }
        }
        return entries;
    }

    @Override
    public Object convert(Object resource) {
        // A resource that is not a PageEntry throws ClassCastException.
        return (PageEntry) resource;
    }

}
