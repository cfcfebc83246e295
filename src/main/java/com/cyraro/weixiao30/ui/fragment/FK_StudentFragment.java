/*
 * Shows a paged list of the visitors to one user's space, with pull-to-refresh, load-more paging
 * and a follow or unfollow button on each row. The user is named by the "id" argument.
 * onCreateView builds the view once, sets up the status views, the pull header and the DobList
 * footer, and then starts the first request through getNetData. Results are handled as NetBackData
 * events in onEventMainThread, which receives them only between onResume and onPause. That handler
 * fills the shared list, advances pageIndex and notifies NearAdapter. isRefresh marks a list
 * request in flight and blocks pull-to-refresh while it is set.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空间访客列表
 */
public class FK_StudentFragment extends Fragment implements OnClickListener {

	/**
	 * Set from getActivity() in onCreate; the adapter uses it to inflate rows and for Picasso, and
	 * the event handler uses it for toasts.
	 */
	public Context context;
	private ListView near_list;
	private NearAdapter adapter;
	private View view;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * True from the moment a list request is sent until its response or the offline branch of
	 * getNetData clears it. While it is true, checkCanDoRefresh refuses a pull.
	 */
	private boolean isRefresh;
	/**
	 * User number of the space being viewed, read from the "id" argument. It is sent as UserNumb
	 * in every list request.
	 */
	private String usernumb;
	/**
	 * Rows asked for per load-more page, and the lower bound for the row count asked for on a pull
	 * refresh.
	 */
	private int pageSize =20;
	/**
	 * Next page to request, starting at 1; it is advanced after each successful list response,
	 * and a pull refresh sets it to the page after the rows it reloaded.
	 */
	private int pageIndex=1;
	/**
	 * Parsed from the "totalCount" string of each successful list response; nothing else in this
	 * class reads it.
	 */
	private Integer totalCount;
	private DobList dobList;
	/**
	 * Created in initActivityData before the first request. It is shared by the adapter, the
	 * offline check in getNetData and the event handler, which clears or appends to it.
	 */
	private List<User> list;   //数据源

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	/**
	 * 初始化出来UI主界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a second call reuses it and skips all setup.
		// The view must first be detached from its old parent, because a view with a parent cannot
		// be added again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		} else {
			view = inflater.inflate(R.layout.fangke_all, null);

			// getArguments() must be non-null and hold "id"; otherwise this line throws before
			// anything is set up.
			usernumb = getArguments().getString("id");
			store_house_ptr_frame = (PtrFrameLayout)view.findViewById(R.id.ptr_fangke_one);
			MaterialHeader header = new MaterialHeader(context);

			// The empty view's hint depends on whether the space belongs to the signed-in user
			// ("your space") or to someone else ("his space"). The two branches differ only in
			// that string.
			near_list = (ListView) view.findViewById(R.id.school_fangke_list);

            //给PtrFrameLayout设置各种初始化信息
            if (TextUtils.equals(WXHelper.getUserManage().getCurrentUser().userNum, usernumb)){
                RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))  //设置加载布局
                        .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("还没有人访问你的空间").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))          //设置连接失败布局
                        .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry starts paging over: it empties the list, redraws the empty
                                // adapter, resets pageIndex to 1 and requests the first page
                                // without isClear.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                pageIndex = 1;
                                getNetData(pageSize, pageIndex, false);
                            }
                        }))
                        .register();
            } else {
                RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))  //设置加载布局
                        .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("还没有人访问他的空间").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))          //设置连接失败布局
                        .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                pageIndex = 1;
                                getNetData(pageSize, pageIndex, false);
                            }
                        }))
                        .register();
            }
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			//刷新头的布局
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			//设置效果
			store_house_ptr_frame.setLoadingMinTime(1000);
			//刷新后停留事件
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			//设置刷新头
			store_house_ptr_frame.setHeaderView(header);
			//添加刷新监听
			store_house_ptr_frame.addPtrUIHandler(header);
			// PtrHandler gates pulls and, when a refresh starts, reloads the rows already shown.
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
				    // A refresh asks for page 1 with as many rows as are shown now (at least one page), and passes
				    // isClear true so the response replaces the list. With 40 rows loaded this
				    // sends PageSize 40, PageIndex 1.
				    getNetData(Math.max(list.size(), pageSize),1,true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// A pull is allowed only when the list is scrolled to the top and no list
					// request is in flight.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
							&& !isRefresh;
				}
			});
            //注册DobList,用于加载更多
            dobList = new DobList();

            try {
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Setting isRefresh before loading the next page blocks a pull-to-refresh
                        // until the page arrives.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                //获取网络数据
                initActivityData();
                // isRefresh is still true here only if initActivityData actually sent the request.
                // The offline branch of getNetData clears it and shows the settings view instead,
                // so the loading view must not replace that.
                if (isRefresh){
                    RemindLayoutManager.get(store_house_ptr_frame).showLoading();
                }
                //设置初始化
                initActivitySetUp();
            } catch (NoListViewException e) {
                e.printStackTrace();
            }

		}
		return view;
	}

    /**
     * list must exist before getNetData runs, because the offline branch reads list.size().
     */
    private void initActivityData() {
        isRefresh = true;
        list = new ArrayList<User>();
        getNetData(pageSize,pageIndex,false);
    }

