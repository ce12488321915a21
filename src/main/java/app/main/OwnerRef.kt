/*
 * Popup listener holding a MainActivity reference and adding no behavior of its own.
 */
package app.main

import app.popup4.PopupHost

open class OwnerRef(val owner: MainActivity) : PopupHost.PopupListener {}
