/*
 * Binds activity message rows, filling the title, note, date and push time from each
 * ItemActivityMessage. The adapter is also the touch listener on each row's note view, and it
 * consumes touches there while cancelTouchEvents is in effect, until restoreTouchEvents is called.
 */
package com.meldero.law.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.MessageInfo;
import com.meldero.law.im.ui.adapter.ItemActivityMessage;

import java.util.List;

public class AdapterMyInfoMyMessages extends ArrayAdapter<ItemActivityMessage> implements View.OnTouchListener{
	
	/**
	 * Read by onTouch; set and cleared through cancelTouchEvents and restoreTouchEvents. It starts
	 * out allowing touches.
	 */
	private boolean isTouchEventsCanceled = false;

	public AdapterMyInfoMyMessages(Context context,List<ItemActivityMessage> objects) {
		super(context, 0, objects);
	}
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		ViewHolder mViewHolder;
		if(contentView==null){
			contentView = View.inflate(getContext(), R.layout.item_fragement_my_info_my_messages, null);
			mViewHolder = new ViewHolder(contentView);
		}else{
			mViewHolder = (ViewHolder) contentView.getTag();
		}
		
		//默认都显示时间
		mViewHolder.time.setVisibility(View.VISIBLE);
		
		ItemActivityMessage itemMessageInfo = getItem(position);
		// Refreshed on every bind, because a recycled row brings along the holder from whatever
		// position it last showed.
		mViewHolder.position = position;
		
		mViewHolder.title.setText(itemMessageInfo.getActivityMessage().getTitle());
		mViewHolder.note.setText(itemMessageInfo.getActivityMessage().getNote());
		mViewHolder.date.setText(itemMessageInfo.getActivityMessage().getDateTime());
		mViewHolder.time.setText(itemMessageInfo.getActivityMessage().getPushTime());
		return contentView;
	}
	
	class ViewHolder{
		TextView title,note,date,time;
		int position;
		
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.textView_myinfo_messages_title);
			note = (TextView) view.findViewById(R.id.textView_myinfo_messages_body);
			date = (TextView) view.findViewById(R.id.textView_myinfo_messages_date);
			time = (TextView) view.findViewById(R.id.textView_myinfo_messages_time);
			// The note view carries the holder as its tag as well, and the adapter becomes its
			// touch listener once per inflated row.
			note.setTag(this);
			view.setTag(this);
			note.setOnTouchListener(AdapterMyInfoMyMessages.this);
		}
	}
	
	class ItemMessageInfo{
		MessageInfo messageInfo;

		public void setMessageInfo(MessageInfo messageInfo) {
			this.messageInfo = messageInfo;
		}

		public MessageInfo getMessageInfo() {
			return messageInfo;
		}
	}
	
	public void cancelTouchEvents() {
		isTouchEventsCanceled = true;
	}
	
	public void restoreTouchEvents() {
		isTouchEventsCanceled = false;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = isTouchEventsCanceled;
		return result;
	}
}
