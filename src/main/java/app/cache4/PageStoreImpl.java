/*
 * Keeps a HashMap from placement string to page index, along with a current page number, the live
 * entry list and a lazily filled cache of AdHandlers keyed by converter class. indexOf, put,
 * remove, clear and removeAndShift work only on that map, and getHandler passes this store to each
 * handler it creates.
 */
package app.cache4;

import ads.api.Converter;
import handlers.AdHandler;

import com.beldetia.homepage.presenter.adjust.DataAdjustList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageStoreImpl implements PageStore {

    public int current = 1;
    public HashMap<String, Integer> indexMap = new HashMap<>();
    // one handler per converter class, created on first request
    public Map<Class<? extends Converter<PageEntry>>, AdHandler> handlers=new HashMap<>();
    public List<PageEntry> data = new DataAdjustList<>();
    public PageStoreImpl(String name) {
    }

    @Override
    public void clear() {
        indexMap.clear();
    }

    @Override
    public void remove(String placement) {
        indexMap.remove(placement);
    }

    @Override
    public void setCurrent(int value) {
        current = value;
    }

    @Override
    public int getCurrent() {
        return current;
    }

    @Override
    public int indexOf(String placement) {
        Integer a = indexMap.get(placement);
        // An unmapped placement yields -1, so callers can tell it apart from index 0.
        if(a==null)
            return -1;
        return a.intValue();
    }

    @Override
    public void put(String placement, int indexPage) {
        indexMap.put(placement, indexPage);
    }

    @Override
    public AdHandler getHandler(Class<? extends Converter<PageEntry>> converter) {
        AdHandler handler=handlers.get(converter);
        if(handler!=null)
            return handler;
        Converter<PageEntry> h=null;
        try{
            // getConstructor finds only a public no-argument constructor; if there is none or it
            // throws, the stack trace is printed, h stays null and the new handler is built and
            // cached with that null.
            h=converter.getConstructor().newInstance();
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        handler=new AdHandler(this,h);
        handlers.put(converter, handler);
        return handler;
    }

    @Override
    public List<PageEntry> getData() {
        return data;
    }

    @Override
    public void removeAndShift(String placement) {
        // The placement must already be mapped: for an unknown key, remove returns null and the
        // unboxing below throws NullPointerException.
        Integer removed = indexMap.remove(placement);
        int removedIndex = removed.intValue();
        // replacing values of existing keys keeps the iteration valid
        for(Map.Entry<String, Integer> e:indexMap.entrySet()){
            int i = e.getValue().intValue();
            // Example: with a=0, b=2 and c=3, removing b leaves a=0 and c=2; the clamp keeps a
            // shifted value from going below 0.
            if(i>removedIndex)
                indexMap.put(e.getKey(), i-1<0?0:i-1);
        }
    }
}
