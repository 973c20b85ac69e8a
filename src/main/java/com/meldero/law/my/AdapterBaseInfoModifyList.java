/*
 * Shows a list of id/value pairs as single-line rows. The title text comes from
 * getIdValuePair().getValue(), and the row layout's check image and notes are hidden.
 */
package com.meldero.law.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;

import java.util.List;

public class AdapterBaseInfoModifyList extends ArrayAdapter<ItemIdValuePair>{
	Context mContext;
	/**
	 * This is the same list handed to the superclass; getView reads entries by position from it.
	 */
	List<ItemIdValuePair> data;
	public AdapterBaseInfoModifyList(Context context,List<ItemIdValuePair> sectionData) {
		super(context,0, sectionData);
		mContext = context;
		this.data = sectionData;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A new row is inflated only when none is offered for reuse; a reused row gets its holder
		// back from the view tag that the ViewHolder constructor sets.
		if(contentView==null){
			contentView = View.inflate(mContext, R.layout.item_base_info_modify_list, null);
			mViewHolder = new ViewHolder(contentView);
		}else{
			mViewHolder = (ViewHolder) contentView.getTag();
		}
		mViewHolder.mTextViewTitle.setText(data.get(position).getIdValuePair().getValue());
		// Both are hidden on every bind, because a reused row comes from the same layout.
		mViewHolder.mImageView.setVisibility(View.GONE);
		mViewHolder.mTextViewNotes.setVisibility(View.GONE);
		return contentView;
	}
	
	 class ViewHolder{
		private TextView mTextViewTitle,mTextViewNotes;
		private ImageView mImageView;

		public ViewHolder(View contentView) {
			mTextViewTitle=(TextView) contentView.findViewById(R.id.textview_title);
			mTextViewNotes=(TextView) contentView.findViewById(R.id.textview_notes);
			mImageView=(ImageView) contentView.findViewById(R.id.imgview_check);
			contentView.setTag(this);
		}
	}
}
