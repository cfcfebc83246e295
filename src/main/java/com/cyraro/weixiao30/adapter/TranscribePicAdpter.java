/*
 * Fills the square cells of the picture grid inside a TranscribeAdpter picture row from a list of
 * TranPic. Each cell loads its image from the local path when it is set, and otherwise from the
 * URL. A delete icon is shown only when editing is allowed. Tapping the icon calls
 * TranscribeActivity.delPic with the owning row's index and the cell's index.
 */
package com.cyraro.weixiao30.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.TranPic;
import com.cyraro.weixiao30.ui.university.TranscribeActivity;
import com.cyraro.weixiao30.utils.common.DensityUtil;
import com.cyraro.weixiao30.utils.help.ImgHelper;
import com.cyraro.weixiao30.utils.klog.KLog;

import java.util.List;

/**
 * 转录中的图片列表适配器
 * 
 */
public class TranscribePicAdpter extends BaseAdapter {
    private LayoutInflater inflater;
    Context mContext;
    List<TranPic> list;
    /**
     * Cell side in dp; it is converted to pixels for both width and height, so cells are square.
     */
    int gridItemWidth;
    /**
     * Index of the owning Tran in the outer list, fixed when the adapter is built on each bind of
     * that row.
     */
    private int parenPosition = 0;
    private boolean canEdit=true;

    public TranscribePicAdpter(Context context, List<TranPic> list, int gridItemWidth,int parenPosition,boolean canEdit) {
        mContext = context;
        this.list = list;
        this.gridItemWidth = gridItemWidth;
        inflater = LayoutInflater.from(context);
        this.parenPosition = parenPosition;
        this.canEdit=canEdit;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_tran_pics_row, null);

            holder.iv = (ImageView) convertView.findViewById(R.id.album_image);
            ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
            params.width = DensityUtil.dp2px(mContext, gridItemWidth);
            params.height = DensityUtil.dp2px(mContext, gridItemWidth);
            holder.iv.setLayoutParams(params);
            
            
            holder.tran_pics_del =(ImageView) convertView.findViewById(R.id.tran_pics_del);
            // Visibility is set only at inflation, since canEdit never changes for the life of
            // this adapter.
            if(canEdit){
                holder.tran_pics_del.setVisibility(View.VISIBLE);
            }else{
                holder.tran_pics_del.setVisibility(View.GONE);
            }
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The local path wins over the URL. When both are empty, neither call runs and the
        // ImageView is left as it was.
        if (!TextUtils.isEmpty(list.get(position).getPicPath())) {
            ImgHelper.set(mContext, holder.iv, list.get(position).getPicPath());
        } else if (!TextUtils.isEmpty(list.get(position).getPicUrl())) {
            ImgHelper.set(mContext, holder.iv, list.get(position).getPicUrl());
        }
        KLog.d("PicUrl"+list.get(position).getPicUrl());
        // The listener is replaced on every bind so that the captured position matches the cell
        // now shown in this view.
        holder.tran_pics_del.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mContext instanceof TranscribeActivity){
                    ((TranscribeActivity) mContext).delPic(parenPosition,position);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        ImageView iv;
        ImageView tran_pics_del;
    }

}
