/*
 * Vertical picker that draws the adapter's items around currentItem and changes the selection from
 * GestureDetector callbacks. A drag adds to a pixel offset that steps currentItem each time it
 * passes half a row. Fling and tap jump by a computed count. Every change goes through
 * setCurrentItem, which clamps the index and notifies listeners. offset only shifts the drawing
 * and drops to zero when the finger lifts, so the wheel snaps back onto the current item. Touch is
 * ignored until setAdapter is called.
 */
package com.welteria.main.whelldate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the current item in the middle with its neighbours. Drag, fling or tap
 * above/below to change the item.
 */
public class WheelView extends View {
	/**
	 * Rows counted in the measured height. onDraw paints one extra row on each side so that rows
	 * sliding in during a drag are filled.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private float offset;// 拖动中的位移，向下为正
	private int itemHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float baseline;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		// Each row is twice the text size, e.g. 18sp at scaled density 2 gives 36px text and 72px
		// rows.
		itemHeight = (int) (paint.getTextSize() * 2);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Distance from a row's centre to its text baseline, so text drawn at centre + baseline
		// appears vertically centred.
		baseline = -(fm.ascent + fm.descent) / 2;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so subtracting it makes offset
				// grow as the content is dragged down.
				offset -= distanceY;
				// Each step moves one item and takes a row off the offset. With 72px rows, offset
				// 40 becomes item - 1 and offset -32. Both loops stop at the ends of the list.
				while (offset > itemHeight / 2 && currentItem > 0) {
					offset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				while (offset < -itemHeight / 2 && currentItem < adapter.getItemsCount() - 1) {
					offset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				// At the first or last item the loops cannot move, so the offset is capped at half
				// a row either way.
				offset = Math.max(-itemHeight / 2, Math.min(offset, itemHeight / 2));
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// One item per itemHeight*8 px/s, truncated. A downward fling (positive velocityY)
				// goes to earlier items; with 72px rows, 1500 px/s skips 2.
				setCurrentItem(currentItem - (int) (velocityY / (itemHeight * 8)));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Moves by the tap's distance from the centre in rows, rounded: on a 360px-tall
				// view with 72px rows, a tap at y=310 gives round(130/72) = 2.
				setCurrentItem(currentItem + Math.round((e.getY() - getHeight() / 2f) / itemHeight));
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Measured width depends on the adapter's longest label, so layout is done again.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Does nothing without an adapter holding items. Otherwise the index is clamped, so values
		// out of range select the first or last item.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// Listeners fire only on a real change and receive the old and the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Two characters wider than the longest label, using the width of "0" as the character
		// width.
		int width = adapter == null ? 0 : (int) (paint.measureText("0") * (adapter.getMaximumLength() + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setColor(0xFF009688);
		canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
		canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
		// With 5 visible rows i runs from -3 to 3. Indexes past either end of the adapter are
		// skipped and leave blank rows.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
				canvas.drawText(adapter.getItem(index), cx, cy + i * itemHeight + offset + baseline, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		// The detector sees each event first, including the fling on release. The offset is then
		// cleared, so no half-dragged state outlives the gesture.
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			offset = 0;
			invalidate();
		}
		return true;
	}
}
