/*
 * Plain holder for a card's title, type, count, subtitle and link.
 */
package model;

public class CardInfo {
    public String title;
    public int type;
    public int count;
    public String subtitle;
    public String link;
}
