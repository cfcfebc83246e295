/*
 * Shows comment rows of UnivCourseComment with an avatar, name, gender icon, unit, role label,
 * relative send time and content. The type passed to the constructor, MY or COURSE, decides once
 * per inflated view whether the send time or the reply label is visible. getView inflates a row
 * and caches its views in a ViewHolder when no view is recycled, then binds fields from the item
 * at the position. Several fields are set only when their value is non-empty, so a recycled row
 * keeps its earlier text for those fields. setData only swaps the list reference.
 */
package com.cyraro.weixiao30.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.model.bean.UnivCourseComment;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 助学中的评论列表
 * 
 * 
 */
public class UnivCourseCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<UnivCourseComment> list = new ArrayList<UnivCourseComment>();
    /**
     * Display modes for the constructor's type argument. Any other value leaves both the time and
     * the reply views at their layout defaults.
     */
    public static final int MY = 1;
    public static final int COURSE = 2;
    private int type;

    public UnivCourseCommentAdapter(Context mContext, List<UnivCourseComment> list, int type) {
        super();
        this.list = list;
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public int getCount() {

        return list.size();
    }
    
    /**
     * Replaces the list reference only; the caller has to notify the adapter afterwards.
     */
    public void setData(List<UnivCourseComment> list){
        this.list = list;
    }

    @Override
    public Object getItem(int arg0) {

        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_univ_course_comment, null);
            // The avatar holder field is bound to the iv_head_image view.
            holder.iv_course_playing = (SelectableRoundedImageView) convertView
                    .findViewById(R.id.iv_head_image);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.iv_user_gender = (ImageView) convertView.findViewById(R.id.iv_user_gender);
            holder.tv_user_grade = (TextView) convertView.findViewById(R.id.tv_user_grade);
            holder.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
            holder.tv_send_time = (TextView) convertView.findViewById(R.id.tv_send_time);
            holder.tv_user_relation = (TextView) convertView.findViewById(R.id.tv_user_relation);
            holder.tv_word_content = (TextView) convertView.findViewById(R.id.tv_word_content);
            holder.tv_send_reply = (TextView) convertView.findViewById(R.id.tv_send_reply);
            
            // Runs only at inflation, which works because type is fixed per adapter, so every
            // recycled row already has the right visibility.
            switch (type) {
                case MY:
                    holder.tv_send_time.setVisibility(View.GONE);
                    holder.tv_send_reply.setVisibility(View.VISIBLE);
                    break;
                case COURSE:
                    holder.tv_send_time.setVisibility(View.VISIBLE);
                    holder.tv_send_reply.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar URL is built by AllRules from the user number with 100 as the second
        // argument, and Picasso loads it asynchronously into the view.
        if (!TextUtils.isEmpty(list.get(position).getUserNumb())) {
            Picasso.with(mContext)
                    .load(AllRules.getHeadImageNetPath(list.get(position).getUserNumb(), 100))
                    .into(holder.iv_course_playing);
        }
        if (!TextUtils.isEmpty(list.get(position).getUserName())) {
            holder.tv_user_name.setText(list.get(position).getUserName());
        }
        // A gender of exactly 1 selects the nan drawable; any other value, 0 included, selects nv.
        if (list.get(position).getGender() == 1) {
            holder.iv_user_gender.setImageResource(R.drawable.nan);
        } else {
            holder.iv_user_gender.setImageResource(R.drawable.nv);
        }
        if (!TextUtils.isEmpty(list.get(position).getUnitName())) {
            holder.tv_user_relation.setText(list.get(position).getUnitName());
        }
        // Sets the role text and then colours it by exact match: "教师" 0xff4db631, "学生" 0xfffd5e43,
        // "家长" 0xfffcae35, and "职工", "客服" or anything else 0xff818591.
        if (!TextUtils.isEmpty(list.get(position).getPostName())) {
            holder.tv_user_type.setText(list.get(position).getPostName());

            String postName = list.get(position).getPostName();
            if (postName.equals("教师")) {
                holder.tv_user_type.setTextColor(0xff4db631);
            }else if(postName.equals("学生")){
                holder.tv_user_type.setTextColor(0xfffd5e43);
            }else if(postName.equals("家长")){
                holder.tv_user_type.setTextColor(0xfffcae35);
            }else if(postName.equals("职工")){
                holder.tv_user_type.setTextColor(0xff818591);
            }else if(postName.equals("客服")){
                holder.tv_user_type.setTextColor(0xff818591);
            }else{
                holder.tv_user_type.setTextColor(0xff818591);
            }

        } else {
            // An empty role clears the label, so a recycled row does not keep the previous role.
            holder.tv_user_type.setText("");
        }
       
        // Any exception from time formatting is logged, and the send-time text is then left as it
        // was.
        try {
            holder.tv_send_time.setText(AllRules.getDynamicTime(list.get(position).getCreateTime()));
        } catch (Exception e) {
            KLog.e(e.toString());
        }
        if(!TextUtils.isEmpty(list.get(position).getContent())){
            // Content goes through FormateStringUtils.formateString with a null second argument
            // before display.
            holder.tv_word_content.setText(FormateStringUtils.formateString(list.get(position).getContent(), null));
        }
        
        return convertView;
    }

    class ViewHolder {
        private SelectableRoundedImageView iv_course_playing; 
        private TextView tv_user_name;
        private ImageView iv_user_gender;
        private TextView tv_user_grade;
        private TextView tv_user_type;
        private TextView tv_send_time;
        private TextView tv_user_relation;
        private TextView tv_word_content;
        private TextView tv_send_reply;
        
    }
}
