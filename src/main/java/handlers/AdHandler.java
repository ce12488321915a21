package handlers;

import ads.api.Converter;
import app.cache4.PageEntry;
import app.cache4.PageStore;

/**
 * Pairs a page store with the converter that one kind of its entries goes through.
 */
public class AdHandler {
    public final PageStore store;
    public final Converter<PageEntry> converter;

    public AdHandler(PageStore store, Converter<PageEntry> converter) {
        this.store = store;
        this.converter = converter;
    }
}
