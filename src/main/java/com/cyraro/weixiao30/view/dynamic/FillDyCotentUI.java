/*
 * Fills the content area of one feed item from a shared DynamicConfig, which carries the item
 * type, the dynamic data, the view holder, the activity and the event handler. setDyContentUI is
 * the only public entry point. For the listed item types it shows one of three things: a
 * placeholder for a missing forwarded original, the forwarded layout, or the original layout. Each
 * path runs a fixed sequence of setters, and every setter first checks that its holder view exists
 * and that its data case applies. Because photo counts of 1, 2 to 4, and 5 or more are separate
 * cases, at most one image setter per post binds anything. Single images are downloaded on a
 * thread pool and applied on the UI thread, and a view tag discards results for rows that have
 * been rebound.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.manage.EnvironmentInfoManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.dynamic.DynamicDetailActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 此自定义类处理加载内容信息的业务逻辑
 */
public class FillDyCotentUI {
	/**
	 * Assigned by the constructor and read by every setter. The listeners created here read config
	 * when they fire, so they see its contents at click time rather than at bind time.
	 */
	private DynamicConfig config;

	public FillDyCotentUI(DynamicConfig config) {
		this.config = config;
	}

	/** 根据动态类型，显示动态内容 */
	public void setDyContentUI() {
		// For any other type nothing is bound or made visible, and the views keep their current
		// state.
		if (config.type == DynamicConfig.DY_NEAR_LIST
				|| config.type == DynamicConfig.DY_SCHOOL_LIST
				|| config.type == DynamicConfig.DY_FOLLOW_LIST
				|| config.type == DynamicConfig.DY_DETAIL
				|| config.type == DynamicConfig.DY_SEARCH_DIGEST
				|| config.type == DynamicConfig.DY_HOME
				|| config.type == DynamicConfig.DY_COLLECTION) {// 动态类型必须符合，才执行设置界面
			// A parent feed with a non-empty ID marks this item as a forward. The ID "-1" marks a
			// forward whose original no longer exists.
			if (!TextUtils.isEmpty(config.dynamic.getParentFeed().ID)) {// 转发的动态不为空
				if (config.dynamic.getParentFeed().ID.equals("-1")) {// 转发的动态不存在
					setNoFindForward();// 原创动态不存在
				} else {
					setForward();// 显示转发
				}
			} else {// 原创动态
				// Each setter tests its own condition and does nothing when it does not apply. For
				// example, with three photos only setTwoImage fills anything among the image
				// setters.
				setWord(); // 微博
				setOneImage(); // 一张图片
				setTwoImage(); // 两张或三四张图片
				setThreeImage(); // 五张及以上图片
				setArticle(); // 文章
			}
		}
	}

