/*
 * Forces a RadioGroup into one horizontal row; single selection still comes from RadioGroup
 * itself.
 */
package vn.talvoro.android.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * A row of radio buttons used as a segmented control; the buttons' style draws the segments.
 */
public class SegmentedGroup extends RadioGroup {

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is set after super, so it overrides any orientation given in the layout XML.
		setOrientation(LinearLayout.HORIZONTAL);
	}
}
