package com.welteria.main.whelldate;

/**
 * Pair of callbacks marking the start and the end of one wheel scroll.
 */
public interface OnWheelScrollListener {
	
	/**
	 * 开始滑动滑轮
	 * @param wheel 滑轮对象
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 结束滑轮
	 * @param wheel 滑轮对象
	 */
	void onScrollingFinished(WheelView wheel);
}