	/** 设置文字内容 */
	private void setWord() {
		if (config.holder.tv_word_content != null
				&& !TextUtils.isEmpty(config.dynamic.content)) {
			config.holder.tv_word_content.setVisibility(View.VISIBLE);
			// 开始处理内容中的艾特
			List<User> atUser = config.dynamic.getAtUser();
			// Maps each mentioned user's userNum to their username so formateString can turn
			// mentions in the content into links. A repeated userNum keeps the last username.
			HashMap<String, String> atUserHashMap = new HashMap<String, String>();
			for (int i = 0; i < atUser.size(); i++) {
				atUserHashMap.put(atUser.get(i).userNum,
						atUser.get(i).username);
			}
			// 结束处理
			config.holder.tv_word_content.setClickable(true);
			// LinkMovementMethod is what lets the clickable spans built by formateString respond
			// to taps.
			config.holder.tv_word_content
					.setMovementMethod(LinkMovementMethod.getInstance());
			config.holder.tv_word_content
					.setText(FormateStringUtils
							.formateString(config.dynamic.content,
									atUserHashMap));
			config.holder.tv_word_content
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 跳入到评论详细界面
							KLog.e("点击了文字");
							// Guests are sent to LoginActivity instead of the detail screen.
							if (UserManage.getInstance().isLogin) {
								Intent intent = new Intent(
										config.activity,
										DynamicDetailActivity.class);
								// The detail screen receives its data through static fields rather
								// than intent extras, so both fields are set before the activity
								// starts. Request code 999 identifies the result when it returns.
								DynamicDetailActivity.DynamicDetailData.mDynamic = config.dynamic;
								DynamicDetailActivity.DynamicDetailData.fromType = config.type; // 动态类型赋值  给评论使用
								config.activity.startActivityForResult(intent,
										999);// 跳转动态详情界面
							} else {
								Intent intent = new Intent(
										config.activity,
										LoginActivity.class);
								config.activity.startActivity(intent);
							}
						}
					});
			// Selection is enabled only on the detail screen. In list rows the text stays
			// unselectable.
			if (config.type == DynamicConfig.DY_DETAIL) {
				config.holder.tv_word_content
						.setTextIsSelectable(true);
			} else {
				config.holder.tv_word_content
						.setTextIsSelectable(false);
			}
		}
	}

	/** 单图设置 */
	private void setOneImage() {
		// Only exactly one photo takes this path. Two or more photos go to the grid setters.
		if (config.holder.iv_pic_content != null
				&& config.dynamic.getPhotoNetPath().size() == 1) {
			config.holder.iv_pic_content.setVisibility(View.VISIBLE);
			// Clears any bitmap left from a previously bound item while the new one loads.
			config.holder.iv_pic_content.setImageBitmap(null);

			final String netPath = config.dynamic.getPhotoNetPath().get(0);
			final String netPathSingle = AllRules.getDynamicSingleImagePath(
					config.activity, netPath);
			// The tag records which URL this view should show. The UI-thread callback compares
			// against it and drops a result if the view has since been bound to another item.
			config.holder.iv_pic_content.setTag(netPathSingle);
			// 点击图片时，触摸监听
			config.holder.iv_pic_content
					.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							// Returning false lets the event continue to the click listener, so
							// the touch handler and scanPic both run.
							config.dynamicEvent.imageOnTouchListener(view,
									event);
							return false;
						}
					});
			// 点击图片，跳入到图片详情
			config.holder.iv_pic_content
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Opens the full photo list at index 0.
							config.dynamicEvent.scanPic(config.dynamic
									.getPhotoNetPath(), 0);
						}
					});
			// Picasso's get() loads synchronously and must not run on the main thread, so the
			// download runs in the pool and the sizing and setImageBitmap are posted back to the UI thread.
			DynamicConfig.getFixedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Only paths starting with "http" are downloaded. Any other path leaves
						// the cleared image in place.
						if (netPathSingle.startsWith("http")) {
							Picasso picasso = Picasso.with(config.activity);
							final Bitmap bitmap = picasso
									.load(netPathSingle).get();
							if (bitmap != null) {
								config.activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!netPathSingle.equals(config.holder.iv_pic_content.getTag())) {
											return;
										}
								// Landscape case: the width is fixed at 210dp and the height
								// follows the aspect ratio. For example, if dip2px gives 420px, a
								// 1200x800 bitmap gets a height of 420*800/1200 = 280px.
								// Multiplying before dividing keeps integer precision.
								if (bitmap.getWidth() > bitmap.getHeight()) {
									ViewGroup.LayoutParams params = config.holder.iv_pic_content
											.getLayoutParams();
									params.width = UIUtils.dip2px(
											config.activity, 210);
									// 高度设置，根据原图的比例
									params.height = params.width
											* bitmap.getHeight()
											/ bitmap.getWidth();
								} else if (bitmap.getWidth() == bitmap
										.getHeight()) {
									ViewGroup.LayoutParams params = config.holder.iv_pic_content
											.getLayoutParams();
									params.width = UIUtils.dip2px(
											config.activity, 210);
									params.height = UIUtils.dip2px(
											config.activity, 210);
								} else {
									// Portrait case: the height is fixed instead. With 420px, a
									// 600x900 bitmap gets a width of 420*600/900 = 280px.
									ViewGroup.LayoutParams params = config.holder.iv_pic_content
											.getLayoutParams();
									params.height = UIUtils.dip2px(
											config.activity, 210);
									params.width = params.height
											* bitmap.getWidth()
											/ bitmap.getHeight();
								}
								// 加载图片信息
										config.holder.iv_pic_content.requestLayout();
										// The params object was changed in place, so the
										// requestLayout call just before this line makes the new
										// size take effect along with the bitmap.
										config.holder.iv_pic_content
												.setImageBitmap(bitmap);
									}
								});
							}
						}
					} catch (IOException e) {
						// A failed download is only logged, and the view keeps the null bitmap set
						// earlier.
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** 双图或者三图或者四图设置 */
	private void setTwoImage() {
		// Two to four photos use a two-column grid.
		if (config.holder.gv_pic_content != null
				&& config.dynamic.getPhotoNetPath().size() > 1
				&& config.dynamic.getPhotoNetPath().size() < 5) {
			config.holder.gv_pic_content.setVisibility(View.VISIBLE);
			config.holder.gv_pic_content.setNumColumns(2);
			config.holder.gv_pic_content
					.setColumnWidth(EnvironmentInfoManager
							.getHomeDynamicImageWidth2());
			// Rows are rounded up: 3 photos give ceil(1.5) = 2 rows, and 4 photos also give 2.
			int row = (int) Math.ceil(config.dynamic.getPhotoNetPath().size() / 2f);
			ViewGroup.LayoutParams params = config.holder.gv_pic_content
					.getLayoutParams();
			// The width is two columns plus one 3dp gap between them.
			params.width = EnvironmentInfoManager
					.getHomeDynamicImageWidth2()
					* 2
					+ UIUtils.dip2px(config.activity, 3);
			// The height adds 3dp for each gap between rows. For example, with a column width of
			// 300px, 2 rows and a dip2px factor of 2, the height is 600 + 6 = 606px.
			params.height = EnvironmentInfoManager
					.getHomeDynamicImageWidth2()
					* row
					+ UIUtils.dip2px(config.activity, (row - 1) * 3);
			// The adapter gets the paths converted by getDynamicTwoImagePath, the cell width and
			// the raw photo list.
			DynamicGridViewAdapter adapter = new DynamicGridViewAdapter(
					config,
					AllRules.getDynamicTwoImagePath(config.activity,
							config.dynamic.getPhotoNetPath()),
					EnvironmentInfoManager.getHomeDynamicImageWidth2(),
					config.dynamic.getPhotoNetPath());
			config.holder.gv_pic_content.setAdapter(adapter);
		}
	}

	/** 五图设置或者更多图片设置 */
	private void setThreeImage() {
		if (config.holder.gv_pic_content != null
				&& config.dynamic.getPhotoNetPath().size() >= 5) {
			config.holder.gv_pic_content.setVisibility(View.VISIBLE);
			config.holder.gv_pic_content.setNumColumns(3);
			config.holder.gv_pic_content
					.setColumnWidth(EnvironmentInfoManager
							.getHomeDynamicImageWidth3());
			// Five or more photos use three columns: 5 photos give ceil(5/3f) = 2 rows, and 7 give
			// 3.
			int row = (int) Math.ceil(config.dynamic.getPhotoNetPath().size() / 3f);
			ViewGroup.LayoutParams params = config.holder.gv_pic_content
					.getLayoutParams();
			params.width = EnvironmentInfoManager
					.getHomeDynamicImageWidth3()
					* 3
					+ UIUtils.dip2px(config.activity, 3);
			// With 3 rows, (3 - 1) * 3 = 6dp of row gaps is added to the cell heights.
			params.height = EnvironmentInfoManager
					.getHomeDynamicImageWidth3()
					* row
					+ UIUtils.dip2px(config.activity, (row - 1) * 3);
			DynamicGridViewAdapter adapter = new DynamicGridViewAdapter(
					config,
					AllRules.getDynamicNineImagePath(config.activity,
							config.dynamic.getPhotoNetPath()),
					EnvironmentInfoManager.getHomeDynamicImageWidth3(),
					config.dynamic.getPhotoNetPath());
			config.holder.gv_pic_content.setAdapter(adapter);
		}
	}

	/** 文章设置 */
	private void setArticle() {
		// An item is treated as an article only when it has a non-empty title.
		if (config.holder.ll_content_article != null
				&& !TextUtils.isEmpty(config.dynamic.title)) {
			config.holder.ll_content_article.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(config.dynamic.topImagePath)) {
				config.holder.iv_pic.setVisibility(View.VISIBLE);
				// Picasso's into loads asynchronously and binds the result itself, so the cover
				// needs no thread pool.
				Picasso picasso = Picasso.with(config.activity);
				picasso
						.load(
								AllRules.getArticleCoverImagePath(
										config.activity,
										config.dynamic.topImagePath)).into(
								config.holder.iv_pic);
			}
			if (!TextUtils.isEmpty(config.dynamic.title)) {
				config.holder.tv_content1.setVisibility(View.VISIBLE);
				config.holder.tv_content1.setText(config.dynamic.title);
			}
			String article = config.dynamic.html;
			if (!TextUtils.isEmpty(article)) {
				SpannableStringBuilder builder = FormateStringUtils
						.formateString(
								article.replaceAll(
										"\\[img\\]http://[^\\[]*\\[/img\\]",
										""), null);
				// If nothing remains after stripping, tv_content2 is left untouched.
				if (!TextUtils.isEmpty(builder)) {
					config.holder.tv_content2
							.setVisibility(View.VISIBLE);
					config.holder.tv_content2.setText(builder);
				}
			}
			// The tap is passed on to dynamicEvent.clickArticle together with the whole config.
			config.holder.ll_content_article
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 点击事件
							config.dynamicEvent
									.clickArticle(config);
						}
					});
		}
	}

	private void setDynamicDigest() {
	}

	/** 设置原创动态不存在 */
	private void setNoFindForward() {
		// Only reveals the placeholder. No listener is attached here.
		if (config.holder.ll_forward_not_found != null) {
			config.holder.ll_forward_not_found
					.setVisibility(View.VISIBLE);
		}
	}

	/** 设置转发动态 */
	private void setForward() {
		// Taps anywhere on the forwarded block open the original through clickParentDynamic.
		if (config.holder.ll_forward_content != null) {
			config.holder.ll_forward_content.setVisibility(View.VISIBLE);
			config.holder.ll_forward_content.setClickable(true);
			config.holder.ll_forward_content
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							config.dynamicEvent.clickParentDynamic(config);
						}
					});
			// setWord renders the forwarder's own text from config.dynamic. The setForward methods
			// below read config.dynamic.getParentFeed() for the original post.
			setWord(); // 转发文字
			setForwardWord(); // 微笑圈微博
			setForwardOneImage(); // 微笑圈一图
			setForwardTwoImage(); // 微笑圈两到四图
			setForwardThreeImage(); // 微笑圈五图及以上
			setForwardArticle(); // 微笑圈文章
		}
	}

	/** 设置微笑圈内容 */
	private void setForwardWord() {
		KLog.e("设置微笑圈内容1");
		if (config.holder.tv_yuan_word_content != null) {
			config.holder.tv_yuan_word_content.setVisibility(View.VISIBLE);
			// 开始处理内容中的艾特
			List<User> atUser = config.dynamic.getParentFeed()
					.getAtUser();
			// Covers the original's mentions plus its author, so the "@userNum" prefix built below
			// can also become a link through formateString. The author entry is added last and
			// overrides a mention with the same userNum.
			HashMap<String, String> atUserHashMap = new HashMap<String, String>();
			for (int i = 0; i < atUser.size(); i++) {
				atUserHashMap.put(atUser.get(i).userNum,
						atUser.get(i).username);
			}
			// 把原创动态的发帖人也添加进来
			atUserHashMap.put(config.dynamic.getParentFeed().user.userNum,
					config.dynamic.getParentFeed().user.username);
			// 结束添加

			config.holder.tv_yuan_word_content.setClickable(true);
			config.holder.tv_yuan_word_content
					.setMovementMethod(LinkMovementMethod.getInstance());
			// The text is "@" + the author's userNum + " :" + the original content. For example,
			// author 1001 with content "hi" gives "@1001 :hi".
			config.holder.tv_yuan_word_content
					.setText(FormateStringUtils.formateString("@"
							+ config.dynamic.getParentFeed().user.userNum
							+ " :"
							+ config.dynamic.getParentFeed().content,
							atUserHashMap));
			config.holder.tv_yuan_word_content
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 跳入到原动态
							config.dynamicEvent.clickParentDynamic(config);
						}
					});
		}
	}

	/** 一张微笑圈图 */
	private void setForwardOneImage() {
		// Mirrors setOneImage, but reads the parent feed's photos and binds the
		// iv_yuan_pic_content view.
		if (config.holder.iv_yuan_pic_content != null
				&& config.dynamic.getParentFeed().getPhotoNetPath().size() == 1) {
			config.holder.iv_yuan_pic_content.setVisibility(View.VISIBLE);
			config.holder.iv_yuan_pic_content.setImageBitmap(null);

			final String netPath = config.dynamic.getParentFeed()
					.getPhotoNetPath().get(0);
			final String netPathSingle = AllRules
					.getDynamicSingleImagePath(config.activity, netPath);
			config.holder.iv_yuan_pic_content.setTag(netPathSingle);
			// 点击图片时，触摸监听
			config.holder.iv_yuan_pic_content
					.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							config.dynamicEvent.imageOnTouchListener(view,
									event);
							return false;
						}
					});
			// 点击进入到图片详细
			config.holder.iv_yuan_pic_content
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							config.dynamicEvent.scanPic(config.dynamic
									.getParentFeed().getPhotoNetPath(), 0);
						}
					});
			// Same background download, tag check and 210dp sizing as setOneImage, applied to the
			// original post's image view.
			DynamicConfig.getFixedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (netPathSingle.startsWith("http")) {
							Picasso picasso = Picasso.with(config.activity);
							final Bitmap bitmap = picasso
									.load(netPathSingle).get();
							if (bitmap != null) {
								config.activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!netPathSingle.equals(config.holder.iv_yuan_pic_content.getTag())) {
											return;
										}
								if (bitmap.getWidth() > bitmap.getHeight()) {
									ViewGroup.LayoutParams params = config.holder.iv_yuan_pic_content
											.getLayoutParams();
									params.width = UIUtils.dip2px(
											config.activity, 210);
									// 高度设置，根据原图的比例
									params.height = params.width
											* bitmap.getHeight()
											/ bitmap.getWidth();
								} else if (bitmap.getWidth() == bitmap
										.getHeight()) {
									ViewGroup.LayoutParams params = config.holder.iv_yuan_pic_content
											.getLayoutParams();
									params.width = UIUtils.dip2px(
											config.activity, 210);
									params.height = UIUtils.dip2px(
											config.activity, 210);
								} else {
									ViewGroup.LayoutParams params = config.holder.iv_yuan_pic_content
											.getLayoutParams();
									params.height = UIUtils.dip2px(
											config.activity, 210);
									params.width = params.height
											* bitmap.getWidth()
											/ bitmap.getHeight();
								}
								// 加载图片信息
										config.holder.iv_yuan_pic_content.requestLayout();
										config.holder.iv_yuan_pic_content
												.setImageBitmap(bitmap);
									}
								});
							}
						}
					} catch (Exception e) {
						// Any exception from the load is caught and logged, not only IOException.
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** 两到四张微笑圈图 */
	private void setForwardTwoImage() {
		// Same two-column sizing as setTwoImage, driven by the original post's photo count.
		if (config.holder.gv_yuan_pic_content != null
				&& config.dynamic.getParentFeed().getPhotoNetPath().size() > 1
				&& config.dynamic.getParentFeed().getPhotoNetPath().size() < 5) {
			config.holder.gv_yuan_pic_content.setVisibility(View.VISIBLE);
			config.holder.gv_yuan_pic_content.setNumColumns(2);
			config.holder.gv_yuan_pic_content
					.setColumnWidth(EnvironmentInfoManager
							.getHomeDynamicImageWidth2());
			int row = (int) Math.ceil(config.dynamic.getParentFeed()
					.getPhotoNetPath().size() / 2f);
			ViewGroup.LayoutParams params = config.holder.gv_yuan_pic_content
					.getLayoutParams();
			params.width = EnvironmentInfoManager
					.getHomeDynamicImageWidth2()
					* 2
					+ UIUtils.dip2px(config.activity, 3);
			params.height = EnvironmentInfoManager
					.getHomeDynamicImageWidth2()
					* row
					+ UIUtils.dip2px(config.activity, (row - 1) * 3);
			DynamicGridViewAdapter adapter = new DynamicGridViewAdapter(
					config,
					AllRules.getDynamicTwoImagePath(config.activity,
							config.dynamic.getParentFeed()
									.getPhotoNetPath()),
					EnvironmentInfoManager.getHomeDynamicImageWidth2(),
					config.dynamic.getParentFeed().getPhotoNetPath());
			config.holder.gv_yuan_pic_content.setAdapter(adapter);
		}
	}

	/** 五张及以上微笑圈图 */
	private void setForwardThreeImage() {
		// Same three-column sizing as setThreeImage, driven by the original post's photo count.
		if (config.holder.gv_yuan_pic_content != null
				&& config.dynamic.getParentFeed().getPhotoNetPath().size() >= 5) {
			config.holder.gv_yuan_pic_content.setVisibility(View.VISIBLE);
			config.holder.gv_yuan_pic_content.setNumColumns(3);
			config.holder.gv_yuan_pic_content
					.setColumnWidth(EnvironmentInfoManager
							.getHomeDynamicImageWidth3());
			int row = (int) Math.ceil(config.dynamic.getParentFeed()
					.getPhotoNetPath().size() / 3f);
			ViewGroup.LayoutParams params = config.holder.gv_yuan_pic_content
					.getLayoutParams();
			params.width = EnvironmentInfoManager
					.getHomeDynamicImageWidth3()
					* 3
					+ UIUtils.dip2px(config.activity, 3);
			params.height = EnvironmentInfoManager
					.getHomeDynamicImageWidth3()
					* row
					+ UIUtils.dip2px(config.activity, (row - 1) * 3);
			DynamicGridViewAdapter adapter = new DynamicGridViewAdapter(
					config,
					AllRules.getDynamicNineImagePath(config.activity,
							config.dynamic.getParentFeed()
									.getPhotoNetPath()),
					EnvironmentInfoManager.getHomeDynamicImageWidth3(),
					config.dynamic.getParentFeed().getPhotoNetPath());
			config.holder.gv_yuan_pic_content.setAdapter(adapter);
		}
	}

	/** 微笑圈文章设置 */
	private void setForwardArticle() {
		// Mirrors setArticle for the original post, but taps go to clickParentArticle instead of
		// clickArticle.
		if (config.holder.ll_yuan_content_article != null
				&& !TextUtils.isEmpty(config.dynamic.getParentFeed().title)) {
			config.holder.ll_yuan_content_article.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(config.dynamic.getParentFeed().topImagePath)) {
				config.holder.iv_yuan_pic.setVisibility(View.VISIBLE);
				Picasso picasso = Picasso.with(config.activity);
				picasso.load(
						AllRules.getArticleCoverImagePath(config.activity,
								config.dynamic.getParentFeed().topImagePath))
						.into(config.holder.iv_yuan_pic);
			}
			if (!TextUtils.isEmpty(config.dynamic.getParentFeed().title)) {
				config.holder.tv_yuan_content1
						.setVisibility(View.VISIBLE);
				config.holder.tv_yuan_content1
						.setText(config.dynamic.getParentFeed().title);
			}
			String article = config.dynamic.getParentFeed().html;
			if (!TextUtils.isEmpty(article)) {
				SpannableStringBuilder builder = FormateStringUtils
						.formateString(
								article.replaceAll(
										"\\[img\\]http://[^\\[]*\\[/img\\]",
										""), null);
				if (!TextUtils.isEmpty(builder)) {
					config.holder.tv_yuan_content2
							.setVisibility(View.VISIBLE);
					config.holder.tv_yuan_content2.setText(builder);
				}
			}
			config.holder.ll_yuan_content_article
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 点击事件
							config.dynamicEvent
									.clickParentArticle(config);
						}
					});
		}
	}
}
