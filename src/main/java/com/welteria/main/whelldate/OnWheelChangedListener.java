package com.welteria.main.whelldate;

/**
 * Callback that gets the wheel together with its value before and after a change.
 */
public interface OnWheelChangedListener {
	
	/**
	 * 滑轮改变时执行方法
	 * @param wheel 滑轮对象
	 * @param oldValue 旧值
	 * @param newValue 新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
