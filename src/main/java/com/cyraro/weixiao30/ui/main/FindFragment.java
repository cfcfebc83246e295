/*
 * Builds the discovery screen: a fixed set of rows that each open an activity, plus a block of
 * rows built from the current user's items list, each of which opens All_AboutActivity with that
 * item's title and URL. The layout is inflated once and cached in viewLayout, so the row listeners
 * and the item rows are set up only on the first onCreateView. While the fragment is resumed,
 * messageListener is registered with MessageManager, and its status callbacks switch the
 * dynamic-row indicator between a text hint and an arrow through setVisibleHint.
 */
package com.cyraro.weixiao30.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.listener.MessageListener;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.ui.activity.All_AboutActivity;
import com.cyraro.weixiao30.ui.activity.ChaxunActivity;
import com.cyraro.weixiao30.ui.activity.NearActivity;
import com.cyraro.weixiao30.ui.activity.ScanActivity;
import com.cyraro.weixiao30.ui.activity.SearchUserActivity;
import com.cyraro.weixiao30.ui.activity.WeekActivity;
import com.cyraro.weixiao30.ui.base.BaseRxFragment;
import com.cyraro.weixiao30.ui.common.WebViewActivity;
import com.cyraro.weixiao30.ui.dynamic.DynamicActivity;
import com.cyraro.weixiao30.ui.find.Find_ZiyuanActivity;
import com.cyraro.weixiao30.ui.find.WeiXiaoPaiHangActivity;
import com.cyraro.weixiao30.ui.shufa.SFCourseActivity;

import java.util.ArrayList;

/**
 * 描述：发现界面
 */
public class FindFragment extends BaseRxFragment implements View.OnClickListener {

    private LinearLayout layout_school, layout_star, layout_ziyuan, layout_paihang, layout_dasai, layout_unniversity, find_search_friend;
    private LinearLayout layout_shufa, layout_saomiao, layout_fujin, ll_query_score, find_shan_jian;
    private LinearLayout ll_dynamic_item;
    /**
     * Root view kept across onCreateView calls, so the fragment reuses one inflated hierarchy
     * instead of inflating again.
     */
    private View viewLayout;
    private TextView tv_dynamic_hint_num, tv_dynamic_hint;
    private ImageView iv_dynamic_jiantou;
    private ImageView  iv_heng_shang,iv_heng_xia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every lookup and listener below runs only when viewLayout is still null, so a later
        // onCreateView returns the same hierarchy and the item rows as they were first built.
        if (viewLayout == null) {
            // Inflating with a null parent means the root element's layout_ attributes from the
            // XML are not applied.
            viewLayout = inflater.inflate(R.layout.fragment_find, null);

            layout_school = (LinearLayout) viewLayout
                    .findViewById(R.id.find_layout_school);
            layout_school.setOnClickListener(this);
            layout_star = (LinearLayout) viewLayout
                    .findViewById(R.id.find_layout_star);
            layout_star.setOnClickListener(this);
            layout_paihang = (LinearLayout) viewLayout
                    .findViewById(R.id.find_layout_paihang);
            layout_paihang.setOnClickListener(this);
            layout_shufa = (LinearLayout) viewLayout
                    .findViewById(R.id.find_layout_shufa);
            layout_shufa.setOnClickListener(this);
            layout_ziyuan = (LinearLayout) viewLayout
                    .findViewById(R.id.find_layout_ziyuan);
            layout_ziyuan.setOnClickListener(this);
            layout_dasai = (LinearLayout) viewLayout
                    .findViewById(R.id.find_layout_dasai);
            layout_dasai.setOnClickListener(this);

            tv_dynamic_hint_num = (TextView) viewLayout.findViewById(R.id.tv_dynamic_hint_num);
            tv_dynamic_hint = (TextView) viewLayout.findViewById(R.id.tv_dynamic_hint);
            iv_dynamic_jiantou = (ImageView) viewLayout.findViewById(R.id.iv_dynamic_jiantou);

            ll_query_score = (LinearLayout) viewLayout.findViewById(R.id.ll_query_score);
            ll_query_score.setOnClickListener(this);

            layout_fujin = (LinearLayout) viewLayout
                    .findViewById(R.id.find_fujin);
            layout_fujin.setOnClickListener(this);
            layout_saomiao = (LinearLayout) viewLayout
                    .findViewById(R.id.find_serch);
            layout_saomiao.setOnClickListener(this);

            find_search_friend = (LinearLayout) viewLayout
                    .findViewById(R.id.find_search_friend);
            find_search_friend.setOnClickListener(this);

            find_shan_jian = (LinearLayout) viewLayout.findViewById(R.id.find_shan_jian);
            find_shan_jian.setOnClickListener(this);

            ll_dynamic_item = (LinearLayout) viewLayout.findViewById(R.id.ll_dynamic_item);

            iv_heng_shang= (ImageView) viewLayout.findViewById(R.id.iv_heng_shang);
            iv_heng_xia= (ImageView) viewLayout.findViewById(R.id.iv_heng_xia);

            // The item block and both image views are shown only when the user's items list is
            // non-null and has at least one entry; a null or empty list hides all three, and
            // initItem is not called.
            if(WXHelper.getUserManage().getCurrentUser().items!=null&&WXHelper.getUserManage().getCurrentUser().items.size()>0){
                ll_dynamic_item.setVisibility(View.VISIBLE);
                iv_heng_shang.setVisibility(View.VISIBLE);
                iv_heng_xia.setVisibility(View.VISIBLE);
                initItem();
            }else{
                ll_dynamic_item.setVisibility(View.GONE);
                iv_heng_shang.setVisibility(View.GONE);
                iv_heng_xia.setVisibility(View.GONE);
            }
        }


