package com.cyraro.weixiao30.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.Image.CustomImageView;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.model.bean.WxConversation;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageAdapter extends BaseAdapter {
    /**
     * 通知公告
     * 班级信息
     * 私信
     * 会员
     */
    private List<WxConversation> list = new ArrayList<WxConversation>();

    private Context mContext;

    public NoticeMessageAdapter(Context mContext, List<WxConversation> list) {
        this.list = list;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void setData( List<WxConversation> list )
    {
        this.list = list;
    }


    @Override
    public Object getItem( int arg0 ) {

        return null;
    }

    @Override
    public long getItemId( int arg0 ) {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate( mContext, R.layout.item_main_message, null );

            holder.civ_head_image = (CustomImageView) convertView.findViewById( R.id.civ_head_image );
            holder.tv_msg_title = (TextView) convertView.findViewById( R.id.tv_msg_title );
            holder.tv_msg_content = (TextView) convertView.findViewById( R.id.tv_msg_content );
            holder.tv_msg_time = (TextView) convertView.findViewById( R.id.tv_msg_time );
            holder.tv_msg_num = (TextView) convertView.findViewById( R.id.tv_msg_num );
            holder.tv_msg_point = (TextView) convertView.findViewById( R.id.tv_msg_point );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WxConversation noticeMessage = list.get( position );

        //设置照片
        setPhoto( holder.civ_head_image, noticeMessage );

        //设置标题
        if (!TextUtils.isEmpty( noticeMessage.getNoticeName() )) {
            holder.tv_msg_title.setText( noticeMessage.getNoticeName() );
        } else {
            holder.tv_msg_title.setText( "" );
        }

        //设置内容
        if (!TextUtils.isEmpty( noticeMessage.getNoticeContent() )) {
            holder.tv_msg_content.setText( noticeMessage.getNoticeContent() );
        } else {
            holder.tv_msg_content.setText( "" );
        }
        //设置时间
        try {
            holder.tv_msg_time.setText( AllRules.getMessageTime( noticeMessage.getNoticeTime() ) );
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置是否已读
        setNoReadCount( holder, noticeMessage );

        return convertView;
    }

    private void setNoReadCount( ViewHolder holder, WxConversation noticeMessage) {

        switch (noticeMessage.getNoticeType())
        {
            case 2:// 班级/校内
                showPoint( holder, noticeMessage );
                break;

            case 1://消息推送
            case 3:// 点对点消息
            case 4:// 会员通知
            case 5:// 动态通知
            case 6:// 评论通知
            case 7:// 闪建分享消息
                showNum( holder, noticeMessage);
                break;

            default:
                showNum( holder, noticeMessage);
                break;
        }
    }

    private void showPoint( ViewHolder holder, WxConversation noticeMessage ) {
        holder.tv_msg_num.setVisibility( View.GONE );
        if (noticeMessage.getNoReadCount() > 0) {
            holder.tv_msg_point.setVisibility( View.VISIBLE );
        } else {
            holder.tv_msg_point.setVisibility( View.GONE );
        }
    }

    private void showNum( ViewHolder holder, WxConversation noticeMessage ) {
        holder.tv_msg_point.setVisibility( View.GONE );

        if (noticeMessage.getNoReadCount() > 0) {
            holder.tv_msg_num.setVisibility( View.VISIBLE );
            if (noticeMessage.getNoReadCount() < 100) {
                holder.tv_msg_num.setText( String.valueOf( noticeMessage.getNoReadCount() ) );
            } else {
                holder.tv_msg_num.setText( "99+" );
            }
        } else {
            holder.tv_msg_num.setVisibility( View.GONE );
        }
    }

    private void setPhoto( CustomImageView customImageView, WxConversation noticeMessage ) {
        if (TextUtils.isEmpty( noticeMessage.getNoticePhoto() )) {
            noticeMessage.setNoticePhoto( "占位" );
        }

        switch (noticeMessage.getNoticeType())
        {
            case 1://消息推送
                customImageView.setImageResource( R.drawable.list_icon_notice );
                break;
            case 3:// 点对点消息
                Picasso.with( mContext ).load( AllRules.getHeadImageNetPath( noticeMessage.getNoticePhoto(), 100 ) ).placeholder( R.drawable.default_head_image ).resize( UIUtils.dip2px( 50 ), UIUtils.dip2px( 50 ) ).centerCrop().into( customImageView );
                break;
            case 4:// 会员通知
                customImageView.setImageResource( R.mipmap.message_huiyuanguanli );
                break;
            case 5:// 动态通知
                customImageView.setImageResource( R.mipmap.message_wenzhangguanli );
                break;
            case 6:// 评论通知
                customImageView.setImageResource( R.mipmap.message_pinglunguanli );
                break;
            case 7:// 闪建分享消息
                customImageView.setImageResource( R.mipmap.message_shanjianfenxiang );
                break;
            case 2:// 班级/校内
                Picasso.with( mContext ).load( noticeMessage.getNoticePhoto() ).placeholder( R.drawable.class_icon ).resize( UIUtils.dip2px( 50 ), UIUtils.dip2px( 50 ) ).centerCrop().into( customImageView );
                break;
        }
    }

    class ViewHolder {
        private CustomImageView civ_head_image;//头像
        private TextView tv_msg_title;//标题
        private TextView tv_msg_content;//内容
        private TextView tv_msg_time;//时间
        private TextView tv_msg_num;//未读消息
        private TextView tv_msg_point;//未读消息
    }

}
