/*
 * Holds the data for one check-in grid cell: checked state, a badge position and labels keyed by
 * int. It passes 8 and four zeros to WatchItem.
 */
package app.checkin;

import android.util.SparseArray;

import legacy.LegacyCoordinates;

public class CheckInCellItem extends WatchItem {

	public boolean checked;
	public LegacyCoordinates badge;
	public SparseArray<String> labels;

	public CheckInCellItem(boolean b, LegacyCoordinates LegacyCoordinates, SparseArray<String> labels) {
		super(8, 0, 0, 0, 0);
		this.checked = b;
		this.badge = LegacyCoordinates;
		this.labels = labels;
	}
}
