/*
 * Feeds a list of ItemRelationInfo rows to a list view, grouping consecutive rows by sort key. The
 * constructor records where each key group starts, which getSections and getAlphaIndexer expose
 * for a letter index. getView shows a key header on the first row of each group, then fills in
 * name, location, star marker and avatar through a ViewHolder cached in the row's tag.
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

import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class RelationshipAdapter extends ArrayAdapter<RelationshipAdapter.ItemRelationInfo> {

    /**
     * Maps each sort key to the index of the row that starts its group. A key that appears in two
     * separate runs maps to the later start, so the rows need to be grouped by key.
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
    /**
     * Has one slot per row and is non-null only where a group starts. For example, keys A, A, B
     * give sections [A, null, B] and alphaIndexer {A=0, B=2}.
     */
    private String[] sections;

    public RelationshipAdapter(Context mContext, List<ItemRelationInfo> data){
        super(mContext, R.layout.item_relationship, 0, data);

        sections = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            String currentStr =  data.get(i).getRelationInfo().getSortKey();
            // Row 0 is compared against " ", so it starts a group unless its key is a single
            // space.
            String previewStr = (i - 1) >= 0 ?  data.get(i - 1).getRelationInfo().getSortKey() : " ";
            if (!previewStr.equals(currentStr)) {
                String name = data.get(i).getRelationInfo().getSortKey();
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }
    public String[] getSections() {
        return sections;
    }
    public HashMap<String, Integer> getAlphaIndexer(){
        return alphaIndexer;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder vh = null;
        if (convertView == null)
        {
            // Inflating with a null parent drops the layout root's layout params, which is why the
            // lint warning is suppressed.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_relationship, null);
            vh = new ViewHolder(convertView);
        }else {
            // Recycled rows carry the ViewHolder that its constructor stored as the tag, so
            // findViewById is not repeated.
            vh = (ViewHolder) convertView.getTag();
        }
        RelationInfo entity = getItem(position).getRelationInfo();

        String currentStr =  entity.getSortKey();
        // Uses the same grouping rule as the constructor, applied to each row. Visibility is set
        // in both branches so a recycled view never keeps a stale header.
        String previewStr = (position - 1) >= 0 ?  getItem(position - 1).getRelationInfo().getSortKey() : " ";
        if (!previewStr.equals(currentStr)) {
            vh.tvSortKey.setVisibility(View.VISIBLE);
            vh.tvSortKey.setText(currentStr);
        } else {
            vh.tvSortKey.setVisibility(View.GONE);
        }
        vh.setEntity(entity);
        return convertView;
    }

    public static class ItemRelationInfo {
        private RelationInfo relationInfo;

        public ItemRelationInfo(RelationInfo relationInfo) {
            this.relationInfo = relationInfo;
        }

        public RelationInfo getRelationInfo() {
            return relationInfo;
        }

        public void setRelationInfo(RelationInfo relationInfo) {
            this.relationInfo = relationInfo;
        }

    }

    private class ViewHolder {
        ImageView ivAvatar, ivHot;
        TextView tvName;
        TextView information, tvSortKey;

        public ViewHolder(View convertView) {
            ivAvatar = (ImageView) convertView.findViewById(R.id.img_talker_photo);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            information = (TextView) convertView.findViewById(R.id.tv_infomation);
            ivHot = (ImageView) convertView.findViewById(R.id.img_hot);
            tvSortKey = (TextView) convertView.findViewById(R.id.tv_sortkey);
            convertView.setTag(this);
        }

        public void setEntity(RelationInfo entity)
        {
            tvName.setText(entity.getName());

            String notes;
            if (TextUtils.isEmpty(entity.getOffice())) {
                notes = entity.getCityName();
            } else {
                notes = entity.getCityName() + " - " + entity.getOffice();
            }
            // The pattern removes all whitespace, so "City - Office" is shown as "City-Office". A
            // null city with an empty office shows an empty line.
            information.setText(notes != null ? notes.replaceAll("\\s*|\t|\r|\n", "") : "");
            // INVISIBLE instead of GONE keeps the marker's space, so names stay aligned.
            ivHot.setVisibility(entity.getIsStar() == 1 ? View.VISIBLE : View.INVISIBLE);

            // Clearing the image first stops a recycled row from briefly showing the previous
            // row's avatar.
            ivAvatar.setImageBitmap(null);
            if (TextUtils.isEmpty(entity.getAvatar())) {
                // Cancelling any pending load for this ImageView keeps an earlier row's download
                // from replacing the default picture.
                ImageLoader.getInstance().cancelDisplayTask(ivAvatar);
                ivAvatar.setImageResource(R.drawable.picture_default);
            }
            else {
                ImageLoader.getInstance().displayImage(entity.getAvatar().toString(),
                        ivAvatar,
                        CGUtilImageLoaderOptions.getOptionAvatar());
            }
        }
    }
}
