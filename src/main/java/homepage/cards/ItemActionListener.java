/*
 * Receives card actions as an op code, data and an order value.
 */
package homepage.cards;

public interface ItemActionListener {	
	void onAction(byte opCode, Object data, int pos);

}
