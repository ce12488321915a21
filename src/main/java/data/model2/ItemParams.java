/*
 * Mutable holder for a text string and seven public integer fields.
 */
package data.model2;

public class ItemParams {
	public ItemParams() {
		super();
		offset = 0;
	}

	public String text;
	public int extraH, extraF
		, offset
		, posC, posD;
	public int posA, posB;
}
