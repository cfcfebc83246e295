/*
 * Lists the classes of the current user's unit and, for users with the matching rights, opens a
 * chosen class either for approval or for its detail page. onCreateView inflates the layout once,
 * attaches the adapter and a RemindLayoutManager placeholder whose retry click calls Tongji again,
 * and then starts the first load. Tongji either reports that there is no connection or sends a
 * "v1/UnitClass.List" request through GetData. The reply comes back later as a NetBackData event,
 * which onEventMainThread receives only between onResume and onPause, and its classes are appended
 * to the list that the adapter reads.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.grade.ClassAcuditActivity;
import com.cyraro.weixiao30.ui.grade.ClassDetailActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
@SuppressWarnings({ "static-access", "unchecked" })
public class SchoolClassFragment extends Fragment implements OnClickListener{

	// Kept across onCreateView calls, so the list, adapter and loaded rows survive when the
	// fragment's view is destroyed and created again.
	private View view;
	private Context context;
	private ListView create_class_list;
	// Backing data for ClassAdapter. Only onEventMainThread adds to it, and nothing here ever
	// clears it.
	private List<ClassList> list;
	private ClassAdapter adapter;
	private LinearLayout layout_no;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A cached view can still be attached to the previous container. Detaching it first avoids
    	// the "child already has a parent" IllegalStateException when the framework adds it again.
    	// This path sends no new request.
    	if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
        	view = inflater.inflate(R.layout.school_class, null);
        	create_class_list = (ListView) view.findViewById(R.id.create_class_list);
			list = new ArrayList<ClassList>();
			adapter = new ClassAdapter();	
	        create_class_list.setAdapter(adapter);
	        layout_no = (LinearLayout) view.findViewById(R.id.layout_no);
	        
			
			// Wraps the list with empty, content and settings states. The empty state shows this
			// text, and its click repeats the request.
			RemindLayoutManager.getDefaultLayout(getActivity(), create_class_list, "您的学校还没有创建过班级",new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Tongji();
				}
			});
			Tongji();
        }
        return view;
    }
    private void Tongji() {
    	// When offline with some classes already shown, only a toast appears and the rows stay
    	// visible. When nothing has been loaded, the settings state takes the list's place
    	// instead.
    	if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
    		if(list.size() > 0){
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}else {
				RemindLayoutManager.get(create_class_list).showSetting();

			}
		}else {
    	JSONObject jsonObject = new JSONObject();
    	try {
			// The request body is {"UnitID": <unit id>}. Any exception while building or sending
			// it, such as a missing current user, is only printed, and no request goes out.
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			// Returns nothing. The answer comes back as a NetBackData event whose methName is this
			// same string.
			GetData.getInstance().getNetData(
					"v1/UnitClass.List",
					jsonObject.toString(), false
							);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
    	
	}
    class ClassAdapter extends BaseAdapter {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are recycled: the holder is created once per inflated row, stored in its
			// tag and reused after that.
			ViewHolder hodle = null;
			if (convertView == null) {
				hodle = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.iteam_class,null);
				hodle.text_class_name = (TextView) convertView.findViewById(R.id.iteam_class_name);
				hodle.layout_class_layout = (LinearLayout) convertView
						.findViewById(R.id.iteam_class_layout);
				hodle.iteam_class_is = (TextView) convertView
						.findViewById(R.id.iteam_class_is);
				hodle.img_class_title = (ImageView) convertView
						.findViewById(R.id.img_class_title);
				convertView.setTag(hodle);	
			} else {
				hodle = (ViewHolder) convertView.getTag();
			}
			// Without a logo URL, the pending Picasso load is cancelled so that an image requested
			// for the row's earlier position cannot land on top of the default class icon.
			if(!TextUtils.isEmpty(list.get(position).classlogo)){
				Picasso.with(getActivity()).load(list.get(position).classlogo).into(hodle.img_class_title);
			}else {
				Picasso.with(getActivity()).cancelRequest(hodle.img_class_title);
				hodle.img_class_title.setImageBitmap(null);
				hodle.img_class_title.setBackgroundResource(R.drawable.class_icon);
			}
			hodle.text_class_name.setText(list.get(position).classname);
			// Classes with isadd false get the pending-review badge. The else branch must hide it,
			// or a recycled row would keep a badge from its earlier class.
			if(list.get(position).isadd == false){
				
				hodle.iteam_class_is.setVisibility(View.VISIBLE);
				hodle.iteam_class_is.setText("待我审核");
				hodle.iteam_class_is.setTextColor(getActivity().getResources().getColor(R.color.school_class));		
				hodle.iteam_class_is.setBackgroundResource(R.drawable.my_school_l);
			}else {
				hodle.iteam_class_is.setVisibility(View.GONE);
			}
			
	        hodle.layout_class_layout.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// Two click routes. A class that is not added and not joined opens the audit
					// screen, but only for users with classManage or userNum "001", and the host
					// activity then finishes. An added class opens its detail page for "001",
					// isManager or classManage users. Any other combination does nothing.
					if (list.get(position).isadd == false && list.get(position).ismember == false && 
							(WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage ||
									WXHelper.getUserManage().getCurrentUser().userNum.equals("001"))) {
						Intent myschool = new Intent();
						myschool.setClass(getActivity(), ClassAcuditActivity.class);
						myschool.putExtra("class_name", list.get(position).classname);
						myschool.putExtra("class_id", list.get(position).classnumber);
						myschool.putExtra("class_id_ok", list.get(position).id);
						// Started from the activity, so the result for request code 555 goes to
						// the activity's onActivityResult, not to this fragment.
						getActivity().startActivityForResult(myschool, 555);
						getActivity().finish();
						
					}else if((WXHelper.getUserManage().getCurrentUser().userNum.equals("001") || 
							WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager || 
							WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage) 
							&& list.get(position).isadd){
						Intent myschool = new Intent();
						myschool.setClass(getActivity(), ClassDetailActivity.class);
						myschool.putExtra("class_name", list.get(position).classname);
						myschool.putExtra("class_id", list.get(position).classnumber);
						myschool.putExtra("class_id_ok", list.get(position).id);
						// ismember is sent as the string "true" or "false".
						myschool.putExtra("class_is_add", list.get(position).ismember+"");
						myschool.putExtra("join_class_Photo", list.get(position).classlogo);
						myschool.putExtra("class_join", "one");
						getActivity().startActivityForResult(myschool, 555);
					}
				}
			});
			return convertView;
		}
	}
    class ViewHolder {
		ImageView img_class_title;
		TextView  text_class_name;
		TextView iteam_class_is;
		LinearLayout layout_class_layout;
	}
	@Override
	public void onClick(View arg0) {
	}
	@Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume. A reply posted while the fragment is paused is
        // not delivered here.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
    // EventBus calls this on the main thread because of the onEventMainThread method name, so
    // touching views here is allowed.
    public void onEventMainThread(NetBackData netData) {
    	
    	// Every NetBackData posted on the default bus reaches this method, so replies to other
    	// requests are filtered out by method name.
    	if(netData.methName.equals("v1/UnitClass.List")){
			 switch (netData.statusCode) {
			 case Constant.NET_BACK_OK:
				 RemindLayoutManager.get(create_class_list).showContent();
				 ArrayList<ClassList> lists = (ArrayList<ClassList>) netData.data;
	 			 // Replies are appended, not swapped in. With an empty list and a reply of 3
	 			 // classes, the count becomes 3 and layout_no is hidden. A reply of 0 classes to
	 			 // an empty list shows the empty state.
	 			 list.addAll(lists);
					adapter.notifyDataSetChanged(); 
					if (list.size() == 0) {
						RemindLayoutManager.get(create_class_list).showEmpty();
						 return;
					}
					layout_no.setVisibility(View.GONE);
				  break;

				default:
					// Any status other than NET_BACK_OK also shows the empty state, with its retry
					// click.
					RemindLayoutManager.get(create_class_list).showEmpty();
					break;
			 }
		}
    	
    }
}
