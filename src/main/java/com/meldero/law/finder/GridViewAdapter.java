/*
 * Binds a list of ItemIdValuePair entries to a GridView, showing one button per entry labelled
 * with the pair's value and reporting button taps to a listener by position. Row views are
 * recycled through a GridHolder kept in each view's tag. The listener must be set through
 * setmGridviewButtonClickListener before any button is tapped, because the click handler calls it
 * directly.
 */
package com.meldero.law.finder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<ItemIdValuePair> list;
    GridviewButtonClickListener mGridviewButtonClickListener;

    /** GridView Button 点击监听 */
    public interface GridviewButtonClickListener {
        public void onItemButtonClick(int position);
    }

    /** 设置监听 */
    public void setmGridviewButtonClickListener(
            GridviewButtonClickListener mGridviewButtonClickListener) {
        this.mGridviewButtonClickListener = mGridviewButtonClickListener;
    }

    /** 得到  GridViewAdapter 对象*/
    public GridViewAdapter(Context c, List<ItemIdValuePair> list) {
        context = c;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int item) {
        return list.get(item);
    }

    /**
     * The position itself serves as the id, so ids match entries only while the list order stays
     * the same.
     */
    public long getItemId(int id) {
        return id;
    }

    private class GridHolder{
        Button button;
    }

    /** 创建View*/
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridHolder holder = null;
        // A new row is inflated and its button is cached in the tag, so a recycled row can skip
        // findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview_hot_subjects, null);
            holder = new GridHolder();
            holder.button = (Button) convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        }else{
            holder = (GridHolder) convertView.getTag();
        }
        ItemIdValuePair info = list.get(position);
        // For a null entry, the recycled button keeps the text and click handler from its previous
        // binding.
        if (info != null) {
            holder.button.setText((info.getIdValuePair().getValue()));
            holder.button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    mGridviewButtonClickListener.onItemButtonClick(position);
                }
            });
        }
        return convertView;
    }
}
