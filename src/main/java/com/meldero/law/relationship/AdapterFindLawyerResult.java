/*
 * Shows a list of RelationInfo records, each wrapped in ItemRelationInfo, as rows with an avatar,
 * a name, city and office text, and a star marker. getView inflates a row once and caches its
 * views in a ViewHolder stored as the row's tag. Recycled rows therefore skip the view lookups and
 * only have their contents rebound through setEntity.
 */
package com.meldero.law.relationship;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class AdapterFindLawyerResult extends ArrayAdapter<AdapterFindLawyerResult.ItemRelationInfo> {

	/**
	 * The text-view id 0 is unused, because getView is overridden and never falls back to
	 * ArrayAdapter's default binding.
	 */
	public AdapterFindLawyerResult(Context mContext,List<ItemRelationInfo> dataList) {
        super(mContext, R.layout.item_find_lawyer_result, 0, dataList);
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_find_lawyer_result, null);
            vh = new ViewHolder(convertView);
        }
        else {
            // A recycled row already carries its ViewHolder as its tag, set in the ViewHolder
            // constructor.
            vh = (ViewHolder) convertView.getTag();
        }
        
        RelationInfo entity = getItem(position).getRelationInfo();
        vh.setEntity(entity);
    
        return convertView;
    }
    
    public static class ItemRelationInfo
    {
        private RelationInfo relationInfo;

        public ItemRelationInfo(RelationInfo relationInfo)
        {
            this.relationInfo = relationInfo;
        }

        public RelationInfo getRelationInfo()
        {
            return relationInfo;
        }

        public void setRelationInfo(RelationInfo relationInfo)
        {
            this.relationInfo = relationInfo;
        }
    }
    
    private class ViewHolder {
    	ImageView ivAvatar;
    	ImageView ivHot;
    	TextView tvName;
    	TextView tvCity;
        TextView information;
 
        public ViewHolder(View convertView) {
            ivAvatar = (ImageView) convertView.findViewById(R.id.img_talker_photo);
    		tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvCity = (TextView) convertView.findViewById(R.id.tv_city);
            information = (TextView) convertView.findViewById(R.id.tv_infomation);
            ivHot = (ImageView) convertView.findViewById(R.id.img_hot);
            convertView.setTag(this);
        }
        
        public void setEntity(RelationInfo entity) {
        	tvName.setText(entity.getName());
        	// The pattern strips every whitespace character, so " Beijing\n" becomes "Beijing" and
        	// "New York" becomes "NewYork".
        	tvCity.setText(entity.getCityName().replaceAll("\\s*|\t|\r|\n", ""));
            information.setText(entity.getOffice().replaceAll("\\s*|\t|\r|\n", ""));
            // Only an isStar value of exactly 1 shows the hot badge; any other value hides it.
            ivHot.setVisibility(entity.getIsStar()==1? View.VISIBLE : View.GONE);
            
            // Clearing the bitmap and cancelling any pending load first keeps a recycled row from
            // showing, or later receiving, the previous item's avatar.
            ivAvatar.setImageBitmap(null);
            ImageLoader.getInstance().cancelDisplayTask(ivAvatar);
            if (TextUtils.isEmpty(entity.getAvatar())) {
            	ivAvatar.setImageResource(R.drawable.picture_default);
			}else {
				ImageLoader.getInstance().displayImage(entity.getAvatar().toString(),
						ivAvatar, CGUtilImageLoaderOptions.getOptionAvatar());
			}
        }
    }
}
