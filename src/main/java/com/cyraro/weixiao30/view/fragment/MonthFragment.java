/*
 * Shows a list of users loaded once from the server with per-row follow and unfollow controls.
 * onCreateView builds and caches the view, then AddMonth sends a "UserStar.List" request through
 * GetData. Replies come back as NetBackData events on the main thread: onEventMainThread appends
 * the returned users to the shared list and refreshes MonthAdapter, which draws each row from that
 * list. Row taps send "Follow.AddFollow" or "Follow.CancelFollow" requests whose replies arrive
 * through the same handler as toasts. Registration in onCreate comes before the request in
 * onCreateView, so the list reply always has a subscriber.
 */
package com.cyraro.weixiao30.view.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.ui.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MonthFragment extends Fragment implements OnClickListener {
    /**
     * Kept across onCreateView calls so the inflated layout, adapter and loaded list survive the
     * fragment's view being recreated.
     */
    private View view;
    private ListView month_list;
    private MonthAdapter adapter;
    /**
     * Shared between onEventMainThread, which only appends to it, and the adapter, which reads it
     * by position; nothing in this class removes entries, so a captured row position stays valid.
     */
    private List<User> list;
    /**
     * Set in onCreate and used for toasts, row inflation, dialogs and intents.
     */
    public Context context;
    protected CustomDialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already built view; only the first creation loads the list
        if(view != null){
            ViewGroup parent  = (ViewGroup)view.getParent();
            if(parent != null){
                parent.removeView(view);
            }
        }else{
            // Inflated with a null root; the branch above detaches it from any old parent, so it
            // can be returned again.
            view = inflater.inflate(R.layout.month, null);
            month_list =(ListView) view.findViewById(R.id.month_list);
            // Created before the adapter is attached, so getCount never reads a null list.
            list=new ArrayList<User>();
            adapter = new MonthAdapter();
            month_list.setAdapter(adapter);
            AddMonth();
        }
        return view;
    }
    @Override
    public void onClick(View v) {
    }
    private void AddMonth() {
        JSONObject jsonObject = new JSONObject();
        try {
            // TypeID 30 selects which user list the server returns; the reply is handled under the
            // "UserStar.List" case below.
            jsonObject.put("TypeID", 30);
            GetData.getInstance().getNetData("UserStar.List",jsonObject.toString(),false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Events are matched by methName. This runs from onCreate until onDestroy, so the reply to
     * the list request, sent only once per cached view, is seen even while paused.
     */
    public void onEventMainThread(NetBackData netData){
        if(netData.methName.equals("UserStar.List")){
            switch (netData.statusCode) {
                case 1:
                    // The payload for this method is cast to ArrayList<User>; any status other
                    // than 1 leaves the list unchanged.
                    ArrayList<User> data = (ArrayList<User>) netData.data;
                    // Appends to any entries already present rather than replacing them.
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }else if(netData.methName.equals("Follow.AddFollow")){
            switch (netData.statusCode) {
                case 1:
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // Every status other than 1 shows the same toast, whatever the cause.
                    Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
                    break;
            }
        }else if(netData.methName.equals("Follow.CancelFollow")){
            switch (netData.statusCode) {
                case 1:
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // A failed cancel shows nothing.
                    break;
            }
        }
    }

    /**
     * Renders one row per entry in list. getItem and getItemId are not used by this class, and
     * click handlers read list directly by position.
     */
    class MonthAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return     list.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard holder pattern: the view lookups run only for a new row, and recycled rows
            // reuse the tagged holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.glist_item, null);
                holder.month_school=(TextView) convertView.findViewById(R.id.naer_userschool);
                holder.month_guanzhu=(ImageView) convertView.findViewById(R.id.gz_shifou);
                holder.month_name=(TextView) convertView.findViewById(R.id.gz_name);
                holder.juse=(TextView) convertView.findViewById(R.id.gz_teach);
                holder.layout=(LinearLayout) convertView.findViewById(R.id.other_space);
                holder.img_guanzhu= (ImageView) convertView.findViewById(R.id.gz_shifou);
                holder.layout_guanzhu= (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Unit names over 13 characters are cut. For example, a 20-character name shows its
            // first 13 characters plus "...", 16 in all; a name of exactly 13 is shown whole.
            if (list.get(position).unit.unitName.length()>13) {
                holder.month_school.setText(list.get(position).unit.unitName.substring(0, 13)+"...");
            }else{
                holder.month_school.setText(list.get(position).unit.unitName);
            }
            holder.month_name.setText(list.get(position).username);
            final String UserNum = list.get(position).userNum;
            // The current user's number is read on every bind and compared with the row's userNum.
            String myuser = WXHelper.getUserManage().getCurrentUser().userNum;
            // Hide the follow button on the current user's own entry
            if(myuser.equals(UserNum)){
                holder.layout_guanzhu.setVisibility(View.GONE);
            }else{
                holder.layout_guanzhu.setVisibility(View.VISIBLE);
            }
            holder.titleimg=(ImageView) convertView.findViewById(R.id.gz_image);
            // Follow means the current user follows this row's user; Fans means this user follows
            // the current user. The four combinations choose the icon and the tap action below.
            holder.Follow=list.get(position).isCurrentUserFollow;
            holder.Fans=list.get(position).isFollowCurrentUser;
            // Neither follows the other: the add icon is shown and a tap sends a follow request
            // without asking.
            if (!holder.Follow&&!holder.Fans) {
                holder.img_guanzhu.setBackgroundResource(R.drawable.list_icon_add_default);
                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            // The row's User object goes along with the request; the reply is
                            // handled under "Follow.AddFollow".
                            GetData.getInstance().getNetData("Follow.AddFollow",jsonObject.toString(),false,list.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if(!holder.Follow&&holder.Fans){
                holder.img_guanzhu.setBackgroundResource(R.drawable.guanzhu);
                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            GetData.getInstance().getNetData("Follow.AddFollow",jsonObject.toString(),false,list.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if(holder.Follow&&holder.Fans){
                holder.img_guanzhu.setBackgroundResource(R.drawable.each_other_follow);
                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The neutral button confirms and sends the cancel; the negative button
                        // only closes the dialog.
                        new AlertDialog.Builder(context)
                                .setTitle("确定取消关注吗?")
                                .setNeutralButton("确定",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("UserNumb", UserNum);
                                            GetData.getInstance().getNetData("Follow.CancelFollow",jsonObject.toString(),false,list.get(position));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    }
                });
            }else if (holder.Follow = !holder.Fans) {
                if (holder.Follow) {
                    holder.img_guanzhu.setBackgroundResource(R.drawable.guanzhu);
                    holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(context)
                                    .setTitle("确定取消关注吗?")
                                    .setNeutralButton("确定",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("UserNumb", UserNum);
                                                GetData.getInstance().getNetData("Follow.CancelFollow",jsonObject.toString(),false,list.get(position));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                    });
                }
            }
            holder.juse.setVisibility(View.GONE);
            // Picasso loads the avatar URL built from the userNum into the row image. For a reused
            // ImageView, Picasso replaces the earlier pending load, so a recycled row does not end
            // up showing the previous user's avatar.
            Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(UserNum, 100)).into(holder.titleimg);
            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent();
                    // The profile screen receives the userNum under "flag" and the follow flag
                    // read from the list at tap time.
                    i.putExtra("flag", UserNum);
                    i.putExtra("is_follow",list.get(position).isCurrentUserFollow);
                    i.setClass(context, PeopleHomeActivity.class);
                    startActivity(i);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's views. Follow and Fans copy the row's flags during each bind.
     */
    class ViewHolder {
        private TextView month_school;
        private TextView month_name;
        private TextView juse;
        private ImageView month_guanzhu;
        private LinearLayout layout;
        private ImageView titleimg;
        private ImageView img_guanzhu;
        private LinearLayout layout_guanzhu;
        private boolean Follow;
        private boolean Fans;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with StatService.onResume below, so page statistics cover the time the fragment
        // is visible.
        StatService.onPause(this);
    }
    @Override
    public void onDestroy() {
        // This pairs with register in onCreate. Registering twice without unregistering would make
        // EventBus throw.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
