/*
 * Shows a list of Tran entries as two kinds of row: voice rows with a duration label, and picture
 * rows that hold a nested grid backed by TranscribePicAdpter. getView inflates a row and caches
 * its views in a ViewHolder only when no recycled view is given, then binds the data for each
 * position. Voice rows share the passed-in VoicePlayHelper, so a tap toggles playback. When
 * canEdit is set, a long press opens a delete popup whose callback forwards to
 * TranscribeActivity.delVoice. getItemViewType and getView both branch on Tran.getType, and both
 * treat unknown types as voice rows.
 */
package com.cyraro.weixiao30.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.Tran;
import com.cyraro.weixiao30.model.bean.TranPic;
import com.cyraro.weixiao30.ui.university.TranscribeActivity;
import com.cyraro.weixiao30.ui.university.help.VoicePlayHelper;
import com.cyraro.weixiao30.utils.common.DensityUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.view.DeletePopupWindow;
import com.cyraro.weixiao30.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字转换适配器
 * 
 * 
 */
public class TranscribeAdpter extends BaseAdapter {

    /**
     * View-type ids must stay within 0..getViewTypeCount()-1, because ListView uses them to pick
     * the recycle bin that convertView comes from.
     */
    private static final int TYPE_VOICE = 0;
    private static final int TYPE_PICS = 1;
    private Context mContext;
    private LayoutInflater inflater;
    private List<Tran> trans = new ArrayList<Tran>();
    /**
     * Grid cell side in dp: 80 by default, or 70 when the screen is at most 480 px wide. It sizes
     * both the whole grid and each nested cell.
     */
    private int albumWidth = 80;
    public static class ViewHolder {
        ImageView iv_tran_voice;
        TextView tv_tran_voice_duration;
        RelativeLayout rl_tran_voice;
        
        MyGridView mgv_tran_pics;
    }

    private boolean canEdit = true;
    /**
     * A single field shared by all rows; it is replaced each time a voice row is inflated, and
     * binding configures and shows whichever popup it holds at that moment.
     */
    private DeletePopupWindow videoDeletePopupWindow;
    VoicePlayHelper voicePlayHelper;
    /**
     * Takes an Activity rather than a Context because the screen width is read through
     * getWindowManager. The list is kept by reference.
     */
    public TranscribeAdpter(Activity mContext, List<Tran> trans, boolean canEdit,VoicePlayHelper voicePlayHelper) {

        inflater = LayoutInflater.from(mContext);
        this.trans = trans;
        this.mContext = mContext;
        this.voicePlayHelper = voicePlayHelper;
        this.canEdit=canEdit;
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        KLog.e("屏幕宽度:"+dm.widthPixels);
        KLog.e("屏幕DPI:"+dm.density);
        // 窄屏使用较小的图片宽度
        if(dm.widthPixels<=480){
            albumWidth=70;
        }

    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<Tran> trans){
        this.trans =trans;
    }
    
    @Override
    public int getCount() {
        return trans.size();
    }

    @Override
    public Tran getItem(int position) {
        return trans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Voice and picture types map to their own view type, and anything else maps to the voice
        // type, which matches the default branch in getView.
        int type = trans.get(position).getType();
        switch (type) {
            case Tran.VOICE:
                return TYPE_VOICE;
            case Tran.PICS:
                return TYPE_PICS;
            default:
                return TYPE_VOICE;
        }
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is filled only on inflation. A recycled convertView comes from the same view
        // type, so its cached holder already has the fields this row kind needs.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (trans.get(position).getType()) {
                case Tran.VOICE:
                    convertView = inflater.inflate(R.layout.item_tran_voice, null);
                    
                    holder.iv_tran_voice=(ImageView) convertView.findViewById(R.id.iv_tran_voice);
                    holder.rl_tran_voice=(RelativeLayout) convertView.findViewById(R.id.rl_tran_voice);
                    holder.tv_tran_voice_duration=(TextView) convertView.findViewById(R.id.tv_tran_voice_duration);
                    
                    videoDeletePopupWindow = new DeletePopupWindow(mContext, holder.rl_tran_voice);
                    break;
                case Tran.PICS:
                    convertView = inflater.inflate(R.layout.item_tran_pics, null);
                    holder.mgv_tran_pics=(MyGridView) convertView.findViewById(R.id.mgv_tran_pics);
                    ViewGroup.LayoutParams params = holder.mgv_tran_pics.getLayoutParams();
                    // The grid is a square sized for three columns of albumWidth plus 11 dp, e.g.
                    // 80 → 251 dp and 70 → 221 dp on narrow screens.
                    params.width=DensityUtil.dp2px(mContext,  (albumWidth*3)+11);
                    params.height=DensityUtil.dp2px(mContext,  (albumWidth*3)+11);
                    holder.mgv_tran_pics.setLayoutParams(params);
                    
                    break;
                default:
                    convertView = inflater.inflate(R.layout.item_tran_voice, null);
                    holder.iv_tran_voice=(ImageView) convertView.findViewById(R.id.iv_tran_voice);
                    holder.rl_tran_voice=(RelativeLayout) convertView.findViewById(R.id.rl_tran_voice);
                    holder.tv_tran_voice_duration=(TextView) convertView.findViewById(R.id.tv_tran_voice_duration);
                    videoDeletePopupWindow = new DeletePopupWindow(mContext, holder.rl_tran_voice);
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (trans.get(position).getType()) {
            case Tran.VOICE:
                
               
                // Duration in seconds is formatted by stom, e.g. 75 → 1'15''.
                holder.tv_tran_voice_duration.setText(stom(trans.get(position).getTranVoice().getDuration()));
                
                // The anonymous listener needs a final reference to the holder, so a final copy is
                // made here.
                final ViewHolder holder1 =holder;
                holder.rl_tran_voice.setOnLongClickListener(new android.view.View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true even when editing is off consumes the long press, so the
                        // click listener does not also fire.
                        if(canEdit){
	                        KLog.i("position"+position);
	                        int[] location  = new int[2];
	
	                        holder1.rl_tran_voice.getLocationOnScreen(location);
	                        int x = location[0];
	                        int y = location[1];
	                        // The same array is reused and overwritten with window-relative
	                        // coordinates, and those are what position the popup.
	                        holder1.rl_tran_voice.getLocationInWindow(location);
	                        int l = location[0];
	                        int t = location[1];
	                        videoDeletePopupWindow.show(l, t, 0,position);
                        }
                        return true;
                    }
                });
                
