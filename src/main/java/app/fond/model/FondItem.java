package app.fond.model;

import com.beldetia.homepage.bo.FondBroadcastBo;
import com.beldetia.homepage.bo.FondTagBo;

import java.util.ArrayList;
import java.util.List;

/** One row of the interest picker: type 0 holds a broadcast, type 1 the interest tags. */
public class FondItem {
    public int type;
    public final List<FondBroadcastBo> broadcasts = new ArrayList<>();
    public final List<FondTagBo> tags = new ArrayList<>();
}
