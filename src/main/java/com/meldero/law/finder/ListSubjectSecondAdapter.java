/*
 * Shows subject entries as plain text rows with no selection state, reusing row views through a
 * ViewHolder kept in each view's tag.
 */
package com.meldero.law.finder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;

import java.util.List;

public class ListSubjectSecondAdapter extends ArrayAdapter<ItemIdValuePair> {

  private Context mContext;
  private int mResourceId;

  public ListSubjectSecondAdapter(Context context, int resource, List<ItemIdValuePair> objects) {
    super(context, resource, objects);
    mContext = context;
    mResourceId = resource;
  }

  /**
   * New rows are inflated from the constructor's resource id. That layout must contain
   * tv_subjects, since the holder's text view is set without a null check.
   */
  @Override
  public View getView(int position, View itemView, ViewGroup parent) {
    final ItemIdValuePair item = getItem(position);
    ListSubjectSecondAdapter.ViewHolder viewholder;
    if (itemView == null) {
      itemView = LayoutInflater.from(mContext).inflate(mResourceId, null);
      viewholder = new ViewHolder(itemView);
    } else
      viewholder = (ListSubjectSecondAdapter.ViewHolder) itemView.getTag();
    viewholder.tv.setText(item.getIdValuePair().getValue());
    return itemView;
  }

  public class ViewHolder {
    TextView tv;
    ViewGroup viewGroup;

    /**
     * Stores itself as the view's tag, which getView reads back when the row is recycled.
     */
    public ViewHolder(View view) {
      this.tv = (TextView) view.findViewById(R.id.tv_subjects);
      viewGroup = (ViewGroup) view.findViewById(R.id.list_subject_layout);
      view.setTag(this);
    }
  }
}
