package com.meldero.law.scrollable;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

/**
 * ScrollableLayout 里 ViewPager 的一页：外层布局据 canScrollVertically 判断是否把滑动交给这一页。
 */
public abstract class BaseScrollableFragment extends Fragment {

	/**
	 * @param direction 负数为向上，正数为向下
	 * @return 这一页的内容还能否往该方向滚动
	 */
	public abstract boolean canScrollVertically(int direction);

	public abstract String getSelfTag();

	public abstract void refreshFragment();

	/**
	 * 页标题
	 */
	public abstract CharSequence getTitle(Resources r);
}
