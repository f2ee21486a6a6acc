/*
 * A single getter for a long time mark, which implementers supply and callers only read.
 */
package com.rennenex.sdk.utils;

/**
 * 页面的缓存时间标记(早于它保存的缓存不再使用), 由各程序的Activity基类提供
 */
public interface TimeMarkSource {
	long getTimeMark();
}
