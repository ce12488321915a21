package app.share;

import java.util.ArrayList;
import java.util.List;

/**
 * A title template of the live prepare page: the titles it offers, one of which is picked at
 * random, and the colour, without its leading sign, that the cover background takes.
 */
public class LiveTitleTemplate {
    public int id;
    public List<String> texts = new ArrayList<>();
    public String color;
}
