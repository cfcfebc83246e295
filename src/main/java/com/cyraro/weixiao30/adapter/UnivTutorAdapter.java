/*
 * Lists UnivTutor entries with an avatar, name, role, two counters, unit and a latest-album line,
 * and can highlight search characters in names. The constructor keeps the caller's list as the
 * displayed list and copies its items into copyUnivTutors as the full set. getFilter's
 * ConversationFilter keeps tutors whose user name contains the query, searching that copy.
 * publishResults clears and refills the displayed list in place, which also changes the list the
 * caller passed in. setSearch only chooses which characters getView highlights; it does not
 * filter.
 */
package com.cyraro.weixiao30.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.model.bean.UnivTutor;
import com.cyraro.weixiao30.utils.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class UnivTutorAdapter extends BaseAdapter {
    private Context mContext;
    private List<UnivTutor> list = new ArrayList<>();
    /**
     * A snapshot taken once in the constructor. setData does not refresh it, so filtering always
     * works from the items the adapter was built with.
     */
    private List<UnivTutor> copyUnivTutors = new ArrayList<>();
    /**
     * An empty value means names are shown without highlighting.
     */
    private String search = "";
    private ConversationFilter conversationFilter;
    private boolean notiyfyByFilter;
    public UnivTutorAdapter(Context mContext, List<UnivTutor> list) {
        super();
        this.list = list;
        copyUnivTutors.addAll(list);
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    public void setData(List<UnivTutor> list){
        this.list = list;
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    public void setSearch(String search){
        this.search = search;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.item_univ_tutor, null);
            holder.iv_trtor_photo = (ImageView) convertView.findViewById(R.id.iv_trtor_photo);
            holder.tv_tutor_name = (TextView) convertView.findViewById(R.id.tv_tutor_name);
            holder.tv_tutor_duty = (TextView) convertView.findViewById(R.id.tv_tutor_duty);
            holder.tv_tutor_discuss = (TextView) convertView.findViewById(R.id.tv_tutor_discuss);
            holder.tv_tutor_listener = (TextView) convertView.findViewById(R.id.tv_tutor_listener);
            holder.tv_tutor_address = (TextView) convertView.findViewById(R.id.tv_tutor_address);
            holder.tv_tutor_specialname = (TextView) convertView
                    .findViewById(R.id.tv_tutor_specialname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        if (!TextUtils.isEmpty(list.get(position).getUserNumb())) {
            // The avatar is decoded at 250 dp square, and default_head_image is shown if loading
            // fails.
            Picasso.with(mContext)
                    .load(AllRules.getHeadImageNetPath(list.get(position).getUserNumb(), 100))
                    .resize(DensityUtil.dp2px(mContext, 250), DensityUtil.dp2px(mContext, 250))
                    .error(R.drawable.default_head_image).into(holder.iv_trtor_photo);
        }
        if (!TextUtils.isEmpty(list.get(position).getUnitName())) {
            holder.tv_tutor_address.setText(list.get(position).getUnitName());
        }
        // The int is turned into a String before setText, because setText(int) would treat it as a
        // resource id.
        holder.tv_tutor_discuss.setText(list.get(position).getCollectNum() + "");
        if (!TextUtils.isEmpty(list.get(position).getPostName())) {
            holder.tv_tutor_duty.setText(list.get(position).getPostName());
        }
        holder.tv_tutor_listener.setText(list.get(position).getAudienceNum() + "");
        if (!TextUtils.isEmpty(list.get(position).getUserName())) {
            if(TextUtils.isEmpty(search)){
                holder.tv_tutor_name.setText(list.get(position).getUserName());
            }else{
                setSearchText(holder.tv_tutor_name,list.get(position).getUserName());
            }
        }
        // The text "暂无专辑" is shown as it is. Any other album name gets the "最新专辑：" prefix, and an
        // empty name falls back to "暂无专辑".
        if (!TextUtils.isEmpty(list.get(position).getNewLectureName())) {
            if ("暂无专辑".equals(list.get(position).getNewLectureName())) {
                holder.tv_tutor_specialname.setText(list.get(position).getNewLectureName());
            } else {
                holder.tv_tutor_specialname.setText("最新专辑："
                        + list.get(position).getNewLectureName());
            }
        } else {
            holder.tv_tutor_specialname.setText("暂无专辑");
        }
        return convertView;
    }

    /**
     * Rebuilds the name one character at a time, colouring a character 0xffef5464 if it appears
     * anywhere in search, regardless of order. For example, search "ab" on name "bca" colours b
     * and a. Any exception is swallowed and leaves whatever text was already appended.
     */
    private void setSearchText(TextView textView, String string) {
        try {
            textView.setText("");
            char[] strChar = string.toCharArray();
            for(int i=0;i<strChar.length;i++){
                String s=String.valueOf(strChar[i]);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffef5464);
                SpannableString spannableChar =new SpannableString(s);
                if(search.contains(s)){
                    spannableChar.setSpan(redSpan,0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.append(spannableChar);
            }
        } catch (Exception e) {}
    }

    class ViewHodler {
        private ImageView iv_trtor_photo;
        private TextView tv_tutor_name;
        private TextView tv_tutor_duty;
        private TextView tv_tutor_discuss;
        private TextView tv_tutor_listener;
        private TextView tv_tutor_address;
        private TextView tv_tutor_specialname;
    }

    /**
     * Created lazily once and bound to copyUnivTutors, so later calls reuse the same filter.
     */
    public Filter getFilter() {
        if (conversationFilter == null) {
            conversationFilter = new ConversationFilter(copyUnivTutors);
        }
        return conversationFilter;
    }

    private class ConversationFilter extends Filter {
        // 待过滤的原始数据集合
        List<UnivTutor> mOriginalValues = null;

        public ConversationFilter(List<UnivTutor> mList) {
            mOriginalValues = mList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults result = new FilterResults();
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<>();
            }
            // An empty or null query restores the full snapshot rather than filtering.
            if (prefix == null || prefix.length() == 0) {
                result.values = copyUnivTutors;
                result.count = copyUnivTutors.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalValues.size();
                final ArrayList<UnivTutor> newValues = new ArrayList<UnivTutor>();
                for (int i = 0; i < count; i++) {
                    UnivTutor value = mOriginalValues.get(i);
                    String specialName = value.getUserName();
                    // A match is a case-sensitive substring anywhere in the user name, not only a
                    // prefix. Tutors with an empty name never match.
                    if (!TextUtils.isEmpty(specialName)
                            && specialName.contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                result.values = newValues;
                result.count = newValues.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed list is the caller's list object, so clearing and refilling it here
            // changes that list too. A non-empty result notifies a change, while an empty one
            // invalidates the data set.
            list.clear();
            list.addAll((List<UnivTutor>) results.values);
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