                // The listener captures position at bind time, so on click it re-checks the list
                // size and the type before touching the item. If the row's path is the one playing
                // and playback is active, the tap stops it; otherwise playVoice starts this row's
                // path.
                holder.rl_tran_voice.setOnClickListener(new android.view.View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {

                        //开始播放
                        if(position<trans.size()){
                            if(trans.get(position).getType()==Tran.VOICE){
                                KLog.i("getTranVoice()"+trans.get(position).getTranVoice().toString());
                                if(voicePlayHelper.getPlayPaht().equals(trans.get(position).getTranVoice().getVoicePath())){
                                    //是同一个
                                    if(voicePlayHelper.isPlaying){
                                        //就停掉
                                        voicePlayHelper.stopPlayVoice();
                                        return;
                                    }
                                 }
                                //播放当前
                                voicePlayHelper.playVoice(trans.get(position).getTranVoice().getVoicePath(), position,null);
                            }
                        }
                    
                    }
                });
                
                // The popup hands back the position given to show() at long-press time. Deletion
                // is forwarded only when the context is a TranscribeActivity.
                videoDeletePopupWindow.setOnCliclk(new DeletePopupWindow.setOnCliclk() {
                    @Override
                    public void onClick(final int position) {
                        KLog.i("position"+position);
                        if(mContext instanceof TranscribeActivity){
                            ((TranscribeActivity) mContext).delVoice(position);
                        }
                    }
                });
                break;
            case Tran.PICS:
                
                // The row's picture list goes straight to the nested adapter, so deletions made
                // through it must update this same Tran.
                List<TranPic> picAry = trans.get(position).getTranPics();

                
                holder.mgv_tran_pics.setHorizontalSpacing(DensityUtil.dp2px(mContext, 5));
                holder.mgv_tran_pics.setVerticalSpacing(DensityUtil.dp2px(mContext, 5));
                holder.mgv_tran_pics.setColumnWidth(DensityUtil.dp2px(mContext, albumWidth));
                // Columns stretch to fill the grid width around the 5 dp spacings set above.
                holder.mgv_tran_pics.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                // A new nested adapter is built on every bind. It carries this row's position so
                // that picture deletion can identify the parent Tran.
                TranscribePicAdpter adapter = new TranscribePicAdpter(mContext, picAry,albumWidth, position,canEdit);
                
                
                holder.mgv_tran_pics.setAdapter(adapter);
                KLog.i("picAry.size()"+picAry.size());
                KLog.i("albumWidth"+albumWidth);
                KLog.i("gv_album.getWidth"+holder.mgv_tran_pics.getWidth());
                break;
           default:
                break;
        }
        return convertView;
    }

    /**
     * Turns seconds into minute'second'' text. Under 60 gives only seconds (45 → 45''). Seconds
     * are not zero-padded, so 65 → 1'5''.
     */
    private String stom(int Duration) {
        if (Duration >= 60) {
            String minutes = Duration / 60 + "" ;
            String seconds = Duration % 60 + "";
            return minutes + "'" + seconds + "''";
        } else {
            return Duration + "''";
        }
    }
}
