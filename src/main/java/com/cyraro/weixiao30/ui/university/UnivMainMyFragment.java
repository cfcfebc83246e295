/*
 * Shows the "my" page as four sub-tabs (course, discussion, collection and listening) held in this
 * fragment's own child fragment manager. onCreateView inflates the layout, wires the tab clicks
 * and calls initView, which restores or creates the four children by tag and picks the starting
 * tab from the tutor flag stored for UnivMainActivity.univType. setTabSelection hides every added
 * child and shows the selected one, adding it on first use; onClick only changes currentTabIndex
 * and calls it again.
 */
package com.cyraro.weixiao30.ui.university;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseFragment;
import com.cyraro.weixiao30.ui.university.help.UnivPreferences;

public class UnivMainMyFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Typed as plain Fragment so that both UnivMySonFragment (built with 1, 2 or 3) and
     * UnivMyDiscussionFragment fit, whether freshly built or restored by findOrUse.
     */
    private Fragment courseFragment,discussFragment,collectFragment,listenerFragment;
    // 碎片管理器
    private FragmentManager fragmentManager;
    /**
     * Selected sub-tab, 0 to 3; initView overwrites it with 0 or 1 from the tutor flag each time
     * the view is created.
     */
    private int currentTabIndex=0;
    private TextView tv_univ_course,tv_univ_discuss,tv_univ_collect,tv_univ_listener;
    private LinearLayout ll_univ_course,ll_univ_discuss,ll_univ_collect,ll_univ_listener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The view returned by the base class is ignored; this method returns its own inflated
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.fragment_univ_my, container,false);
        ll_univ_course= (LinearLayout) view.findViewById(R.id.ll_univ_course);
        ll_univ_discuss= (LinearLayout) view.findViewById(R.id.ll_univ_discuss);
        ll_univ_collect= (LinearLayout) view.findViewById(R.id.ll_univ_collect);
        ll_univ_listener= (LinearLayout) view.findViewById(R.id.ll_univ_listener);

        tv_univ_course= (TextView) view.findViewById(R.id.tv_univ_course);
        tv_univ_discuss= (TextView) view.findViewById(R.id.tv_univ_discuss);
        tv_univ_collect= (TextView) view.findViewById(R.id.tv_univ_collect);
        tv_univ_listener= (TextView) view.findViewById(R.id.tv_univ_listener);
        ll_univ_course.setOnClickListener(this);
        ll_univ_discuss.setOnClickListener(this);
        ll_univ_collect.setOnClickListener(this);
        ll_univ_listener.setOnClickListener(this);
        // Must run after the views are found, because setTabSelection recolours the tab labels.
        initView();
        return view;
    }
    private void initView() {
        // The child manager keeps these sub-tabs apart from the activity's fragments and holds any
        // restored children that findOrUse picks up by tag.
        fragmentManager=getChildFragmentManager();
        // Each tag must match the one in the matching add call in setTabSelection; otherwise a
        // restored child is missed and a second copy is added.
        courseFragment=findOrUse("univ_my_course", UnivMySonFragment.getInstance(1));
        discussFragment=findOrUse("univ_my_discuss", UnivMyDiscussionFragment.getInstance(1, ""));
        collectFragment=findOrUse("univ_my_collect", UnivMySonFragment.getInstance(2));
        listenerFragment=findOrUse("univ_my_listener", UnivMySonFragment.getInstance(3));
        // The flag is read once per view creation. Example: for a non-tutor the course tab is GONE
        // and the index becomes 1, so the discussion list opens first.
        if (UnivPreferences.getInstance().isTutor(UnivMainActivity.univType)) {
            ll_univ_course.setVisibility(View.VISIBLE);
            currentTabIndex=0;
        }else {
            ll_univ_course.setVisibility(View.GONE);
            currentTabIndex=1;
        }
        setTabSelection(true);
    }
    /**
     * The caller builds the fresh argument before the lookup, so a new instance is constructed
     * even when a tagged one is found and returned instead.
     */
    private Fragment findOrUse(String tag, Fragment fresh) {
        Fragment existing=fragmentManager.findFragmentByTag(tag);
        return existing!=null?existing:fresh;
    }
    /**
     * 每个tab页对应的下标。0我的课程，1我的讨论，2我的收藏，3我的暗听，
     * @param rightNow true 使用commit提交，false 使用commitAllowingStateLoss提交
     */
    private void setTabSelection(boolean rightNow){
        clearSelection();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        // Example: tapping ll_univ_collect sets index 2, hides whichever children are added, then
        // adds collectFragment under "univ_my_collect" on first use and shows it. An index outside
        // 0 to 3 shows nothing.
        switch (currentTabIndex) {
        case 0:
            tv_univ_course.setTextColor(getResources().getColor(R.color.hong_one));
            // The null fallbacks use the same arguments as initView, so a rebuilt tab gets the
            // same setup.
            if (courseFragment==null) {
                courseFragment=UnivMySonFragment.getInstance(1);
            }
            if (!courseFragment.isAdded()) {
                fragmentTransaction.add(R.id.univ_frame, courseFragment, "univ_my_course");
            }
            fragmentTransaction.show(courseFragment);
            break;
        case 1:
            tv_univ_discuss.setTextColor(getResources().getColor(R.color.hong_one));
            if (discussFragment==null) {
                discussFragment=UnivMyDiscussionFragment.getInstance(1, "");
            }
            if (!discussFragment.isAdded()) {
                fragmentTransaction.add(R.id.univ_frame, discussFragment, "univ_my_discuss");
            }
            fragmentTransaction.show(discussFragment);
            break;
        case 2:
            tv_univ_collect.setTextColor(getResources().getColor(R.color.hong_one));
            if (collectFragment==null) {
                collectFragment=UnivMySonFragment.getInstance(2);
            }
            if (!collectFragment.isAdded()) {
                fragmentTransaction.add(R.id.univ_frame, collectFragment, "univ_my_collect");
            }
            fragmentTransaction.show(collectFragment);
            break;
        case 3:
            tv_univ_listener.setTextColor(getResources().getColor(R.color.hong_one));
            if (listenerFragment==null) {
                listenerFragment=UnivMySonFragment.getInstance(3);
            }
            if (!listenerFragment.isAdded()) {
                fragmentTransaction.add(R.id.univ_frame, listenerFragment, "univ_my_listener");
            }
            fragmentTransaction.show(listenerFragment);
            break;
        }
        // Every caller passes true, so commit() is used; it throws if state has already been
        // saved.
        if (rightNow)
            fragmentTransaction.commit();
        else
            fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * 重置所有tab的文字颜色
     */
    private void clearSelection(){
        tv_univ_course.setTextColor(getResources().getColor(R.color.black_one));
        tv_univ_discuss.setTextColor(getResources().getColor(R.color.black_one));
        tv_univ_collect.setTextColor(getResources().getColor(R.color.black_one));
        tv_univ_listener.setTextColor(getResources().getColor(R.color.black_one));
    }
    /**
     * 将所有的Fragment都置为隐藏状态
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only children already added are hidden; tabs never opened stay out of the transaction.
        if (courseFragment!= null&&courseFragment.isAdded()) {
            transaction.hide(courseFragment);
        }
        if (discussFragment != null&&discussFragment.isAdded()) {
            transaction.hide(discussFragment);
        }
        if (collectFragment!=null&&collectFragment.isAdded()) {
            transaction.hide(collectFragment);
        }
        if (listenerFragment!=null&&listenerFragment.isAdded()) {
            transaction.hide(listenerFragment);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onClick(View v) {
        // A GONE view takes no taps, so when the course tab is hidden only indices 1 to 3 are
        // reachable here.
        switch (v.getId()) {
        case R.id.ll_univ_course:
            currentTabIndex=0;
            setTabSelection(true);
            break;
        case R.id.ll_univ_discuss:
            currentTabIndex=1;
            setTabSelection(true);
            break;
        case R.id.ll_univ_collect:
            currentTabIndex=2;
            setTabSelection(true);
            break;
        case R.id.ll_univ_listener:
            currentTabIndex=3;
            setTabSelection(true);
            break;
        }
    }
}
