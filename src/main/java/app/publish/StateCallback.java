/*
 * Mirrors keyboard visibility into the publish activity's pickerShowing flag; showing the keyboard
 * also switches the sheet to mode 2.
 */
package app.publish;

public class StateCallback implements BaseKeyboardHelper.KeyboardListener {
	public final DynamicPublishActivity dynamicPublishActivity;

	public StateCallback(DynamicPublishActivity act) {
		this.dynamicPublishActivity = act;
	}

	@Override
	public void onKeyboardShown() {
		this.dynamicPublishActivity.pickerShowing = true;
		this.dynamicPublishActivity.setSheetMode(2);
	}

	@Override
	public void onKeyboardHidden() {
		// Hiding the keyboard leaves the sheet mode unchanged.
		this.dynamicPublishActivity.pickerShowing = false;
	}
}
