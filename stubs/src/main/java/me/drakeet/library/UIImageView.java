// Stand-in for the UIImageView of drakeet's ripple library: a plain ImageView (no ripple drawn).
package me.drakeet.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UIImageView extends ImageView {

	public UIImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
