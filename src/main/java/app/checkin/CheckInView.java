/*
 * A view contract: render a skin from CheckInData, and close.
 */
package app.checkin;

import app.checkin2.CheckInData;

public interface CheckInView {
	void showSkin(CheckInData result);

	void dismiss();
}
