/*
 * Gives WheelView a run of integers as text. Item i is minValue + i written with format under
 * Locale.US, so the digits stay ASCII. For example, 1 to 12 with "%02d" gives 12 items, "01" to
 * "12".
 */
package com.welteria.main.whelldate;

import java.util.Locale;

/**
 * Numbers from minValue to maxValue, each written with format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return String.format(Locale.US, format, minValue + index);
	}

	@Override
	public int getMaximumLength() {
		// Judged from the first and last labels only; -5..3 gives max(2, 1) = 2.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
