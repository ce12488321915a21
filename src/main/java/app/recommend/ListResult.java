/*
 * Holds a title and a list of card entries, both null until they are set.
 */
package app.recommend;

import app.session.CardInfo;

import java.util.List;

public class ListResult {
    public String title;
    public List<CardInfo> entries;
}
