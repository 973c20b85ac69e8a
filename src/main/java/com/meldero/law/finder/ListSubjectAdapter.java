/*
 * Lists subject entries and highlights one row. The row at selectedItem gets the main text colour
 * and the clicked background, while every other row gets the secondary colour and the default
 * background. Row views are recycled through a ViewHolder that stores itself in the view's tag.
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

public class ListSubjectAdapter extends ArrayAdapter<ItemIdValuePair> {

  private Context mContext;
  private int mResourceId;
  /**
   * Defaults to 0, so the first row is highlighted until setSelectedItem is called.
   */
  private int selectedItem = 0;

  public ListSubjectAdapter(Context context, int resource, List<ItemIdValuePair> objects) {
    super(context, resource, objects);
    mContext = context;
    mResourceId = resource;
  }

  /**
   * Only stores the index; the list shows the change after the adapter redraws its rows, for
   * example after notifyDataSetChanged.
   */
  public void setSelectedItem(int selectedItem) {
    this.selectedItem = selectedItem;
  }

  @Override
  public View getView(final int position, View itemView, ViewGroup parent) {
    final ItemIdValuePair item = getItem(position);
    final ItemIdValuePair.IdValuePair completion = item.getIdValuePair();
    ListSubjectAdapter.ViewHolder viewholder;
    if (itemView == null) {
      itemView = LayoutInflater.from(mContext).inflate(mResourceId, null);
      viewholder = new ViewHolder(itemView);
    } else
      viewholder = (ListSubjectAdapter.ViewHolder) itemView.getTag();
    viewholder.tv.setText(completion.getValue());

    // Both branches set the colour and the background, so a recycled row never keeps the highlight
    // from its previous position.
    if (position == selectedItem) {
      viewholder.tv.setTextColor(getContext().getResources().getColor(R.color.color_v2_main));
      viewholder.viewGroup
          .setBackgroundColor(mContext.getResources().getColor(R.color.color_v2_background_white_click));
    } else {
      viewholder.tv.setTextColor(getContext().getResources().getColor(R.color.color_v2_sub));
      viewholder.viewGroup
          .setBackgroundColor(mContext.getResources().getColor(R.color.color_v2_background_white_default));
    }
    return itemView;
  }

  public class ViewHolder {
    TextView tv;
    ViewGroup viewGroup;

    /**
     * Stores itself as the view's tag, so getView can recover it when the row is reused.
     */
    public ViewHolder(View view) {
      this.tv = (TextView) view.findViewById(R.id.tv_subjects);
      viewGroup = (ViewGroup) view.findViewById(R.id.list_subject_layout);
      view.setTag(this);
    }
  }
}
