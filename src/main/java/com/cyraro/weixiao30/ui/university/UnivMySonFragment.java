/*
 * Shows one of three paged album lists, chosen by the showType argument: recorded courses,
 * collected albums or listening records. getNetData asks UnivHttpManager for a page, and the reply
 * comes back later as a NetBackData event on EventBus; a reply is accepted only when its method
 * name and first tag match the current tab. analysisData then merges it into the shared list, and
 * setAdapter pushes that list to the adapter. PageIndex and isRefresh are shared by
 * pull-to-refresh, load-more, retry and the reply handlers. initPtr must run before any request,
 * because the reply and failure paths call the dobList it creates.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.UnivZhuanJiAdapter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.EventRefresh;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;
import com.cyraro.weixiao30.ui.base.BaseFragment;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivRemindLayoutManager;
import com.cyraro.weixiao30.utils.common.DensityUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.swipemenulistview.SwipeMenu;
import com.cyraro.weixiao30.view.swipemenulistview.SwipeMenuCreator;
import com.cyraro.weixiao30.view.swipemenulistview.SwipeMenuItem;
import com.cyraro.weixiao30.view.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnivMySonFragment extends BaseFragment {

	/**
	 * These codes match the showType values, and the raw literals 1, 2 and 3 in the switches below
	 * use the same meanings.
	 */
	public static final int COURSE = 1;
	public static final int COLLECT = 2;
	public static final int LISTENER = 3;
	
	private SwipeMenuListView swip_tutor_list;// 专辑列表
	private UnivZhuanJiAdapter zhuanJiAdapter;
	private PtrFrameLayout store_house_ptr_frame;// 下拉刷新
	private DobList dobList;// 上啦加载
	/**
	 * The adapter holds this same list, so every change here must be followed by setAdapter to
	 * show up on screen.
	 */
	private List<UnivZhuanJi> list = new ArrayList<UnivZhuanJi>();
	/**
	 * Starts at 1 and goes back to 1 on every clearing request. Load-more raises it before asking,
	 * and a failed load-more lowers it again.
	 */
	private int PageIndex = 1;
	/**
	 * True while a request is pending, which stops checkCanDoRefresh from starting a
	 * pull-to-refresh. A successful reply sets it back to false.
	 */
	private boolean isRefresh;// 下拉加载和上啦加载多次请求需校验
	private int showType;
	private String empty_hint = "";

	/**
	 * showType is stored in the arguments Bundle, so the fragment keeps it when Android recreates
	 * it.
	 */
	public static UnivMySonFragment getInstance(int showType) {
		UnivMySonFragment fragment = new UnivMySonFragment();
		Bundle args = new Bundle();
		args.putInt("showType", showType);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * showType 1表示课程 2表示收藏 3表示听课记录
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments showType stays 0, no tab case matches it, and getNetData sends no
		// request.
		if (getArguments() != null)
			showType = getArguments().getInt("showType");
		// Registered here and unregistered in onDestroy, so both onEventMainThread handlers
		// receive events for the whole fragment lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_univ_my_course,
				container, false);

		// Both views must be found before initPtr runs, since it uses the frame and registers the
		// list with DobList.
		swip_tutor_list = (SwipeMenuListView) view
				.findViewById(R.id.swip_tutor_list);
		store_house_ptr_frame = (PtrFrameLayout) view
				.findViewById(R.id.store_house_ptr_frame_slist);
		// 空View提示
		switch (showType) {
		case COURSE:// 我的课程
			empty_hint = "您还没有录制课程";
			// initPtr must run before initData, because a failed request calls
			// dobList.finishLoading.
			initPtr(false);
			break;
		case COLLECT:// 我的收藏
			empty_hint = "您还没有收藏专辑";
			initPtr(false);
			break;
		case LISTENER:// 我的收听记录
			empty_hint = "您还没有收听记录";
			initPtr(false);
			break;
		}
		initSwipView();
		// If the fragment outlives its view, the adapter from before is attached again to the
		// newly inflated list.
		if (zhuanJiAdapter != null)
			swip_tutor_list.setAdapter(zhuanJiAdapter);
		initData();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initData() {
		// The loading view shows until the first reply replaces it with content, empty, retry or
		// setting.
		RemindLayoutManager.get(store_house_ptr_frame).showLoading();
		getNetData(true);
	}

	/**
	 * 
	 * @param isClear
	 *            判断是否为下拉加载或上啦加载
	 */
	private void getNetData(boolean isClear) {
		// isClear travels with the request, and the reply's isClear later decides whether the list
		// is cleared or appended to.
		if (isClear)
			PageIndex = 1;

		// b starts at true, so an unmatched showType counts as started even though nothing is
		// sent.
		boolean b = true;

		switch (showType) {
		case COURSE:// 我的课程
			b = UnivHttpManager.getInstance(getActivity()).getMyTeacherLecture(
					isClear, PageIndex);
			break;
		case COLLECT:// 我的收藏
			b = UnivHttpManager.getInstance(getActivity()).GetMyCollection(
					isClear, PageIndex);
			break;
		case LISTENER:// 我的收听记录
			b = UnivHttpManager.getInstance(getActivity())
					.GetMyListenInfo(isClear, PageIndex);
			break;
		}

		// The setting view appears only when nothing is listed yet, so rows already shown stay
		// visible after a later failure.
		if (!b && list.size() <= 0) {
			RemindLayoutManager.get(store_house_ptr_frame).showSetting();
		}
		if (!b) {
			// 加载失败走这两个
			if (!isClear)
				PageIndex--;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		}
		// A request that started leaves isRefresh true until its reply arrives, and one that
		// failed to start leaves it false.
		isRefresh = b;
	}

	// EventBus通知
	public void onEventMainThread(NetBackData netData) {
		// Both handlers follow EventBus's onEventMainThread naming, so they run on the UI thread
		// and can touch views directly.
		KLog.d("netData.tag==>" + netData.tag.toString());
		String httpTag="";
		// With no tag, httpTag stays empty and no tab case accepts the reply.
		if (netData.tag.size()>0) {
			httpTag=(String) netData.tag.get(0);
		}
		// Collections and listening records use the same server method, so only the first tag
		// tells their replies apart.
		switch (showType) {
		case COURSE:// 我的课程
			if (netData.methName
					.equals("v1/UnivCourseConfig.GetTeacherLecture")
					&& "getMyTeacherLecture".equals(httpTag)) {
				analysisData(netData);
			}
			break;
		case COLLECT:// 我的收藏
			if (netData.methName
					.equals("v1/UnivCourseConfig.GetCollectionAndListenInfo")
					&& "GetMyCollection".equals(httpTag)) {
				analysisData(netData);
			}
			break;
		case LISTENER:// 我的收听记录
			if (netData.methName.equals("v1/UnivCourseConfig.GetCollectionAndListenInfo")
					&& "GetMyListenInfo".equals(httpTag)) {
				analysisData(netData);
			}
			break;
		}
		// 收藏专辑
		if (netData.methName
				.equals("v1/UnivOperatorConfig.InsertCollectionAndPraise")
				&& "myCollect".equals(netData.tag.get(0))) {
			// Only the collection tab reacts to a collect toggle. A reply whose data is empty or
			// the text "null" means the album was uncollected, and tag index 1 holds the album ID
			// to remove locally.
			if (showType == COLLECT) {
				String strResult = (String) netData.data;
				KLog.i(strResult);
				if (TextUtils.isEmpty(strResult) || "null".equals(strResult)) {
					Toast.makeText(getActivity(), "取消收藏", Toast.LENGTH_SHORT)
							.show();
					removeCollect((String) netData.tag.get(1));
				} else {
					Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	// EventBus刷新Fragment通知
	public void onEventMainThread(EventRefresh eventRefresh) {
		KLog.e("getType" + eventRefresh.getType());
		KLog.e("getData" + eventRefresh.getData().toString());
		// Types 1, 3 and 4 reload page 1 only in their own tab. Type 5 replaces one album in
		// whichever tab holds it.
		switch (eventRefresh.getType()) {
		case 1://我的课程刷新
			if (showType == COURSE) {
				getNetData(true);
			}
			break;
		case 3://我的收藏刷新
			if (showType == COLLECT) {
				getNetData(true);
			}
			break;
		case 4://收听记录刷新
			if (showType == LISTENER) {
				getNetData(true);
			}
			break;
		case 5://刷新一条专辑信息
			// A bad cast or empty data throws here and is only logged, leaving the list unchanged.
			try {
				UnivZhuanJi zhuanJi = (UnivZhuanJi) eventRefresh.getData().get(0);
				refreshUnivZhuanJi(zhuanJi);
			} catch (Exception e) {
				KLog.e("REFRESH_ONE_ZHANJI");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新一条专辑信息
	 */
	private void refreshUnivZhuanJi(UnivZhuanJi univZhuanJi) {
		// Only the first album with an equal ID is replaced, and the adapter is refreshed only if
		// one was found.
		boolean isChange = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)
					.getID()
					.equals(univZhuanJi.getID())) {
				list.set(i, univZhuanJi);
				isChange=true;
				break;
			}
		}
		if (isChange) {
			setAdapter();
		}
	}

	private void analysisData(NetBackData netData) {
		KLog.i("netData.isClear" + netData.isClear);
		switch (netData.statusCode) {
		case Constant.NET_BACK_OK: // 成功
			// Clearing the flag here lets pull-to-refresh start again after a reply.
			isRefresh = false;// 重置
			RemindLayoutManager.get(store_house_ptr_frame).showContent();
				List<UnivZhuanJi> univZhuanJi = (List<UnivZhuanJi>) netData.data;
				// A refresh reply swaps the whole list, while a load-more reply appends its page,
				// such as 10 rows added to 20 to make 30.
				if (netData.isClear) {// 如果是下拉刷新 清空资讯列表
					list.clear();
				}
				list.addAll(univZhuanJi);
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				setAdapter();
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
			break;
		default:// 请求错误
			RemindLayoutManager.get(store_house_ptr_frame).showRetry();
			// An error reply carries no isClear, so only a page past the first is stepped back.
			if (PageIndex > 1)
				PageIndex--;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
			break;
		}

	}

	/**
	 * 取消收藏
	 */
	private void removeCollect(String LectureID) {
		// Removes only the first matching album, but refreshes the adapter even when none matched.
		for (int i = 0; i < list.size(); i++) {
			KLog.i(list.get(i).getLectureName());
			if (list.get(i).getID().equals(LectureID)) {
				list.remove(i);
				break;
			}
		}
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is created once, on the first non-empty list. After that, updates go through
		// setData and notifyDataSetChanged.
		if (list.size() == 0) {
			RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
		} else if (zhuanJiAdapter == null) {
			switch (showType) {
			case COURSE:
				zhuanJiAdapter = new UnivZhuanJiAdapter(getActivity(), list,
						0);
				break;
			case COLLECT:
				zhuanJiAdapter = new UnivZhuanJiAdapter(getActivity(), list,
						0);
				break;
			case LISTENER:
				zhuanJiAdapter = new UnivZhuanJiAdapter(getActivity(), list,
						0);
				break;
			default:
				break;
			}

			swip_tutor_list.setAdapter(zhuanJiAdapter);
		} else {
			zhuanJiAdapter.setData(list);
			zhuanJiAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化下拉刷新
	 */
	private void initPtr(boolean isRe) {
		// ---------------空白提示---------------------------------
		UnivRemindLayoutManager.initRemindLayoutManager(getActivity(),
				store_house_ptr_frame, empty_hint, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getNetData runs before clear, so the setting view appears on a failed
						// start only if the list was already empty.
						getNetData(true);
						list.clear();
					}
				});
		// Only with isRe true does the frame get a Material header and a handler that reloads page
		// 1 on pull.
		if (isRe) {
			// ---------------下拉刷新--------------------------------
			final MaterialHeader header = new MaterialHeader(getActivity());
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPadding(0,
					UIUtils.dip2px(getActivity(), 15),
					0,
					UIUtils.dip2px(getActivity(), 10));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header stays at least 1000 ms while loading and takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(final PtrFrameLayout frame) {
					getNetData(true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull is allowed only when the content is scrolled to the top and no
					// request is pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && isRefresh == false;
				}
			});
		}
		// -------------------------------------------------
		dobList = new DobList();
		try {
			dobList.register(swip_tutor_list);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					KLog.i("onLoadMore");
					// The page is raised before the request, and isRefresh is set after it so the
					// load counts as pending.
					PageIndex++;
					getNetData(false);
					isRefresh = true;
				}
			});
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		// -----------------------------------------------
		store_house_ptr_frame.refreshComplete();
		// Starts both the pull header and the footer idle, before any request is made.
		dobList.finishLoading();
	}

	/**
	 * 确认Dialog
	 * 
	 * @param exit
	 */
	private void exitActivity(String exit, final int position) {
		// The dialog runs the action only on confirm, and position indexes the shared list. In the
		// collection tab the server toggle is sent, and the row is removed when its reply arrives.
		// In the listening tab the row is removed locally without a request.
		DialogFactory
				.getConfirmDialog(
						getActivity(),
						getString(R.string.info),
						exit,
						getString(R.string.cancel),
						getString(R.string.ok),
						null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (showType) {
								case 1:
									break;
								case 2:
									// 点击取消收藏
									UnivHttpManager
											.getInstance(getActivity())
											.myCollect(list.get(position).getID());
									break;
								case 3:
									list.remove(position);
									setAdapter();
									break;
								}
							}
						}).show();
	}

	private void initSwipView() {
		// The listening-record tab gets no swipe menu, but every tab keeps the swipe and item
		// click listeners set below.
		if (showType != UnivMySonFragment.LISTENER) {
			// step 1. create a MenuCreator
			// ListView增加滑动侧菜单
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					// create "open" item
					SwipeMenuItem openItem = new SwipeMenuItem(getActivity()
							.getApplicationContext());
					openItem.setBackground(new ColorDrawable(0xFFDDDDDD));// 侧滑菜单的背景色
					// set item width
					openItem.setWidth(DensityUtil.dp2px(getActivity(), 80));
					// set item title
					switch (showType) {
					case 1:
						openItem.setTitle("编辑");
						break;
					case 2:
						openItem.setTitle("取消\n收藏");
						break;
					case 3:
						openItem.setTitle("删除");
						break;
					}
					openItem.setTitleColor(0xFF313950);// 侧滑菜单文字的颜色
					// set item title fontsize
					openItem.setTitleSize(12);
					// add to menu
					menu.addMenuItem(openItem);
				}
			};
			// set creator
			swip_tutor_list.setMenuCreator(creator);
			// step 2. listener item click event
			swip_tutor_list
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
						@Override
						public void onMenuItemClick(final int position, SwipeMenu menu,
								int index) {
							// Index 0 is the only menu item the creator adds.
							switch (index) {
							case 0:
								switch (showType) {
								case 1:// 编辑
									// type 2 together with the album ID opens the recording screen
									// to edit an existing album.
									Intent intent = new Intent(getActivity(), TranscribeZhuanJIActivity.class);
									intent.putExtra("type",2);
									intent.putExtra("zhuanjiID",list.get(position).getID());
									getActivity().startActivity(intent);
									break;
								case 2:// 取消收藏
									exitActivity("是否确认取消收藏", position);
									break;
								case 3:
									exitActivity("是否确认删除", position);
									break;
								}
								break;
							}
						}
					});
		}
		// set SwipeListener
		swip_tutor_list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		swip_tutor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped album is passed whole as a Serializable extra under the key
				// "UnivZhuanJi".
				Intent intent = new Intent(getActivity(), UnivCourseContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("UnivZhuanJi",
						(Serializable) list.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