    private void initActivitySetUp() {
		adapter = new FK_StudentFragment.NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}
    /**
     * Sends one page request for the visitor list, or handles being offline. pageCount and pageNum
     * become PageSize and PageIndex. The response handler reads netData.isClear to decide whether
     * to replace the list or append to it.
     */
    private void getNetData(int pageCount, int pageNum,boolean isClear){
        // Offline: with nothing loaded, the settings view is shown; with rows already shown, a
        // toast keeps them visible. Both paths then end the pull header and the load-more footer,
        // so neither stays spinning.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
            return;
        }else{
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserNumb", usernumb); //空间所属用户UserNumb	 String 非空
                // UserType is always 20 in this request, whatever kind of user owns the space.
                jsonObject.put("UserType", 20);//用户类型	Int 可空 //10:教师, 20:学生, 30:家长, 40:其它, 50:客服
                jsonObject.put("PageSize", pageCount);
                jsonObject.put("PageIndex", pageNum);
                GetData.getInstance().getNetData("v1/Visitor.List", jsonObject.toString(), isClear);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 设置监听
     */
	private void initActivityListener() {
		// The row click that opens a user's space is set on fangke_layout inside getView, so this
		// list-level listener does nothing.
		near_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});
	}

	/**
	 * Binds each User in list to a reused row holding the name, role, school, avatar, visit time
	 * and follow button. Each call rebinds every field and listener, because recycled rows carry
	 * the previous user's state.
	 */
	class NearAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ViewHodler holder;
			// ViewHolder pattern: the child views are looked up only when a row is first inflated
			// and are cached on the row's tag after that.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context,R.layout.iteam_fangke, null);
				holder.text_fangke_name = (TextView) convertView.findViewById(R.id.text_fangke_name);//姓名
				holder.text_fangke_time = (TextView) convertView.findViewById(R.id.text_fangke_time);//时间
				holder.text_fangke_school = (TextView) convertView.findViewById(R.id.text_fangke_school);//学校
				holder.img_fangke_img = (ImageView) convertView.findViewById(R.id.img_fangke_img);//图片
				holder.img_fangke_sex = (ImageView) convertView.findViewById(R.id.img_fangke_sex);//性别

				//关注 按钮
				holder.img_fangke_shifou = (ImageView) convertView.findViewById(R.id.fangke_shifou);//图标
				holder.layout_fangke = (LinearLayout) convertView.findViewById(R.id.layout_fangke_guanzhu);//背景

				holder.text_fangke_teach = (TextView) convertView.findViewById(R.id.text_fangke_teach);
				holder.text_shifou = (TextView) convertView.findViewById(R.id.fangke_text_guanzhu);//关注文字

				holder.img_fangke_phone = (ImageView) convertView.findViewById(R.id.img_fangke_phone);//手机号
				holder.text_fangke_juese = (TextView) convertView.findViewById(R.id.text_fangke_juese);//角色
				holder.fangke_layout = (LinearLayout) convertView.findViewById(R.id.fangke_all_layout);//整个布局

				convertView.setTag(holder);
			}else{
				holder = (FK_StudentFragment.ViewHodler)convertView.getTag();
			}

            //显示角色信息
            //学科
            String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
            //年级或者班级
            String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
            System.out.println("====================="+subject+tclass);
            // When GetValueFromKey gives no subject, only the class or grade text is shown;
            // otherwise the subject is appended to it.
            if (subject == null){
                holder.text_fangke_juese.setText(tclass);
            }
            else{
                holder.text_fangke_juese.setText(tclass+subject);
            }
            if (list.get(position).isphone){
                holder.img_fangke_phone.setBackgroundResource(R.drawable.list_icon_phone);
            }else
                holder.img_fangke_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);

            // Types 10, 20 and 30 set both a label and a colour. Types 40 and 50 set only the
            // label, and any other value leaves the row's previous text.
            if (list.get(position).userType == 10){
                holder.text_fangke_teach.setText("教师");
                holder.text_fangke_teach.setTextColor(0xFF4DB631);
            }else if (list.get(position).userType == 20){
                holder.text_fangke_teach.setTextColor(0xFFFD5E43);
                holder.text_fangke_teach.setText("学生");
            }else if (list.get(position).userType == 30){
                holder.text_fangke_teach.setTextColor(0xFFFCAE35);
                holder.text_fangke_teach.setText("家长");
            }else if (list.get(position).userType == 40){
                holder.text_fangke_teach.setText("职工");
            }else if (list.get(position).userType == 50){
                holder.text_fangke_teach.setText("客服");
            }

            holder.text_fangke_school.setText(list.get(position).unit.unitName);
            if (list.get(position).sex == 0) {
                holder.img_fangke_sex.setBackgroundResource(R.drawable.nv);
            }else
                holder.img_fangke_sex.setBackgroundResource(R.drawable.nan);
            //用户姓名字数大于5个的省略
            if (list.get(position).username.length() > 5){
                holder.text_fangke_name.setText(list.get(position).username.substring(0, 5));
            }else
                holder.text_fangke_name.setText(list.get(position).username);

            //图片显示
            Picasso.with(context) //
                    .load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)) //
                    .into(holder.img_fangke_img);

            //空间相关参数
            holder.text_fangke_time.setText(AllRules.getDynamicTime(list.get(position).lastUpdateTime));

            // These values are captured as finals so the click listeners below see this row's user
            // even after the holder is rebound to another position.
            final boolean follow = list.get(position).isCurrentUserFollow;
            final boolean fans = list.get(position).isFollowCurrentUser;
            final String UserNum = list.get(position).userNum;

            holder.fangke_layout.setOnClickListener(new OnClickListener() {  //点击事件，进入该用户的个人空间
                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    i.putExtra("is_follow", follow);
                    i.setClass(context, OthersActivity.class);
                    startActivity(i);
                }
            });

            // The signed-in user gets no follow button on their own row.
            if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
                holder.layout_fangke.setVisibility(View.GONE);
            }else {
                holder.layout_fangke.setVisibility(View.VISIBLE);
            }

            // The four branches depend on follow (the signed-in user follows this visitor) and
            // fans (this visitor follows the signed-in user). When follow is false, the button
            // reads "follow" and sends AddFollow. When follow is true, it reads "cancel" and asks
            // for confirmation before sending CancelFollow. fans only changes the icon shown while
            // following.
            if (follow == false && fans == false){
                holder.layout_fangke.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_add);
                holder.text_shifou.setText("关注");
                holder.text_shifou.setTextColor(Color.WHITE);
                holder.layout_fangke.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // wifi() only shows a toast when the net state is no connection; it
                        // returns nothing, and this handler goes on to build the request.
                        wifi();
                        //点击关注事件
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            // The row's User object is passed with the request; the AddFollow
                            // result is handled in onEventMainThread.
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false,list.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else if (follow == false && fans == true){
                holder.layout_fangke.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_add);
                holder.text_shifou.setText("关注");
                holder.text_shifou.setTextColor(Color.WHITE);
                holder.layout_fangke.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        wifi();
                        //关注
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false,list.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else if (follow == true && fans == true){
                holder.layout_fangke.setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_xianghu);
                holder.text_shifou.setText("取消");
                holder.text_shifou.setTextColor(0xFF818591);
                holder.layout_fangke.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        wifi();
                        //取消关注
                        final Dialog dialog  = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                        View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
                        TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                        TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                        all_ok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UserNumb", UserNum);
                                    GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(),false,list.get(position));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                dialog.dismiss();
                            }
                        });
                        all_diss.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(dialogview);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }
            else if (follow == true && fans == false){
                holder.layout_fangke.setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_guanzhu);
                holder.text_shifou.setText("取消");
                holder.text_shifou.setTextColor(0xFF818591);
                holder.layout_fangke.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        wifi();
                        //取消关注
                        final Dialog dialog  = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                        View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
                        TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                        TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                        all_ok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UserNumb", UserNum);
                                    GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(),false,list.get(position));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        all_diss.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(dialogview);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }

			return convertView;
		}
	}

	/**
	 * Only shows a toast; callers do not branch on the net state after calling it.
	 */
	private void wifi() {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        }
	}
	class ViewHodler{

		private TextView text_fangke_name;//姓名
		private TextView text_fangke_time;//时间
		private TextView text_fangke_school;//学校
		private ImageView img_fangke_img;//图片
		private ImageView img_fangke_sex;//性别
		private ImageView img_fangke_shifou;//关注是否 图标
		private LinearLayout layout_fangke;//关注背景
		private TextView text_fangke_teach;//用户类型
		private TextView text_shifou;//关注是否 文字
		private ImageView img_fangke_phone;//手机号
		private TextView text_fangke_juese;//角色
		private LinearLayout fangke_layout;
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Dispatches every NetBackData by methName. Events for other methods fall through all branches
	 * and are ignored.
	 */
	public void onEventMainThread(NetBackData netData){

		if (netData.methName.equals("v1/Follow.AddFollow")){
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					break;
				default:
					// Any status other than OK is reported as a duplicate-follow message.
					Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
					break;
			}
		}

		else if (netData.methName.equals("v1/Visitor.List")){
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					// isClear comes from a pull refresh. The old rows are dropped only now, when
					// the replacement has arrived, so a failed refresh keeps them on screen.
					if (netData.isClear){
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					HashMap<String, Object> net = (HashMap<String, Object>) netData.data;  //取数据源
					// totalCount arrives as a String and is parsed; a non-numeric value throws
					// NumberFormatException here.
					totalCount = Integer.valueOf((String) net.get("totalCount"));                           //取总条数
					list.addAll((ArrayList<User>) net.get("list"));
					// The empty view is shown only when the whole list is empty after the merge.
					// An empty load-more page added to existing rows keeps the content shown.
					if (list.size() == 0){//list是数据源
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					}
					adapter.notifyDataSetChanged();
					// After a refresh, the next page is derived from the rows now held, rounded up
					// to whole pages, plus one. With 40 rows and pageSize 20 this gives
					// (40+19)/20+1 = 3; with 41 rows it gives 4; with 0 rows it gives 1. After a
					// load-more, the page number simply increases by one.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					dobList.finishLoading();
					break;
				// On a failed list request, all loading indicators stop and the retry view
				// replaces the content, even when rows were already loaded.
				default:
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					break;
			}
		}

		else if (netData.methName.equals("v1/Follow.CancelFollow")){
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					System.out.println("=================123sfddddddd");
					break;
				// Status 102 is reported as not being allowed to unfollow customer service; any
				// other non-OK status gets no message.
				case 102:
					Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here means list and follow results that arrive while the fragment is
		// paused are not delivered to onEventMainThread.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration pairs with the unregister in onPause; registering twice without it would
		// make EventBus throw.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

}
