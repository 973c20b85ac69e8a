/*
 * Binds LawyerComment items to rows of item_lawyer_comments and reuses row views through a
 * ViewHolder kept in the view's tag. Each row shows an avatar loaded by ImageLoader or a default
 * picture, a name passed through CGUtil.replaceString, a grade label looked up in a string array,
 * the content and the creation date.
 */
package com.meldero.law.services;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.LawyerComment;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 律师评论列表
 */
public class AdapterLawyerComments extends ArrayAdapter<LawyerComment>{

	/**
	 * Field initializers run after the super constructor, so getContext() is already set when this
	 * array is loaded, once per adapter.
	 */
	String arrayLawyerEvalutions[] = getContext().getResources().getStringArray(R.array.array_lawyer_evalutions);
	public AdapterLawyerComments(Context context,List<LawyerComment> objects) {
		super(context, 0, objects);
	}
	
	class ViewHolder {
		ImageView ivAvator;
		TextView tvName,tvGrade,tvContent,tvDate;
		/**
		 * Finds the row's views once and stores itself as the view's tag, which getView reads back
		 * when the row is recycled.
		 */
		public ViewHolder(View view) {
			ivAvator = (ImageView) view.findViewById(R.id.ivAvatar);
			tvName=(TextView)view.findViewById(R.id.tvName);
			tvGrade=(TextView)view.findViewById(R.id.tvGrade);
			tvContent=(TextView)view.findViewById(R.id.tvContent);
			tvDate=(TextView)view.findViewById(R.id.tvCreatedAt);
			view.setTag(this);
		}
	}
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder mViewHolder;
		if (view == null) {
			view = View.inflate(getContext(), R.layout.item_lawyer_comments, null);
			mViewHolder = new ViewHolder(view);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}

		LawyerComment lawyerComment =   getItem(position);
		//加载头像
		mViewHolder.ivAvator.setImageBitmap(null);
		// Cancels any pending load bound to this ImageView, so a recycled row cannot later receive
		// the avatar of the item it showed before.
		ImageLoader.getInstance().cancelDisplayTask(mViewHolder.ivAvator);
		if(!TextUtils.isEmpty(lawyerComment.getAvatar())) 
			ImageLoader.getInstance().displayImage(lawyerComment.getAvatar(), mViewHolder.ivAvator, CGUtilImageLoaderOptions.getOptionAvatar());
		else
			mViewHolder.ivAvator.setImageResource(R.drawable.picture_default);
		
		mViewHolder.tvName.setText(CGUtil.replaceString(lawyerComment.getName(), 1));
		// The grade is offset by one into the array: grade 0 reads element 1, and grade 3 reads
		// element 4.
		mViewHolder.tvGrade.setText(arrayLawyerEvalutions!=null? arrayLawyerEvalutions[lawyerComment.getGrade()+1] :  String.valueOf(lawyerComment.getGrade()));
		mViewHolder.tvContent.setText(lawyerComment.getContent());
		mViewHolder.tvDate.setText(lawyerComment.getCreateAt());
		return view;
		
	}

}
