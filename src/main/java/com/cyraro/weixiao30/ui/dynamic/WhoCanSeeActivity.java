/*
 * Lets the user pick who can see a post by editing a working copy of the shared tag set in
 * TemporaryData. Choosing group 0 or 1 replaces the set with "255" or "0". Choosing group 2
 * expands it and puts in "36", and its child checkboxes then add or remove their own tags. The
 * Complete button writes the copy back and finishes, and back or home asks first when the copy has
 * changed. While the set is exactly {"36"}, Complete is disabled and leaving is questioned.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.here.GetValueFromKey.ChildItem;
import com.cyraro.weixiao30.utils.here.GetValueFromKey.GroupItem;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.AnimatedExpandableListView;
import com.cyraro.weixiao30.view.AnimatedExpandableListView.AnimatedExpandableListAdapter;
import com.cyraro.weixiao30.view.CheckBox;

import java.util.HashSet;
import java.util.List;

/**
 * Both leaving paths, back key and home, share one three-way check, and the group click and
 * checkbox listeners share one enable check, so a rule change must be made in each copy.
 */
public class WhoCanSeeActivity extends BaseOneActivity implements OnClickListener {
	private TextView bt_complete;
	private AnimatedExpandableListView listView;
	private ExampleAdapter adapter;
	private List<GroupItem> items;
	private Intent activityIntent;
	private boolean isChange;
	private Dialog dialog2;
	// 分组权限的标签
	private HashSet<String> tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityView();
		initActivityData();
		// Setup runs after the data step because the adapter and the initial expansion read items
		// and tag.
		initActivitySetUp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Exactly {"36"} means group 2 was chosen with no child checked, so the user is
			// prompted to pick a group instead of saving.
			if (tag.contains("36") && tag.size() == 1) {
				showConfirmDialog2();
			} else if (isChange) {
				showConfirmDialog();
			} else {
				this.exitActivity();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		
		Toolbar.LayoutParams lp = super.getLpToolbarRight(45, 35);
		bt_complete.setText("完成");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
	}

	private void initActivityView() {
		setContentView(R.layout.activity_who_visible);
		toolbar.setTitle("权限设置");
				
		listView = (AnimatedExpandableListView) findViewById(R.id.lv_permissions_group_list);
	}

	/**
	 * The copy keeps the original set unchanged if the user leaves without saving.
	 */
	private void initActivityData() {
		items = GetValueFromKey.getPermissionsInfo();
		
		tag = new HashSet<String>();
		tag.addAll(TemporaryData.tag);
	}

