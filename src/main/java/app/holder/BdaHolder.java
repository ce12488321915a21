/*
 * Wraps one BDA instance in a public, reassignable field.
 */
package app.holder;

import app.main.BDA;

public class BdaHolder {
    public BDA bdaModel;

    public BdaHolder(BDA bda) {
        this.bdaModel = bda;
    }
}
