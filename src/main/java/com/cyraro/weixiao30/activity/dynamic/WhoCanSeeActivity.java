/*
 * Lets the user pick who can see a post, shown as three expandable groups whose choice is kept as
 * a set of tag strings. The set starts as a copy of TemporaryData.tag; tapping group 0 or 1
 * replaces it with "255" or "0", and tapping group 2 replaces it with "36", whose child checkboxes
 * then add or remove their own tags. The completion button and the exit paths all read the same
 * rule: a set holding only "36" means group 2 was chosen with no child, so completing is blocked.
 * The set is written back only by completeChange.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.AnimatedExpandableListView;
import com.cyraro.weixiao30.view.CheckBox;

import java.util.HashSet;
import java.util.List;

public class WhoCanSeeActivity extends BaseOneActivity implements
		View.OnClickListener {

	private AnimatedExpandableListView listView;
	private List<GetValueFromKey.GroupItem> items;
	private ExampleAdapter adapter;
	/**
	 * Holds the current choice; the adapter reads this field on every bind and inside each
	 * checkbox listener, so replacing the object in the group listener is seen everywhere.
	 */
	private HashSet<String> tag;
	private boolean isChange;// 点击返回时 判断是否有修改
	private TextView bt_complete;
	private Dialog dialog2;
	private Intent activityIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityView();
		initActivityData();
		initActivitySetUp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not called for back, so the default back handling does not run and
		// the activity closes only through the dialogs or exitActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断选中是是否为空 如果为空 显示弹系 仅提示
			if (tag.contains("36") && tag.size() == 1) {
				showConfirmDialog2();
				return false;
			}
			// 判断是否有修改
			if (isChange) {
				showConfirmDialog();
				return false;
			} else {
				exitActivity();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// 绑定按钮
		bt_complete = (TextView) LayoutInflater.from(this).inflate(
				R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("完成");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(0xffffffff);
	}

	// 初始化页面布局
	private void initActivityView() {
		setContentView(R.layout.activity_who_visible);
		toolbar.setTitle("权限设置"); // 设置标题内容
		listView = (AnimatedExpandableListView) findViewById(R.id.lv_permissions_group_list);
	}

	// 初始化页面数据
	private void initActivityData() {
		items = GetValueFromKey.getPermissionsInfo();
		tag = new HashSet<>();
		// Copying keeps edits off TemporaryData.tag, so leaving without saving discards them.
		tag.addAll(TemporaryData.tag);
	}

	// 初始化控件设置
	private void initActivitySetUp() {
		adapter = new ExampleAdapter(this);
		adapter.setData(items);
		listView = (AnimatedExpandableListView) findViewById(R.id.lv_permissions_group_list);
		listView.setAdapter(adapter);
		// In order to show animations, we need to use a custom click handler
		// for our ExpandableListView.
		listView.setGroupIndicator(null);// 去掉图标
		// 当tag 里面包含36 时，展开第三组
		if (tag.contains("36")) {
			listView.expandGroupWithAnimation(2);
		}
		// Returning true from this listener suppresses the stock expand and collapse, so group 2
		// opens and closes only through the animated calls; groups 0 and 1 have no children and
		// just fold group 2 away.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				switch (groupPosition) {
				case 0:
					if (listView.isGroupExpanded(2)) {
						listView.collapseGroupWithAnimation(2);
					}
					break;
				case 1:

					if (listView.isGroupExpanded(2)) {
						listView.collapseGroupWithAnimation(2);
					}
					break;
				case 2:
					if (listView.isGroupExpanded(2)) {
						listView.collapseGroupWithAnimation(2);
					} else {
						listView.expandGroupWithAnimation(2);
					}

					break;
				default:
					break;
				}
				// 根据点击的分组重新设置tag
				if (groupPosition == 0) {
					isChange = true;
					tag.clear();
					tag.add("255");
					adapter.notifyDataSetChanged();
				} else if (groupPosition == 1) {
					isChange = true;
					tag.clear();
					tag.add("0");
					adapter.notifyDataSetChanged();
				} else if (groupPosition == 2) {
					// Re-tapping group 2 keeps the checked children; only a switch from another
					// group resets the set to {"36"}.
					if (!tag.contains("36")) {// 如果还没被选中 就加入
						isChange = true;
						tag = new HashSet<>();
						tag.add("36");
					}
					adapter.notifyDataSetChanged();
				}
				// Same empty-state rule as the back handler: the button is disabled and dimmed to
				// a translucent white until a child of group 2 is checked.
				if (tag.contains("36") && tag.size() == 1) {
					bt_complete.setEnabled(false);
					bt_complete.setTextColor(0x44ffffff);
				} else {
					bt_complete.setEnabled(true);
					bt_complete.setTextColor(0xffffffff);
				}
				return true;
			}

		});
		initActivityListener();
	}

	private void initActivityListener() {
		bt_complete.setOnClickListener(this);
	}

	/**
	 * The left button leaves without saving; the right one saves through completeChange.
	 */
	private void showConfirmDialog() {
		DialogFactory.getConfirmDialog(WhoCanSeeActivity.this, "提示:",
				"是否保存修改", "不保存", "保存", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitActivity();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						completeChange();
					}

				}).show();
	}

	/**
	 * Kept in a field so the "back" button listener can dismiss this same dialog; "exit" leaves
	 * without saving.
	 */
	private void showConfirmDialog2() {
		dialog2 = DialogFactory.getConfirmDialog(WhoCanSeeActivity.this, "提示:",
				"请至少选择一个分组", "退出", "返回", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitActivity();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog2.dismiss();
					}

				});
		dialog2.show();
	}

	private void exitActivity() {
		finish();
	}

	private static class GroupHolder {
		ImageView iv_choosed_state;
		TextView tv_permissions_group_name;
	}

	private static class ChildHolder {
		TextView tv_permissions_group_name;
		CheckBox cb_choose;
	}

	/**
	 * Binds the group list and reads and writes the activity's tag set, so check marks and
	 * checkboxes always reflect that set.
	 */
	private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		private LayoutInflater inflater;

		private List<GetValueFromKey.GroupItem> items;

		public ExampleAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<GetValueFromKey.GroupItem> items) {
			this.items = items;
		}

		@Override
		public GetValueFromKey.ChildItem getChild(int groupPosition,
				int childPosition) {
			return items.get(groupPosition).items.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which meets hasStableIds only because the item list is not
			// reordered while shown.
			return childPosition;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final GetValueFromKey.ChildItem item = getChild(groupPosition,
					childPosition);
			if (convertView == null) {
				ChildHolder holder = new ChildHolder();
				convertView = inflater.inflate(R.layout.item_who_visible_list2,
						parent, false);
				holder.tv_permissions_group_name = (TextView) convertView
						.findViewById(R.id.tv_permissions_group_name);
				holder.cb_choose = (CheckBox) convertView
						.findViewById(R.id.cb_choose);
				convertView.setTag(holder);
			}
			ChildHolder holder = (ChildHolder) convertView.getTag();
			holder.tv_permissions_group_name.setText(item.title);
			// Detaching the old listener first keeps the setChecked below from firing a recycled
			// view's listener, which would mark a change and edit the set for the wrong item.
			holder.cb_choose.setOnCheckedChangeListener(null);
			// 设置初始选中状态是根据 取得对象tag 是否在 hashset tag 中,如果在则选中,如果不在则不选中
			if (tag.contains(item.tag)) {
				holder.cb_choose.setChecked(true);
			} else {
				holder.cb_choose.setChecked(false);
				holder.cb_choose.invalidate();
			}
			holder.cb_choose
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Any toggle counts as a change, even one that restores the original
							// state.
							isChange = true;
							if (isChecked) {
								// 检测到自己没选自己时将自己加入hashset
								tag.add(item.tag);
							} else {
								// 当叉掉自己时,将自己从hashset 中移除
								tag.remove(item.tag);
							}
							// Toggling a child re-runs the empty-state rule, so unchecking the
							// last child disables completion again.
							if (tag.contains("36") && tag.size() == 1) {
								bt_complete.setEnabled(false);
								bt_complete.setTextColor(0x44ffffff);
							} else {
								bt_complete.setEnabled(true);
								bt_complete.setTextColor(0xffffffff);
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
		public GetValueFromKey.GroupItem getGroup(int groupPosition) {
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GetValueFromKey.GroupItem item = getGroup(groupPosition);
			GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.item_who_visible_list,
						parent, false);
				holder.tv_permissions_group_name = (TextView) convertView
						.findViewById(R.id.tv_permissions_group_name);
				holder.iv_choosed_state = (ImageView) convertView
						.findViewById(R.id.iv_choosed_state);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.tv_permissions_group_name.setText(item.title);
			// The mark shows when the group's own tag is in the set, for example "255" for group
			// 0.
			if (tag.contains(item.tag)) {
				holder.iv_choosed_state.setVisibility(View.VISIBLE);
			} else {
				holder.iv_choosed_state.setVisibility(View.GONE);
			}
			// Group 2 is also marked while "36" is present, whatever its own tag is.
			if (tag.contains("36") && groupPosition == 2) {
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

	public void completeChange() {
		// 保存选中的分组tag 并返回之前的页面
		TemporaryData.tag = tag;
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_null, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMyClickHome() {
		super.onMyClickHome();
		// 判断选中是是否为空 如果为空 显示弹系 仅提示
		if (tag.contains("36") && tag.size() == 1) {
			showConfirmDialog2();
			return true;
		}
		// 判断是否有修改
		if (isChange) {
			showConfirmDialog();
			return true;
		} else {
			exitActivity();
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The completion button is matched by its view id, so clicks from other views fall to the
		// default branch.
		case R.id.tv_toolbar_textview:
			completeChange();
			break;
		default:
			break;
		}
	}
}
