/*
 * Lists the grades of one grade type and marks the grade chosen earlier; tapping a row returns
 * that grade's id and name as the host activity's result and finishes the activity. The host must
 * build the fragment with arguments holding the type and chosen id, and must call setData with the
 * full grade list before onActivityCreated, which filters that list. Page pause and resume are
 * reported to Baidu statistics.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;

import java.util.ArrayList;

public class GradeInfoFragment extends BaseOneFragment {

    public static final String KEY_TYPE = "type";
    public static final String KEY_CHOOSED_GRADE_ID = "choosed_grade_id";
    private String type;
    private String choosed_grade_id;
    private ListView lv_content;
    private ArrayList<LocalDataUtils.GradeInfo> gradeInfo;
    private ArrayList<LocalDataUtils.GradeInfo> currentGradeInfo;
    /**
     * Grade whose row is marked; starts as a new GradeInfo and is replaced in onActivityCreated
     * when a grade id equals choosed_grade_id.
     */
    private LocalDataUtils.GradeInfo choosedGrade = new LocalDataUtils.GradeInfo();

    private MyAdapter myAdapter;
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments, since the bundle is read without a null
        // check.
        Bundle bundle = getArguments();
        type = bundle.getString(KEY_TYPE);
        choosed_grade_id = bundle.getString(KEY_CHOOSED_GRADE_ID);
    }

    /**
     * Must be called before onActivityCreated; the fragment keeps and reads the passed list
     * itself.
     */
    public void setData(ArrayList<LocalDataUtils.GradeInfo> gradeInfoList){
        this.gradeInfo = gradeInfoList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again if the view is rebuilt, while
        // onActivityCreated still builds a fresh adapter for it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_listview, null);
            lv_content = (ListView) rootView.findViewById(R.id.lv_content);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentGradeInfo = new ArrayList<>();
        // One pass both filters by type and finds the chosen grade in the full list, so if the
        // chosen id belongs to a grade of another type, no row in this list is marked.
        for (int i = 0; i < gradeInfo.size(); i++) {
            if (gradeInfo.get(i).grade_type.equals(type)){
                currentGradeInfo.add(gradeInfo.get(i));
            }
            if (gradeInfo.get(i).grade_id.equals(choosed_grade_id)){
                choosedGrade = gradeInfo.get(i);
            }
        }

        myAdapter = new MyAdapter();
        lv_content.setAdapter(myAdapter);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mark is updated and redrawn before the activity is finished with the result.
                choosedGrade = currentGradeInfo.get(position);
                myAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("gradeID", choosedGrade.grade_id);
                intent.putExtra("gradeName", choosedGrade.grade_name);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return currentGradeInfo.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_dialog_list_2, null);
            }
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            ImageView iv_xuanze = (ImageView) convertView.findViewById(R.id.iv_xuanze);

            // Rows are matched by grade_id. Both branches set visibility and color because
            // recycled rows keep the state of the row they last showed.
            if (currentGradeInfo.get(position).grade_id.equals(choosedGrade.grade_id)) {
                iv_xuanze.setVisibility(View.VISIBLE);
                tv_content.setTextColor(0xffdf3031);
            }else {
                iv_xuanze.setVisibility(View.GONE);
                tv_content.setTextColor(0xff313950);
            }

            tv_content.setText(currentGradeInfo.get(position).grade_name);

            return convertView;
        }
    }

}
