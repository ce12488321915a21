package indexlist;

import app.chatcall.model.ItemManager;

/** The rows of an indexed list, kept sorted by their index letter. */
public class IndexedAdapter extends ItemManager {
}
