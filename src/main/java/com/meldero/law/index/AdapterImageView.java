package com.meldero.law.index;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldero.law.http.HomeObject;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页顶部广告图的 ViewPager Adapter，每页一张图片。
 * 点击图片时把图片的跳转地址和类型（1 网址 / 2 律师uid / 3 资讯id）交给回调。
 */
public class AdapterImageView extends PagerAdapter {

	private Context context;
	/**
	 * The caller's list is kept, not copied.
	 */
	private List<ItemHomeObject> list;
	private CallBackImageTopLawyerClick callBack;

	public interface CallBackImageTopLawyerClick {
		public void onCallBackClick(View v, String address, int type);
	}

	/**
	 * 一张广告图
	 */
	public static class ItemHomeObject {
		private HomeObject homeObject;

		public ItemHomeObject(HomeObject homeObject) {
			this.homeObject = homeObject;
		}

		public HomeObject getHomeObject() {
			return homeObject;
		}
	}

	public AdapterImageView(Context context, List<ItemHomeObject> list, CallBackImageTopLawyerClick callBack) {
		this.context = context;
		this.list = list;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final HomeObject item = list.get(position).getHomeObject();
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(item.getImageUrl(), imageView,
				CGUtilImageLoaderOptions.getOptionNewsInformationIcon());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onCallBackClick(v, item.getAccessAddress(), item.getShowType());
			}
		});
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
