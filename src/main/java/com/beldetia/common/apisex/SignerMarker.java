/*
 * Empty interface with no methods; implementing it only adds a type.
 */
package com.beldetia.common.apisex;

public interface SignerMarker {
}
