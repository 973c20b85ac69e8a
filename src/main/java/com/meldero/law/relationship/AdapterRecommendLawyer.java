/*
 * Binds a list of recommended lawyers to rows, each showing avatar, name and a one-line location,
 * with an add button whose state follows a per-row relation flag. Each entry is an
 * ItemRecommendedLawyer that pairs the lawyer from the server with that flag, so the flag can
 * change without touching the lawyer object. getView reuses rows through a ViewHolder kept in the
 * view's tag and rebinds the row on every call. Taps on the row and on the button both reach the
 * one CallBackButtonClick with the lawyer's uid, after a fast-double-click filter.
 */
package com.meldero.law.relationship;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.RecommendedLawyer;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @description 添加律师的ListView适配器
 */
@SuppressLint("ResourceAsColor")
public class AdapterRecommendLawyer extends
        ArrayAdapter<AdapterRecommendLawyer.ItemRecommendedLawyer> {

    /**
     * Receiver of row and button taps; when it is null, taps are ignored.
     */
    private CallBackButtonClick mCallBack;

    // 构造函数
    public AdapterRecommendLawyer(Context mContext,
            List<ItemRecommendedLawyer> data, CallBackButtonClick callBack) {
        super(mContext, R.layout.item_relationship, 0, data);
        mCallBack = callBack;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row gets its holder built here, and the holder's constructor stores itself as the
        // tag that the recycled branch below reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_relationship_serch_and_add_lawyer, null);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        RecommendedLawyer lawyer = getItem(position).getRecommendedLawyer();
        vh.setEntity(lawyer);
        // Both branches are needed because a recycled row may carry the other state; a row last
        // used for a related lawyer would otherwise keep its disabled button and that label.
        if (getItem(position).isHasRelation()) {
        	vh.btnAdd.setEnabled(false);
        	vh.btnAdd.setText(getContext().getResources().getString(R.string.str_search_and_add_lawyer_hasRelation));
		} else {
		    vh.btnAdd.setEnabled(true);
		    vh.btnAdd.setText(getContext().getResources().getString(R.string.btn_add));
		}
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rLayout;
        ImageView ivAvatar;
        TextView tvName;
        TextView information;
        Button btnAdd;

        public ViewHolder(View convertView) {
            rLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rLayout_item_add_lawyer);
            ivAvatar = (ImageView) convertView
                    .findViewById(R.id.img_item_add_lawyer_avator);
            tvName = (TextView) convertView
                    .findViewById(R.id.tv_item_add_lawyer_name);
            information = (TextView) convertView
                    .findViewById(R.id.tv_item_add_lawyer_infomation);
            btnAdd = (Button) convertView
                    .findViewById(R.id.btn_item_add_lawyer_add);
            convertView.setTag(this);
        }

        /**
         * Rebinds every field and both listeners on each call, because the captured uid must
         * follow whichever lawyer the recycled row now shows.
         */
        public void setEntity(RecommendedLawyer lawyer) {

            final int uid = lawyer.getUid();
            
            rLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        if (!CGUtil.isFastDoubleClick()) {
                            mCallBack.onCallBackClick(v, uid);
                        }
                    }
                }
            });

            tvName.setText(lawyer.getName());

            String Information;
            if (TextUtils.isEmpty(lawyer.getOffice())) {
                Information = lawyer.getCityName();
            } else {
                Information = lawyer.getCityName() + " - "
                        + lawyer.getOffice();
            }
            // Removes every whitespace character, including the spaces around the dash, so "City -
            // Office" is shown as "City-Office".
            information.setText(Information.replaceAll("\\s*|\t|\r|\n", ""));

            //设置默认头像
            ivAvatar.setImageBitmap(null);
            // Clearing the old bitmap and cancelling any pending load keeps a recycled row from
            // showing, or later receiving, the previous lawyer's avatar.
            ImageLoader.getInstance().cancelDisplayTask(ivAvatar);
            if (TextUtils.isEmpty(lawyer.getAvatar())) {
                ivAvatar.setImageResource(R.drawable.picture_default);
            } else {
                ImageLoader.getInstance().displayImage(
                        lawyer.getAvatar().toString(), ivAvatar,
                        CGUtilImageLoaderOptions.getOptionAvatar());
            }
            
            // The button passes itself as v while the row passes the layout, so the receiver can
            // tell the two taps apart; a disabled button gets no clicks, but the row still does.
            btnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        if (!CGUtil.isFastDoubleClick()) {
                            mCallBack.onCallBackClick(v, uid);
                        }
                    }
                }
            });
        }
    }

    /*
     * 构造item内容
     */
    public static class ItemRecommendedLawyer {

        /**
         * Starts false, so a new entry shows an enabled add button; getView reads the flag each
         * time, so a change shows on the next redraw.
         */
        private boolean hasRelation = false;
        private RecommendedLawyer recommendLawyerInfo;

        public ItemRecommendedLawyer(RecommendedLawyer recommendLawyer) {
            recommendLawyerInfo = recommendLawyer;
        }
        
        public boolean isHasRelation() {
			return hasRelation;
		}
        
        public void setHasRelation(boolean hasRelation) {
        	this.hasRelation = hasRelation;
		}
        
        public RecommendedLawyer getRecommendedLawyer() {
            return recommendLawyerInfo;
        }

        public void setRecommendedLawyer(RecommendedLawyer recommendLawyer) {
            recommendLawyerInfo = recommendLawyer;
        }
    }

    /*
     * 回调，执行子item点击事件
     */
    public interface CallBackButtonClick {
        
        /**
         * v is either the row layout or the add button; uid is the bound lawyer's getUid().
         */
        public void onCallBackClick(View v, int uid);
    }

}
