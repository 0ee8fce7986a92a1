/*
 * Callback receiving the position of a tapped row button.
 */
package com.evvario.api;

/**
 * 列表行里的按钮（删除收藏、删除衣橱等）把行的位置交给页面处理
 */
public interface IOShoucang {

	public void set(int position);
}
