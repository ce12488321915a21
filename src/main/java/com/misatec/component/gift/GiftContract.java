/*
 * Contract type for the gift component, nesting an empty Item interface.
 */
package com.misatec.component.gift;

public interface GiftContract {

    interface Item {
    }
}