	private void initActivitySetUp() {
		adapter = new ExampleAdapter(this);
		adapter.setData(items);
		listView = (AnimatedExpandableListView) findViewById(R.id.lv_permissions_group_list);
		listView.setAdapter(adapter);
		
		listView.setGroupIndicator(null);
		// A saved selection containing "36" opens group 2 at start so its checked children are
		// visible; this needs at least three groups.
		if(tag.contains("36")){
			listView.expandGroupWithAnimation(2);
		}
		listView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				switch (groupPosition) {
				case 2:
					if (listView.isGroupExpanded(2)) {
						listView.collapseGroupWithAnimation(2);
					} else {
						listView.expandGroupWithAnimation(2);
					}
					break;
				case 0:
				case 1:
					// Picking another group folds group 2 away, since its child choices no longer
					// apply after the set is replaced.
					if(listView.isGroupExpanded(2))
						listView.collapseGroupWithAnimation(2);
					break;
				}
				
				if(groupPosition == 0){
					isChange = true;
					tag.clear();
					tag.add("255");
					adapter.notifyDataSetChanged();
				}else if(groupPosition == 1){
					isChange = true;
					tag.clear();
					tag.add("0");
					adapter.notifyDataSetChanged();
				}else if(groupPosition == 2){
					// Clicking group 2 again when "36" is already present keeps the existing child
					// selections instead of resetting them.
					if(!tag.contains("36")){
						isChange = true;
						tag = new HashSet<String>();
						tag.add("36");
					}
					adapter.notifyDataSetChanged();
				}
				
				// Complete is enabled only when the set is not exactly {"36"}, e.g. {"36","x"} is
				// enabled and {"36"} is disabled.
				if(tag.contains("36") && tag.size() == 1){
					bt_complete.setEnabled(false);
					bt_complete.setTextColor(0x44FFFFFF);
				}else{
					bt_complete.setEnabled(true);
					bt_complete.setTextColor(Color.WHITE);
				}
				
				// Returning true consumes the click, so the list's default expand/collapse does
				// not also run on top of the animated calls above.
				return true;
			}
		});
		
		// bt_complete must already exist here, from addViewToToolbar, or this call fails on a null
		// reference.
		initActivityListener();
	}
	
	private void initActivityListener() {
		bt_complete.setOnClickListener(this);
	}
	
	private void showConfirmDialog() {
		DialogFactory.getConfirmDialog(this, "提示:", "是否保存修改",
											"不保存", "保存", 
											new OnClickListener() {
												public void onClick(View v) {
													exitActivity();
												}
											},
											new OnClickListener() {
												public void onClick(View v) {
													completeChange();
												}
											}).show();
	}
	
	private void showConfirmDialog2() {
		// The dialog is kept in a field so the second button's listener can dismiss this same
		// instance.
		dialog2 = DialogFactory.getConfirmDialog(this, "提示:", "请至少选择一个分组",
				"退出", "返回",
				new OnClickListener() {
					public void onClick(View v) {
						exitActivity();
					}
				},
				new OnClickListener() {
					public void onClick(View v) {
						dialog2.dismiss();
					}
				});
		dialog2.show();
	}
	
	private void exitActivity() {
		finish();
	}
	
	public void completeChange() {
		// Publishes the working set by assigning its reference; no copy is made.
		TemporaryData.tag = tag;
		finish();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// 空菜单
		this.getMenuInflater().inflate(R.menu.menu_null, menu);
	   return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Home follows the same three-way decision as the back key.
	 */
	@Override
	public boolean onMyClickHome() {
		super.onMyClickHome();
		if (tag.contains("36") && tag.size() == 1) {
			showConfirmDialog2();
		} else if (isChange) {
			showConfirmDialog();
		} else {
			this.exitActivity();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the Complete text view is registered with this listener, so this case is the only
		// click path.
		case R.id.tv_toolbar_textview:{
			completeChange();
			break;
		}
		default:
			break;
		}
	}
	

	/**
	 * Binds the groups and children from GetValueFromKey to rows whose check state is read from
	 * the activity's current tag set on every bind.
	 */
	private class ExampleAdapter extends AnimatedExpandableListAdapter {
		private List<GroupItem> items;
		private LayoutInflater inflater;

		public ExampleAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<GroupItem> items) {
			this.items = items;
		}

		@Override
		public ChildItem getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).items.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Positions serve as ids; hasStableIds holds only while the item list is not
			// reordered.
			return childPosition;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
			final ChildItem item = getChild(groupPosition, childPosition);
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = inflater.inflate(R.layout.item_who_visible_list2, parent, false);
				holder.tv_permissions_group_name = (TextView) convertView.findViewById(R.id.tv_permissions_group_name);
				holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			holder.tv_permissions_group_name.setText(item.title);
			// The old listener is cleared first so that setting the state of a recycled row does
			// not fire it and change tag for an item the row no longer shows.
			holder.cb_choose.setOnCheckedChangeListener(null);
			if(tag.contains(item.tag)){
				holder.cb_choose.setChecked(true);
			}
			else{
				holder.cb_choose.setChecked(false);
				// The CheckBox is a custom view from this app, so the redraw is requested
				// explicitly after unchecking.
				holder.cb_choose.invalidate();
			}
			holder.cb_choose.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Any checkbox toggle marks the selection as changed, even if toggled back.
					isChange =true;
					if(isChecked){
						tag.add(item.tag);
					}
					else{
						tag.remove(item.tag);
					}
					
					// Same enable rule as the group click: unchecking the last child leaves {"36"}
					// and disables Complete.
					if(tag.contains("36") && tag.size() == 1){
						bt_complete.setEnabled(false);
						bt_complete.setTextColor(0x44FFFFFF);
					}else{
						bt_complete.setEnabled(true);
						bt_complete.setTextColor(Color.WHITE);
					}
				}
				
			});
			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			return items.get(groupPosition).items.size();
		}

		@Override
		public GroupItem getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder;
			GroupItem item = getGroup(groupPosition);
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.item_who_visible_list, parent, false);
				holder.tv_permissions_group_name = (TextView) convertView.findViewById(R.id.tv_permissions_group_name);
				holder.iv_choosed_state = (ImageView) convertView.findViewById(R.id.iv_choosed_state);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.tv_permissions_group_name.setText(item.title);
			// A group shows its check mark when its own tag is in the set.
			if(tag.contains(item.tag))
				holder.iv_choosed_state.setVisibility(View.VISIBLE);
			else
				holder.iv_choosed_state.setVisibility(View.GONE);
			
			// Group 2 is also marked whenever "36" is present, whatever its own item tag is.
			if(tag.contains("36") && groupPosition == 2){
				holder.iv_choosed_state.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
	}

	/**
	 * Holders cache row subviews in the view tag so recycled rows skip the findViewById lookups.
	 */
	private static class GroupHolder {
		ImageView iv_choosed_state;
		TextView tv_permissions_group_name;
	}
	
	private static class ChildHolder {
		CheckBox cb_choose;
		TextView tv_permissions_group_name;
	}

	
}
