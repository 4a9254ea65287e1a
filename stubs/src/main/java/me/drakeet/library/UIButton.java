// Stand-in for the UIButton of drakeet's ripple library: a plain Button (no ripple drawn).
package me.drakeet.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class UIButton extends Button {

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
