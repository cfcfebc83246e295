/*
 * Edits the set of permission tag strings stored on the article setting in
 * TemporaryData.articleData. onCreate loads the group list and copies the current permissions into
 * the shared tag set. The adapter draws each row's selected state by checking membership in that
 * set. A click on group 0 or 1 replaces the whole set, and the checkboxes in group 2's children
 * add or remove single tags. Done writes the set back and finishes, while back or home first
 * checks the selection and isChange and may ask before leaving.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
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

public class SchoolArticlePermissions extends BaseOneActivity implements View.OnClickListener {

    /**
     * Selected permission tags, read by both adapter views and written by the group and checkbox
     * listeners; group clicks replace the instance rather than clearing it.
     */
    private HashSet<String> tag;
    /**
     * Set by any group click that changes the selection and by every checkbox toggle, so back or
     * home asks whether to save.
     */
    private boolean isChange;
    private AnimatedExpandableListView listView;
    private List<GroupItem> items;
    private ExampleAdapter adapter;
    private TextView bt_complete;
    /**
     * Kept in a field so its own "返回" button listener can dismiss it, since the listener is
     * created before getConfirmDialog returns.
     */
    private Dialog dialog2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityView();
        initActivityData();
        initActivitySetUp();
    }

    // 处理程序返回键的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key never reaches super.onKeyDown here, so the default back handling is
        // replaced by the checks below and the key reports false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = false;
            // A set holding only "61" means group 2 is chosen with no child ticked, so the user is
            // told to pick at least one before leaving instead of being offered a save.
            if (tag.contains("61") && tag.size() == 1) {
                showConfirmDialog2();
            } else {
                if (isChange) {
                    showConfirmDialog();
                } else {
                    exitActivity();
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("完成");
        toolbar.addView(bt_complete, lp);
        bt_complete.setTextColor(Color.WHITE);
    }

    private void initActivityView() {
        setContentView(R.layout.activity_who_visible);
        toolbar.setTitle("权限设置");
        listView = (AnimatedExpandableListView) findViewById(R.id.lv_permissions_group_list);
    }

    private void initActivityData() {
        // Position matters below: group 2 is the one that expands and the one whose indicator
        // follows the "61" tag.
        items = GetValueFromKey.getSchoolArticlPermissionsInfo();
        tag = new HashSet<>();
        // Copies the stored permissions into a new set, so edits stay local until completeChange
        // writes this set back.
        tag.addAll(TemporaryData.articleData.getArticleSetting().getPermissions());
    }

    private void initActivitySetUp() {
        adapter = new ExampleAdapter(this);
        adapter.setData(items);
        listView = (AnimatedExpandableListView) findViewById(R.id.lv_permissions_group_list);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);

        // Opens group 2 on entry when the saved permissions already include "61", so its ticked
        // children are visible.
        if (tag.contains("61")) {
            listView.expandGroupWithAnimation(2);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups 0 and 1 have no children to show, so clicking them just closes group 2;
                // group 2 toggles its own expansion with animation.
                switch (groupPosition) {
                    case 0:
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
                }

                // Group 0 replaces the selection with {"255"} and group 1 with {"0"}, dropping any
                // child tags. Group 2 resets to {"61"} only when "61" is absent, so clicking an
                // already chosen group 2 keeps its ticked children. notifyDataSetChanged redraws
                // indicators and checkboxes from the new set.
                if (groupPosition == 0) {
                    isChange = true;
                    tag = new HashSet<>();
                    tag.add("255");
                    adapter.notifyDataSetChanged();
                } else if (groupPosition == 1) {
                    isChange = true;
                    tag = new HashSet<>();
                    tag.add("0");
                    adapter.notifyDataSetChanged();
                } else if (groupPosition == 2) {
                    if (!tag.contains("61")) {
                        isChange = true;
                        tag = new HashSet<>();
                        tag.add("61");
                    }
                    adapter.notifyDataSetChanged();
                }

                // Done is disabled and dimmed while the set is exactly {"61"}. For example,
                // ticking one child makes the size 2 and re-enables it.
                if (tag.contains("61") && tag.size() == 1) {
                    bt_complete.setEnabled(false);
                    bt_complete.setTextColor(0x44ffffff);
                } else {
                    bt_complete.setEnabled(true);
                    bt_complete.setTextColor(Color.WHITE);
                }
                // Returning true consumes the click, so the list's default expand and collapse
                // does not run on top of the animated handling above.
                return true;
            }
        });

        initActivityListener();
    }

    private void initActivityListener() {
        bt_complete.setOnClickListener(this);

    }

    private void showConfirmDialog() {
        // "不保存" leaves without writing, while "保存" stores the current set through completeChange.
        DialogFactory.getConfirmDialog(this, "提示:", "是否保存修改", "不保存", "保存", new View.OnClickListener() {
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

    private void showConfirmDialog2() {
        // "退出" leaves without saving, and "返回" only closes the dialog so the user can keep
        // choosing.
        dialog2 = DialogFactory.getConfirmDialog(this, "提示:", "请至少选择一个分组", "退出", "返回", new View.OnClickListener() {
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
        this.finish();
    }

    /**
     * Hands the working set to the shared article setting and closes the screen; no check is made
     * here that the set is valid.
     */
    public void completeChange() {
        TemporaryData.articleData.getArticleSetting().setPermissions(tag);
        this.finish();
    }

    @Override
    public boolean onMyClickHome() {
        super.onMyClickHome();
        if (tag.contains("61") && tag.size() == 1) {
            showConfirmDialog2();
        } else {
            if (isChange) {
                showConfirmDialog();
            } else {
                exitActivity();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only bt_complete is given this listener, so this id is the Done button's; other ids
            // are ignored.
            case R.id.tv_toolbar_textview:
                completeChange();
                break;
        }
    }

    /**
     * Draws groups and children from the outer activity's tag set, so any change to that set needs
     * notifyDataSetChanged to show.
     */
    private class ExampleAdapter extends AnimatedExpandableListAdapter {

        private class ChildHolder {
            TextView tv_permissions_group_name;
            CheckBox cb_choose;
        }

        private class GroupHolder {
            TextView tv_permissions_group_name;
            ImageView iv_choosed_state;
        }

        private LayoutInflater inflater;

        private List<GroupItem> items;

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
            // Ids are plain positions, which matches hasStableIds only while the group and child
            // lists keep their order.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder holder;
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
            // Recycled rows still carry the listener bound to their previous item. Removing it
            // before setChecked stops the stale listener from setting isChange or adding or
            // removing the wrong tag while the row is rebound.
            holder.cb_choose.setOnCheckedChangeListener(null);
            if (tag.contains(item.tag)) {
                holder.cb_choose.setChecked(true);
            } else {
                holder.cb_choose.setChecked(false);
                holder.cb_choose.invalidate();
            }

            // Each toggle edits the shared tag set in place and updates Done with the same
            // {"61"}-only rule as group clicks. The group indicators are not refreshed here.
            holder.cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isChange = true;
                    if (isChecked) {
                        tag.add(item.tag);
                    } else {
                        tag.remove(item.tag);
                    }
                    if (tag.contains("61") && tag.size() == 1) {
                        bt_complete.setEnabled(false);
                        bt_complete.setTextColor(0x44ffffff);
                    } else {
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
            // The indicator shows when the group's own tag is in the set.
            if (tag.contains(item.tag)) {
                holder.iv_choosed_state.setVisibility(View.VISIBLE);
            } else {
                holder.iv_choosed_state.setVisibility(View.GONE);
            }

            // Group 2 is also marked whenever "61" is present, regardless of its item tag. For
            // example, with {"61","x"} its indicator stays visible while groups 0 and 1 stay
            // hidden.
            if (tag.contains("61") && groupPosition == 2) {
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
            // Child rows must be selectable for their checkboxes to take clicks inside the
            // expandable list.
            return true;
        }

    }
}
