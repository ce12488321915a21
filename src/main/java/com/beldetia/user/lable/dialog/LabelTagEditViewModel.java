/*
 * Declares a ViewModel subclass with no fields or methods.
 */
package com.beldetia.user.lable.dialog;

import androidx.lifecycle.ViewModel;

public class LabelTagEditViewModel extends ViewModel {
}
