/*
 * Displays the lawyers attached to an article detail as a grid of avatar and name cells. The
 * avatar comes from ImageLoader with the shared avatar options, and the name is set as text.
 * Unlike the other grid adapters, an avatar tap passes the lawyer's uid, not the cell position, to
 * the listener, even though the parameter there is named position. Item ids are positions.
 */
package com.meldero.law.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.bean.ArticleDetailItemEntity;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 资讯详情界面 GridView内部ImageView
 *
 *
 */
public class AdapterGridViewNewsInformationDetailLawyers extends BaseAdapter {
	private List<ArticleDetailItemEntity.Lawyer> list ;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * May be null, because the click handler checks it before calling.
	 */
	GridviewImageViewClickListener mGridviewButtonClickListener;
	public interface GridviewImageViewClickListener {
		public void onItemImageViewClick(int position);
	}

	public AdapterGridViewNewsInformationDetailLawyers(Context c, List<ArticleDetailItemEntity.Lawyer> list,GridviewImageViewClickListener mGridviewButtonClickListener) {
		context = c;
		this.list = list ;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mGridviewButtonClickListener = mGridviewButtonClickListener;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.item_gridview_news_information_detail_lawyers, null);
			holder = new GridHolder();
			holder.imgAvatar = (ImageView) convertView.findViewById(R.id.img_item_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_lawyer_name);
			convertView.setTag(holder);
		}
		else {
			holder = (GridHolder) convertView.getTag();
		}

		// Final so the click handler can read this lawyer's uid when the tap happens.
		final ArticleDetailItemEntity.Lawyer info = list.get(position);
		
		// A null entry leaves a recycled cell with its previous avatar, name and handler.
		if (info != null) {
			String urlAvatar = info.avatar;
			//display user avatar
			ImageLoader.getInstance().displayImage(urlAvatar,
					holder.imgAvatar,
					CGUtilImageLoaderOptions.getOptionAvatar());

			holder.imgAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mGridviewButtonClickListener != null)
					mGridviewButtonClickListener.onItemImageViewClick(info.uid);
				}
			});

			holder.tvName.setText(info.name);
		}

		return convertView;
	}

	/**
	 * Caches the two views of a cell so that scrolling needs no repeated findViewById calls.
	 */
	private  class GridHolder {
		
		ImageView imgAvatar;
		
		TextView tvName;
		
	}

}