        return viewLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks MessageManager to push status to its registered listeners; onResume does the same
        // right after adding messageListener.
        MessageManager.getInstance().notifyAllStatus();
    }

    /**
     * Fills ll_dynamic_item with one inflated row per entry in the current user's items, in list
     * order. Each row shows the item's icon, loaded by Picasso from webico, and its webtitle. Each
     * row is added full width with wrap-content height.
     */
    private void initItem() {
        // Clears earlier rows first, so a repeated call does not add duplicates.
        ll_dynamic_item.removeAllViews();
        final ArrayList<Item> items = WXHelper.getUserManage().getCurrentUser().items;
        for(int i=0;i<items.size();i++){
            // The anonymous listener can only capture an effectively final variable, so the loop
            // index is copied into k for use at click time.
            final int k=i;
            View view = View.inflate(getActivity(), R.layout.item_find_fragment, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView web_img = (ImageView) view.findViewById(R.id.web_img);
            TextView web_name = (TextView) view.findViewById(R.id.web_name);
            LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            Picasso.with(getActivity()).load(items.get(i).webico).into(web_img);
            web_name.setText(items.get(i).webtitle);
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The entry titled "网校大赛" sends fixed extras instead of its own title and URL.
                    // Every other entry passes type "three" with its title and URL.
                    if (items.get(k).webtitle.equals("网校大赛")) {
                        intent.putExtra("school_type","tow");
                        intent.putExtra("school_flag","school_name");
                        intent.putExtra("school_url","school_url");
                    } else {
                        intent.putExtra("school_type","three");
                        intent.putExtra("school_flag",items.get(k).webtitle);
                        intent.putExtra("school_url",items.get(k).weburl);
                    }
                    // The extras set above are read by All_AboutActivity under the keys
                    // school_type, school_flag and school_url.
                    intent.setClass(getActivity(), All_AboutActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            ll_dynamic_item.addView(view, lp);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles only the fixed rows that registered this fragment as listener in onCreateView. Item
     * rows use their own listeners from initItem. The two WebViewActivity cases differ only in the
     * "from" constant they pass.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_layout_school:
                Intent intent = new Intent(getActivity(), DynamicActivity.class);
                startActivity(intent);
                break;
            case R.id.find_layout_star:
                Intent intent2 = new Intent();
                intent2.setClass(this.getActivity(), WeekActivity.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.find_layout_paihang:
                Intent intent1 = new Intent();
                intent1.setClass(this.getActivity(), WeiXiaoPaiHangActivity.class);
                getActivity().startActivity(intent1);
                break;
            case R.id.find_layout_dasai:
                Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
                intent3.putExtra("from",WebViewActivity.WANG_XIAO_DA_SAI);
                startActivity(intent3);
                break;
            case R.id.find_search_friend:
                Intent s = new Intent();
                s.setClass(getActivity(), SearchUserActivity.class);
                startActivity(s);
                break;
            case R.id.find_fujin:
                Intent m = new Intent();
                m.setClass(getActivity(), NearActivity.class);
                startActivity(m);
                break;
            case R.id.find_serch:
                Intent n = new Intent();
                n.setClass(getActivity(), ScanActivity.class);
                startActivity(n);
                break;
            case R.id.find_shan_jian:
                Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                intent4.putExtra("from",WebViewActivity.SHAN_JIAN_FEN_XIANG);
                startActivity(intent4);
                break;
            case R.id.find_layout_shufa:
                Intent intent5 = new Intent();
                intent5.setClass(this.getActivity(), SFCourseActivity.class);
                getActivity().startActivity(intent5);
                break;
            case R.id.find_layout_ziyuan:
                Intent intent6 = new Intent();
                intent6.setClass(this.getActivity(), Find_ZiyuanActivity.class);
                getActivity().startActivity(intent6);
                break;
            case R.id.ll_query_score:
                Intent intent8 = new Intent(getActivity(), ChaxunActivity.class);
                getActivity().startActivity(intent8);
                break;
        }
    }

    /**
     * Shows exactly one of the three views depending on num. 0 shows only the arrow, and -1 shows
     * only the text hint. Any other value shows only the count text: 5 gives "5", and 150 gives
     * "99+".
     */
    public void setVisibleHint(int num, TextView hint_num, TextView hint, ImageView jian_tou) {

        if (num == 0) {
            jian_tou.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);
            hint_num.setVisibility(View.GONE);
        } else if (num == -1) {
            jian_tou.setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            hint_num.setVisibility(View.GONE);
        } else {
            jian_tou.setVisibility(View.GONE);
            hint.setVisibility(View.GONE);
            hint_num.setVisibility(View.VISIBLE);
            if (num <= 99) {
                hint_num.setText(num + "");
            } else if (num > 99) {
                hint_num.setText("99+");
            }
        }
    }

    /**
     * Registered in onResume and removed in onPause, so status changes update the hint views only
     * while the fragment is resumed.
     */
    private MessageListener messageListener = new MessageListener() {

        @Override
        public void onMessageReceived() {
        }

        @Override
        public void onStatusChange(int TypeID, Status status) {
            // Any single flag is enough. For example, diggCount 2 with all other fields zero or
            // false gives true, so setVisibleHint(-1, ...) shows the text hint and hides the
            // arrow; when all are zero or false, the arrow is shown instead.
            boolean showRedDot = status.followFeedStatus
                    || status.diggCount > 0 || status.commentCount > 0
                    || status.atCommentCount > 0 || status.atFeedCount > 0;

            if (showRedDot) {
                setVisibleHint(-1, tv_dynamic_hint_num, tv_dynamic_hint, iv_dynamic_jiantou);
            } else {
                setVisibleHint(0, tv_dynamic_hint_num, tv_dynamic_hint, iv_dynamic_jiantou);
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Baidu statistics page session that StatService.onResume starts.
        StatService.onPause(this);
        // Unregisters so MessageManager stops calling into this fragment's views while it is
        // paused.
        MessageManager.getInstance().removeMessageListener(messageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The listener is added before notifyAllStatus so that it receives the current status as
        // soon as the fragment resumes.
        MessageManager.getInstance().addMessageListener(messageListener);
        MessageManager.getInstance().notifyAllStatus();
    }
    /**
     * One dynamic row's data. initItem loads webico as the icon and shows webtitle as the label,
     * and the click handler compares webtitle with a fixed title and otherwise passes weburl as
     * school_url.
     */
    public static class Item {
        public String webico;
        public String webtitle;
        public String weburl;
    }
}
