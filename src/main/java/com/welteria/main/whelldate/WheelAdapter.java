package com.welteria.main.whelldate;

/**
 * Supplies a wheel's items by index, plus the item count and the longest item length.
 */
public interface WheelAdapter {
	/**
	 * 获得项目的数量
	 * @return 项目的数量
	 */
	int getItemsCount();
	/**
	 * 获得项目
	 * @param index 项目下标，范围从0到getItemsCount() - 1
	 * @return 对应的项目
	 */
	String getItem(int index);
	
	/**
	 * 获得一个项目的最大的长度
	 * @return 项目的最大的长度
	 */
	int getMaximumLength();
}
