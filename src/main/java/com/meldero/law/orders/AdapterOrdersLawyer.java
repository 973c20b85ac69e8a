/*
 * Renders a lawyer's order list. Each ItemOrderLawyer wraps a UserOrderEntity, and getView fills a
 * recycled row with the buyer's avatar and name, a state label, a service icon, the price, the
 * date and up to two action buttons. The label and the main button text come from getStateWord and
 * getBtnWord, which both branch on the order's numeric state and type: types 0 and 1 follow one
 * set of rules, and every other type follows another. getStateWord also calls isStateTimeOut for
 * type 3 orders in state 1. Every clickable view forwards its click, with the parent, the row
 * position and the clicked view's id, to the single callback given to the constructor, so the
 * receiver tells clicks apart by view id.
 */
package com.meldero.law.orders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterOrdersLawyer extends ArrayAdapter<AdapterOrdersLawyer.ItemOrderLawyer> {
    /**
     * One callback is shared by all rows; when it is null, every click in the list is ignored.
     */
    private AdapterOrdersUser.CallBackButtonClick mCallBack;

    public AdapterOrdersLawyer(Context context, List<ItemOrderLawyer> objects, AdapterOrdersUser.CallBackButtonClick callBack) {
        super(context, 0, objects);
        mCallBack = callBack;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The anonymous listeners below capture these. Each bind attaches fresh listeners, so a
        // recycled view reports its current row, not the one it showed before.
        final int positionNum = position;
        final ViewGroup parentGroup = parent;
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.item_layout_order_lawyer, null);
            viewHolder=new ViewHolder(convertView);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }

        //取值
        ItemOrderLawyer item = getItem(position);
        UserOrderEntity order = item.getOrder();

        String urlService = order.getServiceImg();

        int stateOrder = order.getState();

        double price = order.getTotalFee();
        String dateTime = order.getCreateTime();
        String nameService = order.getServiceName();
        String nameUser = order.getBuyerName();
        String urlUserAvatar= order.getBuyerAvatar();

        //设置

        //用户名字
        viewHolder.tvNameUser.setText(nameUser);
        viewHolder.tvNameUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallBack != null) {
                    // When CGUtil.isFastDoubleClick() returns true, the click is dropped before it
                    // reaches the callback; every listener in this adapter uses the same guard.
                    if (CGUtil.isFastDoubleClick()) {
                        return;
                    }
                    mCallBack.onCallBackClick(v, parentGroup,positionNum, v.getId());
                }
            }
        });

        //用户头像
        ImageLoader.getInstance().displayImage(urlUserAvatar, viewHolder.imgUrlUser, CGUtilImageLoaderOptions.getOptionAvatar());
        viewHolder.imgUrlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallBack != null) {
                    if (CGUtil.isFastDoubleClick()) {
                        return;
                    }
                    mCallBack.onCallBackClick(v, parentGroup, positionNum, v.getId());
                }
            }
        });
        //订单状态
        viewHolder.tvState.setText(getStateWord(stateOrder,order));
        //服务图标
        viewHolder.imgUrl.setImageBitmap(null);
        // Cancelling any load still pending for this ImageView from the row it showed before stops
        // a late download from replacing the icon chosen below. The bitmap is cleared just before
        // so the old icon does not stay visible while a new one loads.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.imgUrl);
        // Types 2 and 3 get fixed bundled icons. Every other type loads the getServiceImg URL, or
        // falls back to the default icon when that URL is empty.
        switch (order.getType()) {
            case 2:
                //设置图片
                viewHolder.imgUrl.setImageResource(R.drawable.icon_quick_consulting);
                break;
            case 3:
                //设置图片
                viewHolder.imgUrl.setImageResource(R.drawable.icon_face_to_face);
                break;
            default:
                if (!TextUtils.isEmpty(urlService)) {
                    ImageLoader.getInstance().displayImage(urlService, viewHolder.imgUrl, CGUtilImageLoaderOptions.getOptionServiceIcon());
                }else{
                    //设置图片
                    viewHolder.imgUrl.setImageResource(R.drawable.icon_service_default);
                }
                break;

        }

        String strBtn;
        // Both are hidden first because a recycled row may have them visible; only the branches
        // below show them again.
        viewHolder.lyBtn.setVisibility(View.GONE);
        viewHolder.btnFinish.setVisibility(View.GONE);
        //价格
        viewHolder.tvPrice.setText(getContext().getString(R.string.str_order_payment,String.valueOf((int)price)));
        viewHolder.tvPrice.setVisibility(View.VISIBLE);

        //按钮颜色
        if(2 == stateOrder) {
            // Both branches set both the text color and the background, so no button styling from
            // a previous row survives; only state 2 gets the pay-order selectors.
            viewHolder.btn.setTextColor(getContext().getResources().getColorStateList(R.drawable.selector_btn_text_color_pay_order_list));
            viewHolder.btn.setBackgroundResource(R.drawable.selector_btn_pay_order_list);
        }else{
            viewHolder.btn.setBackgroundResource(R.drawable.selector_btn_login_lawyer_v2);
            viewHolder.btn.setTextColor(getContext().getResources().getColorStateList(R.drawable.selector_btn_text_color_login_lawyer_v2));
        }

        //按钮显示
        if(order.getType() == 0 || 1 == order.getType()){
            // For types 0 and 1 only the button row appears, in states 2, 3 and 4; btnFinish stays
            // hidden from the reset above. Every other type uses the same state range but also
            // shows btnFinish.
            if(2 == stateOrder || 3 == stateOrder || 4 == stateOrder){
                viewHolder.lyBtn.setVisibility(View.VISIBLE);
            }else{
                viewHolder.lyBtn.setVisibility(View.GONE);
            }
        }else{
            if(stateOrder > 1 && stateOrder < 5 ) {
                viewHolder.lyBtn.setVisibility(View.VISIBLE);
                viewHolder.btnFinish.setVisibility(View.VISIBLE);
                // setPadding takes raw pixels, not density-independent units.
                viewHolder.btnFinish.setPadding(25,8,25,8);
                // This listener is attached only here. In every other case btnFinish is left
                // hidden, so it cannot be clicked.
                viewHolder.btnFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null) {
                            if (CGUtil.isFastDoubleClick()) {
                                return;
                            }
                            mCallBack.onCallBackClick(v, parentGroup, positionNum, v.getId());
                        }
                    }
                });
            }else{
                viewHolder.lyBtn.setVisibility(View.GONE);
            }
        }

        //下单时间
        viewHolder.tvDate.setText(dateTime);
        //服务名字
        viewHolder.tvNameService.setText(nameService);
        //打开服务
        viewHolder.lyService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallBack != null) {
                    if (CGUtil.isFastDoubleClick()) {
                        return;
                    }
                    mCallBack.onCallBackClick(v, parentGroup,positionNum, v.getId());
                }
            }
        });

        //按钮文字
        strBtn = getBtnWord(stateOrder,order.getType());
        // btn stays hidden unless getBtnWord returns text. For example, type 0 in state 5 gives ""
        // and the button stays hidden, while type 2 in state 3 gives the message label and the
        // button is shown.
        viewHolder.btn.setVisibility(View.GONE);

        if( !TextUtils.isEmpty(strBtn)) {
            viewHolder.btn.setText(strBtn);
            viewHolder.btn.setVisibility(View.VISIBLE);
            viewHolder.btn.setPadding(25,8,25,8);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null) {
                        if (CGUtil.isFastDoubleClick()) {
                            return;
                        }
                        mCallBack.onCallBackClick(v, parentGroup,positionNum, v.getId());
                    }
                }
            });
        }
        return convertView;
    }

    //状态
    public String getStateWord(int state,UserOrderEntity order){

        // The label depends on both type and state. Types 0 and 1 map states -1 to 6 one by one,
        // and every other type groups states 2 to 4 under one label.
        int type = order.getType();
        String orderTime = order.getCreateTime();
        // This stays null for type 0 or 1 with a state outside -1..6, and tvState.setText receives
        // it as is.
        String strState = null;

        if(type == 0 || 1 == type ){//图文  在线回复
            switch (state){
                case 1:
                    strState = getContext().getString(R.string.str_order_btn_pay_waiting); //等待支付
                    break;
                case 2:
                    strState = getContext().getString(R.string.str_order_title_not_accepted_lawyer); //等待律师受理
                    break;
                case 3:
                    strState = getContext().getString(R.string.str_order_title_accepted); //律师已接受
                    break;
                case 4:
                    strState = getContext().getString(R.string.str_order_title_confirmed); //用户确认
                    break;
                case 5:
                    strState = getContext().getString(R.string.str_order_state_wait_for_evaluation); //待评价
                    break;
                case 6:
                    strState = getContext().getString(R.string.str_order_title_deal_seccuse); //交易成功
                    break;
                case 0:
                    strState = getContext().getString(R.string.str_order_state_closed); //订单关闭
                    break;
                case -1:
                    strState = getContext().getString(R.string.str_order_state_refund); //已退款
                    break;
            }
        }else{//快速咨询 O2O
            // Only type 3 has its own labels for states 1, -1 and 0. For any other type that is
            // not 0 or 1, those states fall to the final else and give "". For example, type 2 in
            // state 1 shows an empty label.
            if (type == 3 && state == 1) {//等待支付 或 超时

                // An unpaid type 3 order is labeled as timed out once isStateTimeOut finds more
                // than 15 minutes since creation; before that it is labeled as waiting for
                // payment.
                if(isStateTimeOut(orderTime)){
                    strState = getContext().getString(R.string.str_order_btn_time_out); //超时
                }else{
                    strState = getContext().getString(R.string.str_order_btn_pay_waiting); //等待支付
                }

            } else if (type == 3 && state == -1) {
                strState = getContext().getString(R.string.str_order_state_refund); //已退款
            } else if (type == 3 && state == 0) {
                strState = getContext().getString(R.string.str_order_state_closed); //订单关闭
            } else if (state > 1 && state < 5) {
                strState = getContext().getString(R.string.str_order_state_service_ing); //执行中
            } else if (state == 5) {
                strState = getContext().getString(R.string.str_order_state_wait_for_evaluation); //待评价
            }  else if (state == 6) {
                strState = getContext().getString(R.string.str_order_title_deal_seccuse); //交易成功
            }  else {
                strState = "";
            }
        }
        return strState;

    }

    /**
     * Returns "" when the row should have no main button. For types 0 and 1 only states 2, 3 and 4
     * give text; case 6 and the default both give "". Every other type gets the message label only
     * in states 2 to 4.
     */
    private String getBtnWord(int state, int type){

        String value ="";
        if(type == 0 || 1 == type ){//图文  在线回复
            switch (state){
                case 2:
                    value = getContext().getString(R.string.str_order_btn_accepted); //'受理'
                    break;
                case 3:
                    value = getContext().getString(R.string.str_order_btn_completion); //'完成订单';
                    break;
                case 4:
                    value = getContext().getString(R.string.str_order_btn_notice_completion); //'通知用户完成订单';
                    break;
                case 6:
                    value ="";
                    break;
                default:
                    value = "";
                    break;
            }
        }else{//快速咨询 O2O
            if (state > 1 && state < 5) {
                value =getContext().getString(R.string.str_order_go_to_im_lawyer); //'发消息';
            }
        }
        return value;
    }

    /**
     * Compares the creation time with the device clock and returns true only when more than 900
     * seconds have passed. For example, an order created at 10:00 gives 930 seconds and true at
     * 10:15:30, but exactly 900 seconds and false at 10:15:00. An unparseable time is caught as a
     * ParseException and yields false, so the order is still labeled as waiting for payment.
     */
    private boolean isStateTimeOut(String orderTime){
        boolean stateTimeOut = false;
        long diff = 0;
        long seconds = 0;//秒钟

        Date first = null;
        Date last = null;
        // The pattern has minute precision and parses in the device's default time zone.
        // parse(String) stops once the pattern is matched, so trailing text such as seconds is
        // ignored. A new instance is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            first = sdf.parse(orderTime);

            last = new Date();
            diff = last.getTime() - first.getTime();

            seconds = (diff/1000);//秒钟
            if (seconds > 900){ //15分钟为超时时间
                stateTimeOut = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stateTimeOut;

    }

    /**
     * Wraps one order for the adapter; the field is package-visible and replaceable through
     * setOrder.
     */
    static class ItemOrderLawyer {
        UserOrderEntity order;

        public ItemOrderLawyer(UserOrderEntity order) {
            this.order = order;
        }

        public UserOrderEntity getOrder() {
            return order;
        }

        public void setOrder(UserOrderEntity order) {
            this.order = order;
        }

    }

    class ViewHolder{
        ImageView imgUrlUser;
        TextView tvNameUser;
        TextView tvState;
        LinearLayout lyService;
        ImageView imgUrl;
        TextView tvNameService;
        TextView tvPrice;
        TextView tvDate;
        LinearLayout lyBtn;
        TextView btn;
        TextView btnFinish;

        /**
         * Looks up every row view once when the row is inflated; getView reuses these references
         * on recycled rows.
         */
        public ViewHolder(View view) {
            imgUrlUser = (ImageView) view.findViewById(R.id.imgView_item_order_lawyer_user_avator);
            tvNameUser = (TextView) view.findViewById(R.id.textView_item_order_lawyer_name_user);
            tvState = (TextView) view.findViewById(R.id.textView_item_order_lawyer_state);

            lyService = (LinearLayout) view.findViewById(R.id.layout_order_item_lawyer_service);

            imgUrl = (ImageView) view.findViewById(R.id.imgView_item_order_lawyer_service_img);
            tvPrice = (TextView) view.findViewById(R.id.textView_item_order_lawyer_service_price);
            tvDate = (TextView) view.findViewById(R.id.textView_item_order_lawyer_service_date);

            tvNameService = (TextView) view.findViewById(R.id.textView_item_order_lawyer_name_service);
            btn = (TextView) view.findViewById(R.id.btn_item_order_lawyer);
            btnFinish = (TextView) view.findViewById(R.id.btn_item_order_lawyer_finish_consult_order);
            lyBtn = (LinearLayout) view.findViewById(R.id.layout_order_item_lawyer_button);

            // Tagging the row with this holder is what lets getView cast getTag() back to a
            // ViewHolder on reuse.
            view.setTag(this);


        }
    }


}
