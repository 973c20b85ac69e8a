/*
 * Binds a list of order evaluations to list rows. Each ItemOrderEvaluation wraps one Comment, and
 * getView copies the commenter's name, date, text and grade from it into a row inflated from
 * item_layout_order_evaluation. Rows are recycled through a ViewHolder that stores itself as the
 * row view's tag when it is first built, so later binds only read the four TextViews back through
 * getTag.
 */
package com.meldero.law.orders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.Comment;
import com.meldero.law.utils.CGUtil;

import java.util.List;

public class AdapterOrderComment extends ArrayAdapter<AdapterOrderComment.ItemOrderEvaluation> {

    public AdapterOrderComment(Context context, List<ItemOrderEvaluation> objects) {
        // Resource id 0 is passed because getView inflates its own layout and never calls the
        // superclass version, so ArrayAdapter's default row creation is never used.
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.item_layout_order_evaluation, null);
            viewHolder=new ViewHolder(convertView);
        }else{
            // This cast relies on the ViewHolder constructor having tagged every row this adapter
            // inflated.
            viewHolder=(ViewHolder) convertView.getTag();
        }

        //取值
        ItemOrderEvaluation item = getItem(position);

        Comment comment = item.getComment();

        String userName = comment.getNameUser();
        String date = comment.getCreatedAt();
        int grade = comment.getGrade();
        String intro = comment.getContent();

        //设置
        //用户别名
        if(TextUtils.isEmpty(userName)){
            // Every field is set on both branches so that a recycled row never keeps the previous
            // row's name, date or text.
            viewHolder.tvUserName.setText("");
        }else{
            // Only a non-empty name goes through CGUtil.replaceString with argument 1 before it is
            // shown.
            userName = CGUtil.replaceString(userName,1);
            viewHolder.tvUserName.setText(userName);
        }
        //日期
        if(TextUtils.isEmpty(date)){
            viewHolder.tvDate.setText("");
        }else{
            viewHolder.tvDate.setText(date);
        }
        //评论内容
        if(TextUtils.isEmpty(intro)){
            viewHolder.tvIntro.setText("");
        }else{
            viewHolder.tvIntro.setText(intro);
        }

        //评论等级
        switch (grade){  //-1 差评 0 中评 1 好评
            // Only grades 1, 0 and -1 match a case; any other value leaves tvGrade with the text,
            // color and icon of whatever row last used this view.
            case 1:
                Drawable drawableLeft = getContext().getResources().getDrawable(R.drawable.icon_high_praise);
                viewHolder.tvGrade.setText(getContext().getString(R.string.str_order_evaluation_good));
                viewHolder.tvGrade.setTextColor(getContext().getResources().getColor(R.color.text_color_orange_light));
                // The third argument is the right-hand slot, so the icon appears after the grade
                // text.
                viewHolder.tvGrade.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableLeft,null);
                break;
            case 0:
                drawableLeft =getContext().getResources().getDrawable(R.drawable.icon_general);
                viewHolder.tvGrade.setText(getContext().getString(R.string.str_order_evaluation_mid));
                viewHolder.tvGrade.setTextColor(getContext().getResources().getColor(R.color.text_color_orange_light));
                viewHolder.tvGrade.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableLeft,null);
                break;
            case -1:
                drawableLeft = getContext().getResources().getDrawable(R.drawable.icon_bad_review);
                viewHolder.tvGrade.setText(getContext().getString(R.string.str_order_evaluation_bad));
                // A bad grade uses text_color_input instead of the orange color the other two
                // grades share.
                viewHolder.tvGrade.setTextColor(getContext().getResources().getColor(R.color.text_color_input));
                viewHolder.tvGrade.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableLeft,null);
                break;
        }


        return convertView;
    }

    /**
     * Holds the Comment that getView reads on each bind; setComment swaps it, and the row shows
     * the new one the next time it is bound.
     */
    static class ItemOrderEvaluation {
        private Comment comment;

        public ItemOrderEvaluation(Comment comment) {
            this.comment = comment;
        }

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }
    }

    class ViewHolder{
        TextView tvUserName;
        TextView tvDate;
        TextView tvIntro;
        TextView tvGrade;

        public ViewHolder(View view) {
            tvUserName = (TextView) view.findViewById(R.id.textView_item_evaluation_user_name);
            tvDate = (TextView) view.findViewById(R.id.textView_item_evaluation_date);
            tvGrade = (TextView) view.findViewById(R.id.textView_item_evaluation_grade);
            tvIntro = (TextView) view.findViewById(R.id.textView_item_evaluation_intro);

            // Tagging the row with this holder lets getView skip the findViewById calls when the
            // view is recycled.
            view.setTag(this);
        }
    }
}
