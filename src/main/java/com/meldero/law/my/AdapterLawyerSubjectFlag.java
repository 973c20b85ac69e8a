/*
 * Adapter for subject rows, where each item wraps an ItemIdValueCounts. A row shows the pair's
 * value as its title, shows a check image when isChecked is true, and shows a note with the count
 * only when the count is positive.
 */
package com.meldero.law.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.ItemIdValueCounts;

import java.util.List;

public class AdapterLawyerSubjectFlag extends ArrayAdapter<AdapterLawyerSubjectFlag.ItemIdValuePairFlag>{

	public AdapterLawyerSubjectFlag(Context context,
			List<ItemIdValuePairFlag> objects) {
		super(context,0,objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			// Inflated rows store their holder as a tag, so recycled rows skip the findViewById
			// lookups.
			convertView = View.inflate(getContext(), R.layout.item_lawyer_subject, null);
			viewHolder = new ViewHolder(convertView);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//Begin，根据position获得数据对象
		ItemIdValuePairFlag item = getItem(position);
		//获得参数对象
		ItemIdValueCounts itemIdValueCounts = item.getItemIdValueCounts();
		//填充UI控件
		viewHolder.tvTitle.setText(itemIdValueCounts.getIdValuePair().getValue());//大标题
		viewHolder.imgFlag.setVisibility(itemIdValueCounts.isChecked()?View.VISIBLE:View.GONE);//0x00000000为可见
		//备注,当个数超过0后显示
		int count = itemIdValueCounts.getCounts();
		// A count of 0 or less hides the note. A count of 3 shows the note, with "3" filled into
		// the format string.
		if (count<=0) {
			viewHolder.tvNote.setVisibility(View.GONE);
		}else {
			viewHolder.tvNote.setVisibility(View.VISIBLE);
			// The count is turned into a string by concatenation and passed as the format
			// argument.
			String hasCheckedStr = getContext().getString(R.string.str_lawyer_subject_subfield_has_checked, count+"");
			viewHolder.tvNote.setText(hasCheckedStr);
		}
		return convertView;
	}

	/**
	 * Wrapper for one row's data. getView reads itemIdValueCounts straight away, so it must be set
	 * through the constructor or the setter before the item is displayed.
	 */
	public static class ItemIdValuePairFlag{
		ItemIdValueCounts itemIdValueCounts;
		
		public ItemIdValuePairFlag() {
			super();
		}
		public ItemIdValuePairFlag(ItemIdValueCounts itemIdValueCounts) {
			super();
			this.itemIdValueCounts = itemIdValueCounts;
		}
		public void setItemIdValueCounts(ItemIdValueCounts itemIdValueCounts) {
			this.itemIdValueCounts = itemIdValueCounts;
		}
		public ItemIdValueCounts getItemIdValueCounts() {
			return itemIdValueCounts;
		}
		
	}
	
	class ViewHolder{
		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.textView_lawyer_subject_title);
			tvNote = (TextView) view.findViewById(R.id.textView_lawyer_subject_note);
			imgFlag = (ImageView) view.findViewById(R.id.imageView_lawyer_subject_flag);
			// The tag lets getView take the holder back from a recycled view.
			view.setTag(this);
		}
		TextView tvTitle,tvNote;
		ImageView imgFlag;
	}
}
