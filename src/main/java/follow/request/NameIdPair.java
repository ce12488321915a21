/*
 * A pair of strings, an id and a title, filled from one element of the joined-list reply.
 */
package follow.request;

public class NameIdPair {
    //名字
    public String title;
    //id
    public String id;
}
