/*
 * Draws a horizontal row of dotNum equal-sized bitmaps, drawing the one at index select with the
 * selected image. The constructor reads size, count, spacing and two image resources from styled
 * attributes and scales both images to a bitmapSize square. onDraw places dot i at x = i × (size +
 * padding), and setSelect redraws after a change. onMeasure defers to View, so the view's size
 * comes from its layout parameters, not from the dots.
 */
package com.ci123.noctt.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ci123.noctt.R;

public class DotExchangeView extends View {

	private Context context;

	public DotExchangeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotExchangeView(Context context) {
		this(context, null);
	}

	/**
	 * Default count, replaced by the count attribute when it is set.
	 */
	private int dotNum = 4;
	private Paint mPaint;
	private Bitmap unSelectedBitmap;
	private Bitmap selectedBitmap;
	private int bitmapSize;
	private int bitmapPadding;
	private int select = 0;

	public DotExchangeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		mPaint = new Paint();
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.DotExchangeView, 0, 0);
		try {
			// 属性下标：0 尺寸，1 数量，2 间距，3 未选中图片，4 选中图片
			dotNum = a.getInteger(1, 4);
			bitmapSize = a
					.getDimensionPixelSize(0, dip2px(10f));
			bitmapPadding = a.getDimensionPixelSize(
					2, dip2px(5f));
			unSelectedBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					a.getResourceId(3,
							0));
			selectedBitmap = BitmapFactory.decodeResource(context
					.getResources(), a.getResourceId(
					4, 0));
			// Scales and centre-crops each image to a bitmapSize × bitmapSize square so all dots
			// line up evenly.
			unSelectedBitmap = ThumbnailUtils.extractThumbnail(unSelectedBitmap, bitmapSize, bitmapSize);
			selectedBitmap = ThumbnailUtils.extractThumbnail(selectedBitmap, bitmapSize, bitmapSize);
		} finally {
			a.recycle();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.e("CKY", "onDraw");
		try {
			for (int i = 0; i < dotNum; i++) {
				if (select != i) {
					// For example, with a size of 20 px and a padding of 10 px, dot 2 starts at x
					// = 60; every dot sits at y = 0.
					canvas.drawBitmap(unSelectedBitmap, (bitmapPadding + bitmapSize) * i, 0, null);
				} else {
					canvas.drawBitmap(selectedBitmap, (bitmapPadding + bitmapSize) * i, 0, null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, which
		// becomes 8.
		return (int) (dpValue * scale + 0.5f);
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		// An index outside 0 to dotNum − 1 leaves the selection and the display unchanged.
		if (select < 0) return;
		if (select >= dotNum) return;

		this.select = select;
		invalidate();
		mPaint = new Paint();
	}
}
