/*
 * Shows the inbox: row 0 is a notice summary and every later row is one user letter. onCreate
 * seeds the list from the cached copy, adding a placeholder notice row when the cache is empty.
 * Each onResume requests "UserLetter.List" and registers on EventBus. The reply rebuilds the list
 * with the notice row first, writes the unread totals to the app-wide status, and refreshes
 * MainActivity's red hints. The list is written back to the cache when the fragment pauses or is
 * hidden. The adapter treats position 0 specially for its icon, badge, time and click target.
 */
package com.cyraro.weixiao30.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.Image.CustomImageView;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.ChartActivity;
import com.cyraro.weixiao30.activity.MainActivity;
import com.cyraro.weixiao30.activity.WangxiaoGGActivity;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.MessageBean;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Status;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseOneFragment {

	private View viewLayout;
	private ListView lv_content;
	/**
	 * Cached copy from the local store; getMsgList must return a mutable list because a
	 * placeholder may be added to it.
	 */
	private List<MessageBean> oldlist;

	private List<MessageBean> list;
	/**
	 * Every request passes this size together with a lastTime of 0.
	 */
	private int pageSize = 100;
	private MessageAdapter myAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		list = new ArrayList<MessageBean>();
		oldlist = NetDataHandler.getMsgList();
		if (oldlist.size() == 0) {
			MessageBean bean = new MessageBean();
			bean.Content = "暂时没有收到任何通知";
			bean.LetterName = "通知";
			bean.NotReadCount = 0;
			// Inserted at index 0 so that row 0 is always the notice row, even offline with an
			// empty cache.
			oldlist.add(0, bean);
		}
		list.addAll(oldlist);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (viewLayout == null) {
			viewLayout = inflater.inflate(R.layout.fragment_message, null);
			lv_content = (ListView) viewLayout.findViewById(R.id.lv_content);
		}
		return viewLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetches early only when the global status reports unread letters or notices; onResume
		// fetches in every case.
		setStatus(WXHelper.wxApplication.getAllStatus());
		initSetUp();
	}

	private void initSetUp() {
		myAdapter = new MessageAdapter();
		lv_content.setAdapter(myAdapter);
	}

	private void getMessageList(int pageSize, long lastTime) {
		GetData.getInstance().getNetData("UserLetter.List",
				GetRequestData.getCollectionList(lastTime, pageSize), false);
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UserLetter.List")) {
			switch (netData.statusCode) {
			// Status 0 shows a no-network toast and keeps the current rows.
			case 0:
				CommonUtil.showToast(getActivity(), "当前无网络");
				break;
			case 1:
				// netData.data must be a list of three items: index 0 an Integer unread-notice
				// count, index 1 the String notice title, index 2 an ArrayList of MessageBean
				// letters; another shape throws ClassCastException.
				list.clear();
				// 解析数据
				@SuppressWarnings("unchecked")
				ArrayList<Object> map = (ArrayList<Object>) netData.data;
				int unitNotiesCount=(Integer)map.get(0);
				String unitNotiesTitle=(String)map.get(1);
				MessageBean messageBean = new MessageBean();
				messageBean.Content = unitNotiesTitle;
				messageBean.LetterName = "通知";
				messageBean.NotReadCount = unitNotiesCount;
				list.addAll((ArrayList<MessageBean>) map.get(2));
				// The notice row is inserted after the letters, pushing them down one place; with
				// 3 letters the list holds 4 rows and the letters sit at positions 1 to 3.
				list.add(0, messageBean);

				myAdapter.notifyDataSetChanged();
				// Sums unread counts over the letters only; the notice count is kept apart.
				// Letters with 2, 0 and 5 unread give userLetter = 7.
				int userLetterCount=0;
				for (MessageBean messageBean2 : (ArrayList<MessageBean>) map.get(2)) {
					userLetterCount+=messageBean2.NotReadCount;
				}
				WXHelper.wxApplication.getAllStatus().userLetter=userLetterCount;
				WXHelper.wxApplication.getAllStatus().unitNotiesCount=unitNotiesCount;
				((MainActivity)getActivity()).setThreeNavRedHint(WXHelper.wxApplication.getAllStatus());
				((MainActivity)getActivity()).setFirstNavRedHint(WXHelper.wxApplication.getAllStatus());
				((MainActivity)getActivity()).setFirstFragmentRedHint(WXHelper.wxApplication.getAllStatus());

				break;
			default:
				CommonUtil.showToast(getActivity(), netData.errorText);
				// Keeps the previous rows and redraws after showing the server's error text.
				myAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder is created only when a row is inflated; recycled rows bring theirs back
			// through the tag.
			if (convertView == null) {// 缓存池有缓存的view就会用缓存的view
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_message, null);
				holder.civ_head_image = (CustomImageView) convertView.findViewById(R.id.civ_head_image);
				holder.iv_xia_heng = (ImageView) convertView.findViewById(R.id.iv_xia_heng);
				holder.iv_to_right_jiantou = (ImageView) convertView.findViewById(R.id.iv_to_right_jiantou);
				holder.tv_message_object = (TextView) convertView.findViewById(R.id.tv_message_object);
				holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
				holder.tv_message_num = (TextView) convertView.findViewById(R.id.tv_message_num);
				holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
				holder.ll_item_side=(LinearLayout) convertView.findViewById(R.id.ll_item_side);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// 顶部特殊处理
			if (position == 0) {
				holder.civ_head_image.setBackgroundColor(Color.TRANSPARENT);
				Picasso.with(getActivity()).
				load(R.drawable.message_tongzhi)
				.into(holder.civ_head_image);
				holder.civ_head_image.setRectAdius(0);
			} else {
				holder.civ_head_image.setBackgroundResource(R.drawable.default_head_image);
				holder.civ_head_image.setRectAdius(6);
				// Loads the letter sender's head image from the server by LetterID, cropped to a
				// 50dp square.
				Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(list.get(position).LetterID,100))
						.resize(UIUtils.dip2px(50), UIUtils.dip2px(50))
						.centerCrop().into(holder.civ_head_image);
			}
			holder.tv_message_object.setText(list.get(position).LetterName);

			holder.tv_message_content.setText(FormateStringUtils.formateString(list.get(position).Content, null));

			if (position == 0) {
				// Row 0 shows a count badge only when unread notices exist and the user is not a
				// manager; 150 shows "99+" and 7 shows "7", otherwise the arrow is shown.
				if (list.get(position).NotReadCount != 0
						&& !WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager) {// 非管理员顶部显示未读的消息数
					if (list.get(position).NotReadCount > 99) {
						holder.iv_to_right_jiantou.setVisibility(View.GONE);
						holder.tv_message_num.setVisibility(View.VISIBLE);
						holder.tv_message_num.setText("99+");
					} else {
						holder.iv_to_right_jiantou.setVisibility(View.GONE);
						holder.tv_message_num.setVisibility(View.VISIBLE);
						holder.tv_message_num.setText(list.get(position).NotReadCount + "");
					}
				}else{// 否则显示右边箭头
					holder.iv_to_right_jiantou.setVisibility(View.VISIBLE);
					holder.tv_message_num.setVisibility(View.GONE);
				}
				holder.tv_message_time.setVisibility(View.GONE);

			} else {// 一般消息
				holder.iv_to_right_jiantou.setVisibility(View.GONE);
				holder.tv_message_time.setVisibility(View.VISIBLE);
				holder.tv_message_time.setText(AllRules.getMessageTime(list.get(position).SendTime));
				// Letter rows hide the badge at zero and cap it at "99+"; for example, 100 unread
				// shows "99+".
				if (list.get(position).NotReadCount == 0) {
					holder.tv_message_num.setVisibility(View.GONE);
				} else if (list.get(position).NotReadCount > 99) {
					holder.tv_message_num.setVisibility(View.VISIBLE);
					holder.tv_message_num.setText("99+");
				} else {
					holder.tv_message_num.setVisibility(View.VISIBLE);
					holder.tv_message_num.setText(list.get(position).NotReadCount + "");
				}
			}
			// Set both ways because a recycled view may have been the last row before.
			if (position == list.size() - 1) {//最后一条取消下划线
				holder.iv_xia_heng.setVisibility(View.GONE);
			} else {
				holder.iv_xia_heng.setVisibility(View.VISIBLE);
			}

			
			
			final String userName = list.get(position).LetterName;//声明变量指向外部，固定值
			final String userNum = list.get(position).LetterID;//声明变量指向外部，固定值

			// Row 0 opens the notice screen; a letter from the current user (LetterID equal to
			// userNum) only shows a toast; any other letter opens ChartActivity with the sender's
			// id and name.
			holder.ll_item_side.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == 0) {
						jumpToWangXiaoGGActivity();
					}else if (userNum .equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
						Toast.makeText(getActivity(), "不能给自己发送私信", Toast.LENGTH_SHORT).show();
					} else{
						Intent i = new Intent(getActivity(),ChartActivity.class);
						i.putExtra("flag", userNum);
						i.putExtra("username", userName);
						i.putExtra("message_tpye", "message_fragment");
						startActivity(i);
					}
				}
			});
			return convertView;
		}
	}

	private void jumpToWangXiaoGGActivity() {
		Intent intent = new Intent(getActivity(), WangxiaoGGActivity.class);
		startActivity(intent);
	}

	/**
	 * Holds child views found once per inflated row so getView skips repeated findViewById calls.
	 */
	class ViewHolder {
		private TextView tv_message_object;//发送对象
		private TextView tv_message_content;//发送内容
		private TextView tv_message_num;// 未读消息数
		private TextView tv_message_time;//发送时间
		private ImageView iv_xia_heng;//下标虚线
		private ImageView iv_to_right_jiantou;//右边箭头
		private CustomImageView civ_head_image;//客户头像
		private LinearLayout ll_item_side;
	}

	// 删除未读消息的方法
	private void DeleteNum(int size) {
		GetData.getInstance().getNetData("Message.MessageStatusInfoViewOperation", GetRequestData.getDeleteMessage(size), false);
	}

	@Override
	public void onPause() {
		super.onPause();//保存列表，下次加载优先显示列表
		NetDataHandler.saveMsgList(list);
		// Pairs with the register in onResume, so list replies are handled only while the fragment
		// is resumed.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			NetDataHandler.saveMsgList(list);
		}
	}

	@Override
	public void onResume() {
		// The request is sent before registering on the bus, and super.onResume runs after both.
		getMessageList(pageSize, 0);
		EventBus.getDefault().register(this);
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Either counter above zero triggers a fetch; with userLetter 0 and unitNotiesCount 3 the list
	 * is still requested.
	 */
	public void setStatus(Status status) {
		if (status.userLetter > 0||status.unitNotiesCount>0) {
			getMessageList(pageSize, 0);
		}
	}
}
