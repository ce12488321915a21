/*
 * Builds the ordered list of MenuEntry codes for a chat menu. The list is shared through a lazily
 * created singleton whose constructor fills in the default full menu. Each build call clears the
 * list, adds optional entries in a fixed order and always ends with code 0.
 */
package app.chat.listener;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder {

    public static MenuBuilder instance;
    public List items;

    public MenuBuilder() {
        this.items = new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls create one instance. With am and old true, the
     * instance starts with codes 8, 6, 0.
     */
    public static synchronized MenuBuilder getInstance() {
        if (instance == null){
            instance = new MenuBuilder(0);
        }
        return instance;
    }

    // 传入 1 时不初始化列表，其它值生成默认菜单
    public MenuBuilder(int mode) {
        if (mode != 1) {
            this.items = new ArrayList<>();
            buildFullMenu(true, true, false, false, false);
        }
    }

    public MenuEntry createItem(int type) {
        return new MenuEntry(type, -1);
    }

    /**
     * For example, effect and sticker true with album false gives codes 6, 7, 0, which are entry
     * types 3, 6, 2.
     */
    public MenuBuilder buildShortMenu(boolean useEffect, boolean useSticker, boolean showPublicAlbum){
        items.clear();
        if (useEffect) {
            items.add(createItem(6));
        }
        if (showPublicAlbum){
            items.add(createItem(4));
        }
        if (useSticker){
            items.add(createItem(7));
        }
        items.add(createItem(0));
        return instance;
    }

    public MenuBuilder buildFullMenu(boolean am, boolean old, boolean video, boolean toys, boolean showPublicAlbum){
        items.clear();
        if (am){
            items.add(createItem(8));
        }
        if (showPublicAlbum){
            items.add(createItem(4));
        }
        if (video){
            items.add(createItem(5));
        }
        if (old){
            items.add(createItem(6));
        }
        if (toys){
            items.add(createItem(7));
        }
        items.add(createItem(0));
        return instance;
    }
}
