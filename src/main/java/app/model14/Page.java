/*
 * Mutable holder for a page's numeric values, name, label, text and code, a list of ids and a list
 * of Mapping items. Every field but enabled and scale has a plain setter, so those two are
 * assigned directly.
 */
package app.model14;

import java.util.List;

public class Page {
    public int count;
    public int depth;
    public boolean enabled;
    public int height;
    public List<Integer> ids;
    public List<Mapping> items;
    public String label;
    public int level;
    public int mode;
    public String name;
    public String text;
    public int rank; public double weight;
    public String code;
    /**
     * Starts at 1, so effectiveScale gives 1 until scale is assigned, whatever the mode.
     */
    public int scale = 1;
    /**
     * Mode 0 forces a scale of 1. Mode 0 with scale 3 gives 1, while mode 2 with scale 3 gives 3.
     */
    public int effectiveScale() {
        return mode == 0 ? 1 : scale;
    }
    
    public void setCount(int count) { this.count = count; }
    
    public void setDepth(int depth) { this.depth = depth; }
    
    public void setHeight(int height) { this.height = height; }
    
    public void setIds(List<Integer> ids) { this.ids = ids; }
    
    public void setItems(List<Mapping> items) { this.items = items; }
    
    public void setLabel(String label) { this.label = label; }
    
    public void setLevel(int level) { this.level = level; }
    
    public void setRank(int rank) { this.rank = rank; }
    
    public void setMode(int mode) { this.mode = mode; }
    
    public void setName(String name) { this.name = name; }
    
    public void setText(String text) { this.text = text; }
    
    public void setWeight(double weight) { this.weight = weight; }
    
    public void setCode(String code) { this.code = code; }
}
