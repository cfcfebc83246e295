/*
 * Shows one lecture album received through the intent: title, labels, tutor photo, like count,
 * collect state, the album's course list and an image banner for the chosen course. initData
 * registers on the EventBus and asks UnivHttpManager for the courses; the reply arrives later in
 * onEventMainThread, which matches it by method name and first tag, fills list and rebuilds the
 * adapter. Tapping a course that has audio records playPosition, starts playVoiceView and rebuilds
 * the banner from that course's comma-separated image URLs through setPic. The string is kept in
 * imageContent for the full-screen viewer. Lifecycle callbacks pause or cancel the audio and stop
 * or restart banner turning, and onDestroy unregisters from the EventBus.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.loopingviewpager.ConvenientBanner;
import com.bigkoo.loopingviewpager.ConvenientBanner.Transformer;
import com.bigkoo.loopingviewpager.LoppingData;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.UnivCourseAdapter;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivCourse;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity;
import com.cyraro.weixiao30.ui.university.help.EventManager;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivRemindLayoutManager;
import com.cyraro.weixiao30.utils.common.DensityUtil;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.PlayVoiceView;
import com.cyraro.weixiao30.view.SpotsDialog;
import com.cyraro.weixiao30.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnivCourseContentActivity extends UnivBaseActivity implements OnClickListener {
	private TitleBar titleBar;
	private PlayVoiceView playVoiceView;
	private RelativeLayout ll_tutor, rl_state;
	private ListView lv_course;
	private TextView tv_course_title, tv_collect, tv_course_label,
			tv_tutor_name, tv_tutor_duty, tv_zhuanji_like;
	private ImageView img_tutor_photo, img_showbig;
	private LinearLayout ll_univ_zhuanji, ll_univ_tutor;
	private UnivZhuanJi univZhuanJi;
	private List<UnivCourse> list = new ArrayList<UnivCourse>();
	private UnivCourseAdapter zhuanJiAdapter;
	/**
	 * Index into list of the course last chosen for playback; it starts at 0, so sharing before
	 * any tap refers to the first course.
	 */
	private int playPosition=0;
	private ConvenientBanner cb_vp_list;
	private List<LoppingData> imageList;
	private SpotsDialog downDialog;
	/**
	 * Sent with the course list request and compared with the first tag of each NetBackData, so
	 * replies to other requests for the same method are ignored.
	 */
	private String tag="UnivCourseContentActivity";
	/**
	 * Raw comma-separated image string of the selected course; it is assigned only in the item
	 * click handler, and toPic splits it again.
	 */
	private String imageContent;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_univ_course_content;
	}

	@Override
	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("课程内容").setRightText("分享", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String CourseID="";
				// With an empty list, or a playPosition past its end, CourseID stays empty and the
				// share carries only the album.
				if(list.size()>0&&list.size()>playPosition){
					CourseID=list.get(playPosition).getID();
				}
				Share.showForwardDialog(1,UnivCourseContentActivity.this,  Share
						.univZhuanJi(univZhuanJi,CourseID), null);
			}
		}).setLeftText(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				playVoiceView.cancel();
				finish();
			}
		});
		playVoiceView = (PlayVoiceView) findViewById(R.id.pl_voice);
		ll_tutor = (RelativeLayout) findViewById(R.id.rl_tutor);
		rl_state = (RelativeLayout) findViewById(R.id.rl_state);
		lv_course = (ListView) findViewById(R.id.lv_course);
		tv_course_title = (TextView) findViewById(R.id.tv_course_title);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_course_label = (TextView) findViewById(R.id.tv_course_label);
		tv_tutor_name = (TextView) findViewById(R.id.tv_tutor_name);
		tv_tutor_duty = (TextView) findViewById(R.id.tv_tutor_duty);
		tv_zhuanji_like = (TextView) findViewById(R.id.tv_zhuanji_like);
		img_tutor_photo = (ImageView) findViewById(R.id.img_tutor_photo);
		img_showbig = (ImageView) findViewById(R.id.img_showbig);
		ll_univ_zhuanji = (LinearLayout) findViewById(R.id.ll_univ_zhuanji);
		ll_univ_tutor = (LinearLayout) findViewById(R.id.ll_univ_tutor);
		cb_vp_list=(ConvenientBanner)findViewById(R.id.cb_vp_list);
		UnivRemindLayoutManager.initRemindLayoutManager(this, rl_state,"没有内容",
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				} );
		// Placeholder banner with one local drawable page; because it has a single page, onResume
		// and onPause do not start or stop its turning.
		imageList = new ArrayList<LoppingData>();
		LoppingData loppingData = new LoppingData();
		loppingData.resource = R.drawable.cb_page_one;
		loppingData.url = "";
		imageList.add(loppingData);
		
		cb_vp_list
				.setPages(imageList)
				.setPageIndicator(new int[] { R.drawable.ic_page_indicator,
						R.drawable.ic_page_indicator_focused })
				.setPageTransformer(Transformer.AccordionTransformer);
		// Created once here and handed to playVoiceView each time a course is played.
		downDialog=DialogFactory.getLoadingDialog(this, "正在上传文件", true);
	}

	@Override
	public void initData() {
		EventBus.getDefault().register(this);
		// Every later method dereferences univZhuanJi, so the starting intent must carry it under
		// the key "UnivZhuanJi", the same key used when opening the comment screen.
		univZhuanJi = (UnivZhuanJi) getIntent().getSerializableExtra(
				"UnivZhuanJi");
		// 课程标题
		tv_course_title.setText(univZhuanJi.getLectureName());
		if (!TextUtils.isEmpty(univZhuanJi.getCourseLabelName())) {
			// Commas in the label list become carriage returns, e.g. "a,b" is shown as "a\rb".
			String lab = univZhuanJi.getCourseLabelName().replace(",", "\r");
			tv_course_label.setText("标签："+lab);
		}else {
			tv_course_label.setText("标签："+"");
		}
		tv_tutor_name.setText(univZhuanJi.getUserName());
		tv_tutor_duty.setText(univZhuanJi.getUserPostName());
		tv_zhuanji_like.setText(String.valueOf(univZhuanJi.getPraiseNum()));
		if (!TextUtils.isEmpty(univZhuanJi.getUserNumb())) {
			// The tutor photo is requested only when a user number exists; it is resized to 250 dp
			// square and falls back to the default head image on error.
			Picasso.with(this)
					.load(AllRules.getHeadImageNetPath(
							univZhuanJi.getUserNumb(), 100))
					.resize(DensityUtil.dp2px(this, 250),
							DensityUtil.dp2px(this, 250))
					.error(R.drawable.default_head_image).into(img_tutor_photo);
		}
		
		// The loading state is shown first; getNetData may replace it with the setting state right
		// away if the request could not be issued.
		RemindLayoutManager.get(rl_state).showLoading();
		getNetData(true);
		if (univZhuanJi.getIsCollect()) {
			tv_collect.setText("已收藏");
		} else {
			tv_collect.setText("收藏");
		}
		if (univZhuanJi.getIsPraise()) {

		}

	}

	
	
	/**
	 * Issues the course list request tagged with tag; if the manager reports false and nothing has
	 * been loaded yet, the empty-state layout switches to its setting view.
	 */
	private void getNetData(boolean isClear) {
		boolean b=UnivHttpManager.getInstance(this)
				.getLectureCourseInfo(univZhuanJi.getID(),tag );
		
		if (!b &&list.size()<=0) {
			RemindLayoutManager.get(rl_state).showSetting();
		}
	}
	
	/**
	 * The first call creates the adapter and binds it to the ListView; later calls pass the same
	 * list to the existing adapter and notify it.
	 */
	private void setAdapter(){
		if(null==zhuanJiAdapter){
			zhuanJiAdapter=new UnivCourseAdapter(this, list);
			lv_course.setAdapter(zhuanJiAdapter);
		}else {
			zhuanJiAdapter.setData(list);
			zhuanJiAdapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void initListener() {
		ll_tutor.setOnClickListener(this);
		ll_univ_zhuanji.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		ll_univ_tutor.setOnClickListener(this);
		img_showbig.setOnClickListener(this);
		lv_course.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
		            // A course without voice content only shows a toast; playPosition, the row
		            // highlight and the banner stay as they were.
		            if(TextUtils.isEmpty(list.get(arg2).getVoiceContent())){
		            	Toast.makeText(UnivCourseContentActivity.this, "音频源出错，无法播放", Toast.LENGTH_SHORT).show(); 
		            }else {
		            	playPosition=arg2;
		            	zhuanJiAdapter.setPlayPosition(arg2);
		            	// Invalidating after setPlayPosition makes every row redraw with the new
		            	// highlight.
		            	zhuanJiAdapter.notifyDataSetInvalidated();
		            	playVoiceView.setFullFileName(downDialog,list.get(arg2).getVoiceContent(), list.get(arg2).getVoiceTimeLength());
		            	//播放时间
						playVoiceView.setPlayTime(list.get(arg2).getStandby1());
						imageContent=list.get(arg2).getImageContent();
						setPic(list.get(arg2).getImageContent());
					}
			}
		} );
	}
	
	public void setPic(String imageContent) {
		// Null or empty input gives an empty array; "a.jpg,b.jpg" gives two URL pages, otherwise
		// the placeholder page returns and the enlarge button is hidden.
		String[] arr=TextUtils.isEmpty(imageContent)?new String[0]:imageContent.split(",");
		KLog.i("arr.length"+arr.length);
		// A new list is built each call, so onResume and onPause check the page count of the
		// latest selection.
		imageList = new ArrayList<LoppingData>();
		if(!TextUtils.isEmpty(imageContent)&&arr.length>0){
			img_showbig.setVisibility(View.VISIBLE);
			for (int i = 0; i < arr.length; i++) {
				LoppingData loppingData = new LoppingData();
				loppingData.imageUrl = arr[i];
				imageList.add(loppingData);
			}
		}else {
			img_showbig.setVisibility(View.GONE);
			LoppingData loppingData = new LoppingData();
			loppingData.resource = R.drawable.cb_page_one;
			loppingData.url = "";
			imageList.add(loppingData);
		}
		
		cb_vp_list
				.setPages(imageList)
				.setPageIndicator(new int[] { R.drawable.ic_page_indicator,
						R.drawable.ic_page_indicator_focused })
				 .setPageTransformer(Transformer.BackgroundToForegroundTransformer);
		// Turning restarts every 3000 ms after each rebuild of the pages.
		cb_vp_list.startTurning(3000);	 
	}

	/**
	 * EventBus delivers NetBackData here on the main thread, so views can be updated directly.
	 */
	public void onEventMainThread(NetBackData netData) {
		KLog.d("netData.tag==>"+ netData.tag.toString());
		KLog.d("netData.tag==>"+ netData.tag.toString());
		// The course list branch needs both the method name and this activity's tag to match.
		if (netData.methName.equals("v1/UnivCourseConfig.GetLectureCourseInfo")&&tag.equals(netData.tag.get(0))) {
			KLog.d("netData.tag==>"+ netData.tag.toString());
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK: {
				EventManager.getInstance().refreshMyListener();
				RemindLayoutManager.get(rl_state).showContent(); 
				List<UnivCourse> univZhuanJi=(List<UnivCourse>) netData.data;
				// The reply's isClear flag decides whether the new courses replace the list or are
				// appended to it.
				if (netData.isClear) {
					this.list.clear();
				}
				list.addAll(univZhuanJi);
				setAdapter();
				break;

			}
			default:
				// Any status other than NET_BACK_OK switches the empty-state layout to retry.
				RemindLayoutManager.get(rl_state).showRetry();
				break;
			}
		}else if (netData.methName.equals("v1/UnivOperatorConfig.InsertCollectionAndPraise")) {
			if("courseCollect".equals(netData.tag.get(0))){
				EventManager.getInstance().refreshMyCollect();
				String result=(String) netData.data;
				KLog.i(result);
				// The reply is read as a toggle: a non-empty result other than the literal "null"
				// means collected, anything else means uncollected.
				if (!TextUtils.isEmpty(result)&&!"null".equals(result)) {
					Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
					tv_collect.setText("已收藏");
					univZhuanJi.setIsCollect(1); 
				}else {
					Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
					tv_collect.setText("收藏");
					univZhuanJi.setIsCollect(0);
				}
				EventManager.getInstance().refreshOneZhuanJi(univZhuanJi);
			}else if ("like".equals(netData.tag.get(0))) {
				String result=(String) netData.data;
				KLog.i(result);
				if (!TextUtils.isEmpty(result)&&!"null".equals(result)) {
					Toast.makeText(this, "点赞", Toast.LENGTH_SHORT).show();
					univZhuanJi.setPraiseNum(univZhuanJi.getPraiseNum()+1);
					tv_zhuanji_like.setText(String.valueOf(univZhuanJi.getPraiseNum()));
				}else {
					// The count is floored at zero, so an unlike at 0 leaves 0.
					if(univZhuanJi.getPraiseNum()>0){
						univZhuanJi.setPraiseNum(univZhuanJi.getPraiseNum()-1);
					}
					Toast.makeText(this, "取消点赞", Toast.LENGTH_SHORT).show();
					tv_zhuanji_like.setText(String.valueOf(univZhuanJi.getPraiseNum()));
				}
				// The updated album, with its new praise count, is passed to EventManager.
				EventManager.getInstance().refreshOneZhuanJi(univZhuanJi); 
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_collect:
			// The collect text and flag change only when the reply reaches onEventMainThread.
			UnivHttpManager.getInstance(this).courseCollect(univZhuanJi.getID());
			break;
		case R.id.img_showbig:
			// The banner's current page becomes the starting page of the viewer.
			toPic(cb_vp_list.getCurrentPageIndex());
			break;
		case R.id.rl_tutor:
			Intent jumpIntent = new Intent(this,
					UnivTutorInfoActivity.class);
			jumpIntent.putExtra("flag", univZhuanJi.getUserNumb());
			startActivity(jumpIntent);
			break;
		case R.id.ll_univ_tutor:
			UnivHttpManager.getInstance(this).like(univZhuanJi.getID());
			break;
		case R.id.ll_univ_zhuanji:
			// The comment screen opens only when getIsCanComment() returns 1, and it receives the
			// same album object.
			if(univZhuanJi.getIsCanComment()==1){
			Intent intent = new Intent(this,
					UnivCourseCommentActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("UnivZhuanJi",univZhuanJi);
			intent.putExtras(bundle);
			startActivity(intent);
			}else {
				Toast.makeText(this, "该专辑不可评论", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
	    super.onResume();	
	    // Only banners with more than one page are started here and stopped in onPause.
	    if(imageList.size()>1){
	    	cb_vp_list.startTurning(3000);	 
	    }
	}




	@Override
	public void onBackPressed() {
		// Audio is cancelled before the activity leaves, as the title bar's left button does.
		playVoiceView.cancel();
		super.onBackPressed();
	}


	@Override
	public void onPause() {
	    super.onPause();
	    if(imageList.size()>1){
	    	cb_vp_list.stopTurning(); 
	    }
	    // Leaving the foreground only pauses playback; onDestroy cancels it.
	    playVoiceView.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in initData.
		EventBus.getDefault().unregister(this);
		playVoiceView.cancel();
	 
	}
	
	private void toPic(int position) { 
		List<String> imagePaths = new ArrayList<String>();
		// Splits the last tapped course's image string again; the static ScanData fields must be
		// set before ScanPicActivity starts, and since it is launched from the application context
		// the NEW_TASK flag is needed.
		String[] arr=imageContent.split(",");
		imagePaths=Arrays.asList(arr);
		ScanPicActivity.ScanData.currentPage = position;
		ScanPicActivity.ScanData.setAllPath(imagePaths);
		Intent intent = new Intent(WXHelper.getInstance().getWxApplication(),
				ScanPicActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		WXHelper.getInstance().getWxApplication().startActivity(intent);
	}

}
