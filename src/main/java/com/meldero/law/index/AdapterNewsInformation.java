/*
 * Binds each article entry to a reusable row that shows a picture, main title, subtitle, formatted
 * creation time and read count. getView inflates a row only when no view is offered for reuse.
 * ViewHolder caches the row's child views and stores itself as the row's tag, so later calls fetch
 * the holder with getTag instead of searching the layout again.
 */
package com.meldero.law.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.bean.ArticleListItemEntity;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterNewsInformation extends ArrayAdapter<ArticleListItemEntity> {
	private Context mContext;

	public AdapterNewsInformation(Context context, List<ArticleListItemEntity> objects) {
		// Passes 0 as the layout resource because getView inflates every row itself and never uses
		// ArrayAdapter's default text view.
		super(context, 0, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_news_information_review, null);
			holder = new ViewHolder(convertView);
		} else {
			// A reused row carries a holder because rows come only from the branch above, where
			// the ViewHolder constructor sets itself as the tag.
			holder = (ViewHolder) convertView.getTag();
		}

		ArticleListItemEntity infoNews = getItem(position);

		// load image
		String imgUrl = infoNews.getImage();
		// Clears the bitmap before the asynchronous load so that a recycled row does not keep
		// showing the previous article's picture while the new one arrives.
		holder.imageView.setImageBitmap(null);
		ImageLoader.getInstance().displayImage(imgUrl, holder.imageView, CGUtilImageLoaderOptions.getOptionNewsInformationIcon());

		String strTitileMain = infoNews.getTitle();
		String strTitleSub = infoNews.getSubtitle();
		int readNumber = infoNews.getHits();
		holder.tvTitleMain.setText(strTitileMain);
		holder.tvTitleSub.setText(strTitleSub);
		holder.tvCreatTiem.setText(CGUtil.getNewImformationCreateTime(mContext, infoNews.getCreatedAt()));
		// The read count is passed as an Integer format argument to the string resource, which
		// supplies the text around the number.
		holder.tvReadNumber.setText(mContext.getString(R.string.str_V2_browsing_number, Integer.valueOf(readNumber)));
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView tvTitleMain;
		TextView tvTitleSub;
		TextView tvCreatTiem;
		TextView tvGoodNumber;
		TextView tvReadNumber;

		/**
		 * Looks up each child view once and tags the row with this holder, which the reuse branch
		 * in getView depends on.
		 */
		public ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.img_item_view_news_information_pic);
			tvTitleMain = (TextView) view.findViewById(R.id.tv_item_news_information_title_main);
			tvTitleSub = (TextView) view.findViewById(R.id.tv_item_news_information_title_sub);
			tvCreatTiem = (TextView) view.findViewById(R.id.tv_item_news_information_create_time);
			tvGoodNumber = (TextView) view.findViewById(R.id.tv_item_news_information_good_number);
			tvReadNumber = (TextView) view.findViewById(R.id.tv_item_news_information_read_number);
			view.setTag(this);
		}
	}

}
