/*
 * A compound setting row that inflates a fixed layout into itself and fills a main title and a
 * subtitle from the CustomMenu XML attributes. The left icon goes on the main title and the arrow
 * icon on the subtitle as compound drawables. The texts are applied through setMainTitle and
 * setSubTitle, which callers can also use later to update the row.
 */
package com.meldero.law.finder;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;

public class SettingView extends LinearLayout {
  private View customSettingView;
  private Intent intent;
  private ViewGroup settingView;
  private TextView mainTitle, subTitle;
  private String attrAction, attrTitle,attrSubTitle;
  private int attrArrowIcon;
  private int attrLeftIcon;

  public SettingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    //自定义Layout
    customSettingView = LayoutInflater.from(context).inflate(R.layout.layout_custom_setting_view, this);
    // The views must be looked up first, since the lines below write to mainTitle and subTitle.
    initViews(customSettingView);
    //自定义属性
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomMenu);
    // Attributes are read by index within CustomMenu: 0 left icon, 1 title, 2 subtitle, 3 arrow
    // icon, 4 action.
    attrAction = ta.getString(4);
    // A missing icon attribute yields 0, and passing 0 to setCompoundDrawablesWithIntrinsicBounds
    // leaves that drawable slot empty.
    attrArrowIcon = ta.getResourceId(3, 0);
    attrLeftIcon = ta.getResourceId(0, 0);
    attrTitle = ta.getString(1);
    attrSubTitle = ta.getString(2);
    // The TypedArray is recycled only after every attribute has been read; reading from it
    // afterwards is not allowed.
    ta.recycle();
    mainTitle.setCompoundDrawablesWithIntrinsicBounds(attrLeftIcon, 0, 0, 0);
    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, attrArrowIcon, 0);
    setMainTitle(attrTitle);
    setSubTitle(attrSubTitle);
  }

  public void setMainTitle(String text) {

    if (mainTitle != null) {
      mainTitle.setText(text);
    }
  }

  public void setSubTitle(String text) {
    if (subTitle != null) {
      subTitle.setText(text);
    }
  }

  public String getSubTitle() {
    // Returns an empty string instead of null when the subtitle view was not found.
    return subTitle != null ? subTitle.getText().toString() : "";
  }

  private LayoutInflater mInflater;

  private void initViews(View savedViewLayout) {
    mainTitle = (TextView) savedViewLayout.findViewById(R.id.setting_view_main_title);
    subTitle = (TextView) savedViewLayout.findViewById(R.id.setting_view_sub_title);
    settingView = (ViewGroup) savedViewLayout.findViewById(R.id.setting_view_layout);
  }
}
