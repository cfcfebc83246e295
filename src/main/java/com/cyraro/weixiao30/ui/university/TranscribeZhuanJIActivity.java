/*
 * Runs the album recording setup screen, where the user enters a title, picks up to three tags,
 * sets whether comments are allowed and, depending on the university type, the listening scope,
 * then submits. Requests go out through UnivHttpManager, and their results come back as
 * NetBackData events that onEventMainThread dispatches by method name. Screen state is shared with
 * the TranscribeHelper singleton, which holds the album ID, title, scope and comment flag. In edit
 * mode the album details and the tag list are requested together, and the chosen tags are matched
 * from whichever response arrives second. A successful submit stores the result in the helper and
 * opens TranscribeListActivity.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;
import com.cyraro.weixiao30.ui.university.help.EventManager;
import com.cyraro.weixiao30.ui.university.help.TranscribeHelper;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivTextWatcher;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.AddTagDialog;
import com.cyraro.weixiao30.view.MySwitchButton;
import com.cyraro.weixiao30.view.SpotsDialog;
import com.cyraro.weixiao30.view.TitleBar;
import com.cyraro.weixiao30.view.tagview.Tag;
import com.cyraro.weixiao30.view.tagview.TagListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 专辑录制页
 *
 */
public class TranscribeZhuanJIActivity extends UnivBaseActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private TitleBar titleBar;
    private TagListView tagCloudLinkView;
    private MySwitchButton switchButton;
    private Button btn_add_tag;
    private Button btn_next;
    private RelativeLayout rl_tran_scope;
    private EditText edt_tran_name;
    private TextView tv_scope;
    private LinearLayout ll_state;

    private TranscribeHelper transcribeHelper;
    private String tranTitle;//专辑名称
    private AddTagDialog addTagDialog;
    /**
     * Every tag known to the user: the server list plus tags created here. The add-tag dialog
     * shows this list, and album label IDs are matched against it.
     */
    private List<Tag> allMyTags = new ArrayList<>();
    /**
     * Tags attached to the album. The add button hides at three, which caps the selection at
     * three.
     */
    private List<Tag> chooseTags = new ArrayList<>();
    /**
     * Created on each Next press and dismissed only by the OperatorLecture result handler.
     */
    private SpotsDialog loadingDialog;
    public static final String TYPE = "type";//类型
    public static final String ZHUANJIID = "zhuanjiID";//专辑id
    public static final String INTENT_SCOPE = "tranScope";//收听范围
    public static final String INTENT_SCOPE_TYPE = "tranScopeType";//收听范围类型
    /**
     * Comma-separated label IDs from the album details, for example "3,7", used by setNetDataTag.
     */
    private String courseLabelID;//当前专辑标签id
    public static final int TYPE_ADD = 1;//添加
    public static final int TYPE_EDIT = 2;//编辑
    /**
     * Holds the one user-created tag waiting for an ID; the InsertCourseLabel handler completes
     * whatever tag is held here when the response arrives.
     */
    private Tag newTag;//新标签
    private String LectureID;//专辑id
    /**
     * Read from the intent in initData and checked by the label-list handler to decide whether to
     * match saved tags.
     */
    private int type;//1-add;2-edit

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tran_zhuanji;
    }

    @Override
    public void initView() {
        // The helper is initialised before the instance is fetched; this screen then reads and
        // writes its scope, comment flag, ID and title.
        TranscribeHelper.init(this);
        // Registration lets onEventMainThread receive network results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        transcribeHelper = TranscribeHelper.getInstance();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("录制").setLeftText(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitActivity();
                    }
                }
        );

        tagCloudLinkView = (TagListView) findViewById(R.id.tag);
        // Delete mode lets chosen tags be removed from the view; the removal is handled by the
        // delete listener set in initListener.
        tagCloudLinkView.setDeleteMode(true);

        switchButton = (MySwitchButton) findViewById(R.id.mswith_can_discuss);
        //初始状态为允许评论
        switchButton.setOnCheckedChangeListener(this);
        // The listener is attached before setChecked, so any state change from this call reaches
        // transcribeHelper through onCheckedChanged.
        switchButton.setChecked(true);

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        btn_add_tag = (Button) findViewById(R.id.btn_add_tag);
        btn_add_tag.setOnClickListener(this);

        rl_tran_scope = (RelativeLayout) findViewById(R.id.rl_tran_scope);
        rl_tran_scope.setOnClickListener(this);

        edt_tran_name = (EditText) findViewById(R.id.edt_tran_name);
        tv_scope = (TextView) findViewById(R.id.tv_scope);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        addTagDialog = AddTagDialog.createDialog(this);//标签选择dialog
        addTagDialog.setTagSelectListener(new AddTagDialog.TagSelectListener() {
            @Override
            public void onTagSelected(Tag tag, int position) {//点击选择某个标签
                KLog.d(position + "选中" + tag.toString());
                //如标签是来自网络的
                if (!TextUtils.isEmpty(tag.getID())) {
                    for (int i = 0; i < chooseTags.size(); i++) {
                        if (chooseTags.get(i).getID().equals(tag.getID())) {
                            return;
                        }
                    }
                    chooseTags.add(tag);
                    refreshTagView();
                } else {//标签为新增的
                    newTag = tag;
                    UnivHttpManager.getInstance(TranscribeZhuanJIActivity.this).addTags(tag.getLabelName());
                }
            }
        });
        //删除标签
        addTagDialog.setTagDelListener(new AddTagDialog.TagDelListener() {
            @Override
            public void onTagDel(Tag tag, int position) {
                //请求删除标签
                UnivHttpManager.getInstance(TranscribeZhuanJIActivity.this)
                        .delLabel(tag.getID(), position);
            }
        });

        //无状态次布局
        RemindLayoutManager.getDefaultLayout(this, ll_state, "您还没有录制课程", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns initData, which reissues the details request (edit mode) and the
                // tag list request.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // A missing extra falls back to TYPE_ADD, so only an explicit TYPE_EDIT loads existing
        // details.
        type = getIntent().getIntExtra(TYPE, TYPE_ADD);
        if (type == TYPE_EDIT) {
            LectureID = getIntent().getStringExtra(ZHUANJIID);
            // The loading state is shown first; if the call reports false, retry replaces it at
            // once. Otherwise loading stays until the GetTeacherLecture result arrives.
            boolean b = UnivHttpManager.getInstance(this).getZhuanjiDetails(LectureID);
            RemindLayoutManager.get(ll_state).showLoading();
            if (!b) {
                RemindLayoutManager.get(ll_state).showRetry();
            }
        }
        //拉取标签数据
        UnivHttpManager.getInstance(this).getTags();
        // University type 1 hides the scope row; every other value keeps it.
        switch (UnivMainActivity.univType) {
            case 1:
                rl_tran_scope.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        tagCloudLinkView.setOnTagSelectListener(new TagListView.OnTagSelectListener() {
            @Override
            public void onTagSelected(Tag tag, int position) {
                KLog.d(position + "选中" + tag.toString());
            }
        });


        //删除标签
        tagCloudLinkView.setOnTagDeleteListener(new com.cyraro.weixiao30.view.tagview.TagListView.OnTagDeleteListener() {
            @Override
            public void onTagDeleted(Tag tag, int position) {
                KLog.d(position + "删除" + tag.toString());
                chooseTags.remove(tag);
                tagCloudLinkView.removeTag(tag);//标签列表删除
                // Checked after removal, so the button hides only if three tags remain. For
                // example, deleting one of three leaves two and shows the button again.
                if (chooseTags.size() == 3) {
                    btn_add_tag.setVisibility(View.GONE);
                } else {
                    btn_add_tag.setVisibility(View.VISIBLE);
                }
            }
        });
        edt_tran_name.addTextChangedListener(new UnivTextWatcher(edt_tran_name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scope label is re-read from transcribeHelper every time the screen resumes,
        // including on return from the scope screen opened by rl_tran_scope.
        refreshSocpeView();
    }


    /**
     * 刷新标签显示
     */
    private void refreshTagView() {
        if (chooseTags != null && chooseTags.size() > 0) {
            // The whole chosen list is passed each time rather than only the new tag.
            tagCloudLinkView.addTags(chooseTags, true);//标签列表添加
        }
        // With three tags the add button becomes INVISIBLE, keeping its layout space; any other
        // count shows it.
        if (chooseTags.size() == 3) {
            btn_add_tag.setVisibility(View.INVISIBLE);
        } else {
            btn_add_tag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新收听范围 v
     */
    private void refreshSocpeView() {
        //类型
        if (transcribeHelper.getTranScopeType() == 1) {
            // Scope type 1 means public to everyone and 0 means public within the school; any
            // other value leaves the previous text unchanged.
            tv_scope.setText("所有人公开");
        } else if (transcribeHelper.getTranScopeType() == 0) {
            tv_scope.setText("校内公开");
        }
    }

    /**
     * EventBus delivers each network result here on the main thread. The first if-chain handles
     * label loading and creation, and a separate second chain handles deletion, submission and
     * details, so every event is tested against both.
     */
    public void onEventMainThread(final NetBackData netData) {
        if (netData.methName.equals("v1/UnivCourseConfig.GetCourseLabelList")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // isClear makes a fresh load replace the list instead of appending duplicates.
                    if (netData.isClear) {
                        allMyTags.clear();
                    }
                    allMyTags.addAll((ArrayList<Tag>) netData.data);
                    // The details and tag-list requests race. If details arrived first,
                    // courseLabelID is set but allMyTags was empty, so matching is redone here.
                    // The empty check avoids matching twice.
                    if (type == TYPE_EDIT && chooseTags.size() == 0) {
                        setNetDataTag();
                    }
                    break;
                default:
                    break;
            }
        } else if (netData.methName.equals("v1/UnivOperatorConfig.InsertCourseLabel")) {//添加标签
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    //取出标签ID
                    String id = JSONObject.parseObject((String) netData.data).getString("ID");
                    // Giving the tag its server ID lets the duplicate check and deletion, which
                    // both compare by ID, work for it later.
                    newTag.setID(id);
                    KLog.i("添加成功");
                    allMyTags.add(newTag);
                    chooseTags.add(newTag);
                    refreshTagView();
                    break;
                default:
                    KLog.i("添加失败");
                    CommonUtil.showToast(this, "标签添加失败");
                    break;
            }
        }

        if (netData.methName.equals("v1/UnivOperatorConfig.DelLabel")) {//删除标签
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    String result = (String) netData.data;
                    KLog.e("netData.data" + netData.data.toString());
                    KLog.e("result" + result);
                    // The server string "1" means success; any other string is shown to the user
                    // as the message.
                    if (result.equals("1")) {
                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                        KLog.e("netData.tag" + netData.tag);
                        // Index 0 carries the position as a string and index 1 carries the label
                        // ID.
                        if (netData.tag.size() > 0) {
                            String sPosition = (String) netData.tag.get(0);
                            int position = Integer.parseInt(sPosition);
                            String LabelID = (String) netData.tag.get(1);
                            delTag(position, LabelID);
                        }
                    } else {
                        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else if (netData.methName.equals("v1/UnivOperatorConfig.OperatorLecture")) {//新增课程
            // The dialog is dismissed and Next re-enabled before the status is checked, so both
            // success and failure unlock the button.
            loadingDialog.dismiss();
            btn_next.setClickable(true);
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    EventManager.getInstance().refreshMyZhuanJi();
                    //获取返回数据
                    UnivZhuanJi univZhuanJi = (UnivZhuanJi) netData.data;
                    // Keeping the returned ID in the helper makes later Next presses send this ID
                    // to OperatorLecture. The title and tags stored alongside it are for the next
                    // screen.
                    transcribeHelper.setID(univZhuanJi.getID());
                    transcribeHelper.setTranTitle(tranTitle);
                    transcribeHelper.setChooseTags(chooseTags);
                    //跳转到专辑录制页
                    Intent intent = new Intent(TranscribeZhuanJIActivity.this, TranscribeListActivity.class);
                    startActivity(intent);
                    break;
                default:
                    Toast.makeText(this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (netData.methName.equals("v1/UnivCourseConfig.GetTeacherLecture")) {
            // GetTeacherLecture results are handled here only when their first tag is
            // "getZhuanjiDetails"; the first album in the returned list is used.
            if ("getZhuanjiDetails".equals(netData.tag.get(0))) { //专辑详情
                switch (netData.statusCode) {
                    case Constant.NET_BACK_OK:
                        RemindLayoutManager.get(ll_state).showContent();
                        UnivZhuanJi univZhuanJi = ((List<UnivZhuanJi>) netData.data).get(0);
                        KLog.i("univZhuanJi" + univZhuanJi.toString());
                        transcribeHelper.setID(univZhuanJi.getID());
                        tranTitle = univZhuanJi.getLectureName();
                        edt_tran_name.setText(tranTitle);
                        transcribeHelper.setTranTitle(tranTitle);
                        transcribeHelper.setTranScopeType(univZhuanJi.getIsOutside());
                        transcribeHelper.setTranScopeText(univZhuanJi.getListenRight());
                        // Only IsCanComment 1 allows comments; any other value disallows them.
                        if (univZhuanJi.getIsCanComment() == 1) {
                            transcribeHelper.setCanDiscuss(true);
                        } else {
                            transcribeHelper.setCanDiscuss(false);
                        }
                        // Setting the switch can fire onCheckedChanged, which writes the same
                        // value back into the helper.
                        switchButton.setChecked(transcribeHelper.getCanDiscuss());
                        refreshSocpeView();
                        courseLabelID = univZhuanJi.getCourseLabelID();//标签
                        // Matches against whatever allMyTags holds now. If the tag list has not
                        // arrived yet, the label-list handler repeats the matching.
                        setNetDataTag();
                        break;
                    default:
                        RemindLayoutManager.get(ll_state).showRetry();
                        break;
                }
            }
        }
    }

    /**
     * 设置网络的标签的显示
     */
    private void setNetDataTag() {
        // A null or empty ID string adds nothing. With "3,7", every tag in allMyTags whose ID is
        // "3" or "7" is appended to chooseTags, in allMyTags order.
        if (!TextUtils.isEmpty(courseLabelID)) {
            String[] arr = courseLabelID.split(",");
            List<String> paths = Arrays.asList(arr);
            for (int i = 0; i < allMyTags.size(); i++) {
                if (paths.contains(allMyTags.get(i).getID())) {
                    chooseTags.add(allMyTags.get(i));
                }
            }
            if (chooseTags.size() > 0) {
                refreshTagView();
            }
        }
    }

    /***
     * 删除对应position的标签
     * @param position
     * @param LabelID
     */
    private void delTag(int position, String LabelID) {
        //如果position与返回的allMyTag里面的实体类的id是不一样的，则遍历删除
        if (!allMyTags.get(position).getID().equals(LabelID)) {
            for (int i = 0; i < allMyTags.size(); i++) {
                if (allMyTags.get(i).getID().equals(LabelID)) {
                    allMyTags.remove(i);
                    break;
                }
            }
        } else {//删除正确，则只删除对应的position里的
            allMyTags.remove(position);
        }
        for (int i = 0; i < chooseTags.size(); i++) {
            if (LabelID.equals(chooseTags.get(i).getID())) {
                // remove(i) returns the removed tag, which is then taken off the view. The add
                // button is shown because the count is now below three.
                tagCloudLinkView.removeTag(chooseTags.remove(i));
                btn_add_tag.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The dialog receives the updated list so the deleted tag disappears from it.
        addTagDialog.setAllMyTags(allMyTags, true);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Only the comment switch is handled; its state is mirrored into transcribeHelper,
            // which the submit reads.
            case R.id.mswith_can_discuss:
                if (isChecked) {
                    transcribeHelper.setCanDiscuss(true);
                } else {
                    transcribeHelper.setCanDiscuss(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_tag://添加标签
                // The dialog is refilled with the current allMyTags each time it opens.
                addTagDialog.setAllMyTags(allMyTags).show();
                break;
            case R.id.rl_tran_scope://选择收听范围
                Intent intent = new Intent(TranscribeZhuanJIActivity.this, TranscribeScopeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_next://下一步
                // Three checks run in order: the title must be non-empty, at most 15 characters (a
                // 16-character title is rejected) and have at least one tag. The first failure
                // shows a toast and stops.
                tranTitle = edt_tran_name.getText().toString();
                if (TextUtils.isEmpty(tranTitle)) {
                    Toast.makeText(this, "请添加专辑标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tranTitle.length() > 15) {
                    Toast.makeText(this, "标题文字不超过15个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                KLog.d("专辑名称" + tranTitle);
                if (chooseTags.size() == 0) {
                    Toast.makeText(this, "请设置课程标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                KLog.d("专辑标签" + chooseTags.toString());
                if (transcribeHelper.getCanDiscuss()) {
                    KLog.d("允许评论");
                } else {
                    KLog.d("不允许评论");
                }
                if (transcribeHelper.getTranScopeType() == 1) {
                    KLog.d("收听范围类型-所有人" + transcribeHelper.getTranScopeList().toString());
                } else {
                    KLog.d("收听范围类型-校内公开" + transcribeHelper.getTranScopeList().toString());
                }
                // The scope type is sent as a string, for example 1 becomes "1", together with the
                // helper's ID and scope list.
                UnivHttpManager.getInstance(this).OperatorLecture(transcribeHelper.getID(), tranTitle, chooseTags,
                        transcribeHelper.getCanDiscuss(),
                        String.valueOf(transcribeHelper.getTranScopeType()),
                        transcribeHelper.getTranScopeList());
                // Next stays unclickable and the dialog stays up until the OperatorLecture handler
                // runs, so the album cannot be submitted twice meanwhile.
                btn_next.setClickable(false);
                loadingDialog = DialogFactory.getLoadingDialog(this, "加载中", false);
                loadingDialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            // Returning true consumes the back key, so leaving always goes through the
            // confirmation dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity() {
        // The first button gets a null listener; only the second button's listener finishes the
        // activity.
        DialogFactory.getConfirmDialog(this, getString(R.string.info),
                getString(R.string.tran_exit),
                getString(R.string.cancel), getString(R.string.ok),
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TranscribeZhuanJIActivity.this.finish();
                    }
                }
        ).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
