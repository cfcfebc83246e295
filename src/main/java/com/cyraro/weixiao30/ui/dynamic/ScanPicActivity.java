/*
 * Full-screen viewer that pages through picture URLs held in the static ScanData. It starts at
 * ScanData.currentPage and writes the position back as the user swipes. Each page loads its image
 * with Picasso behind a progress spinner; a tap closes the viewer and a long press offers to save
 * the picture. Saving runs downloadTask, which splits the file into blocks fetched by
 * FileDownloadThread workers, polls them once a second and reports the outcome through mHandler on
 * the main thread. A row of page dots is shown only for 15 pictures or fewer.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.phoneview.PhotoView;
import com.cyraro.weixiao30.phoneview.PhotoViewAttacher;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.FileDownloadThread;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.CircularProgress;
import com.cyraro.weixiao30.view.ViewPagerFixed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ScanPicActivity extends Activity {
	private LinearLayout ll_point;
	private DisplayMetrics dd;
	private ViewPagerFixed vpf_pic_detail;
	private MyPagerdapter myPagerdapter;
	/**
	 * Name of the most recent file chosen for download; it is rewritten on each confirm.
	 */
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActivityView();
		initActivityData();
		initAcitiviytSetUp();
		super.onCreate(savedInstanceState);
	}

	private void initActivityView() {
		setContentView(R.layout.activity_scan_pic);
		vpf_pic_detail = (ViewPagerFixed) findViewById(R.id.vpf_pic_detail);
		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		// Above 15 pictures the dot row is hidden and left empty, so onPageSelected finds no
		// children and updates nothing.
		if (ScanData.getAllPath().size() > 15) {// 页数过多
			ll_point.setVisibility(View.GONE);
		} else {
			ll_point.setVisibility(View.VISIBLE);
			initPointView(ll_point);
		}
	}

	private void initActivityData() {
		dd = UIUtils.getDefaultDisplay(this);
	}

	private void initPointView(LinearLayout ll_index) {
		// One dot per picture, 15 px apart in raw pixels, not dp. The dot for the starting page is
		// the one left disabled, and onPageSelected keeps it that way as pages change.
		for (int i = 0; i < ScanData.allPath.size(); i++) {
			ImageView point = new ImageView(this);
			point.setBackgroundResource(R.drawable.selector_point_bg);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 15;
			ll_index.addView(point, params);
			if (i == ScanData.currentPage) {
				point.setEnabled(false);
			} else {
				point.setEnabled(true);
			}
		}
	}

	private void initAcitiviytSetUp() {
		initAcitiviytListener();
		myPagerdapter = new MyPagerdapter();
		vpf_pic_detail.setAdapter(myPagerdapter);
		// The adapter is set first because ViewPager ignores setCurrentItem while it has no
		// adapter.
		vpf_pic_detail.setCurrentItem(ScanData.currentPage);
		vpf_pic_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Writing the position back keeps the shared ScanData in step, so
				// ScanData.currentPage names the page last shown.
				ScanData.currentPage = position;
				int childCount = ll_point.getChildCount();
				for (int j = 0; j < childCount; j++) {
					if (j == position) {
						ll_point.getChildAt(j).setEnabled(false);
					} else {
						ll_point.getChildAt(j).setEnabled(true);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initAcitiviytListener() {
	}

	private class MyPagerdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Reads the field directly; getAllPath in initActivityView has already created an
			// empty list if none was set.
			return ScanData.allPath.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent and added to the container by hand below; destroyItem
			// removes it again.
			View view = LayoutInflater.from(container.getContext()).inflate(
					R.layout.item_vp_scan_pic, null);
			final CircularProgress cp_progress = (CircularProgress) view.findViewById(R.id.cp_progress);
			final PhotoView pv_full_image = (PhotoView) view.findViewById(R.id.pv_full_image);
			pv_full_image.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final Dialog dialog = new Dialog(ScanPicActivity.this,
							R.style.Theme_CustomDialog);
					View dialogview = LayoutInflater.from(ScanPicActivity.this)
							.inflate(R.layout.dialog_huancun, null);

					TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
					TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
					dial_title.setText("您确定下载图片吗?");
					TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
					all_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// mkdir creates only the last directory, Weixiao30, under external
							// storage.
							String path = Environment.getExternalStorageDirectory()
									+ "/Weixiao30/";
							File file = new File(path);
							if (!file.exists()) {
								file.mkdir();
							}
							String str = ScanData.allPath.get(position);
							final String downloadUrl = str.replace(" ", "%20");
							// The name comes from CommonUtil.md5 of the escaped URL, so saving the
							// same picture again writes to the same path.
							fileName = CommonUtil.md5(downloadUrl) + "张.jpg";
							// Downloads on a background thread, split across 5 worker threads; it tells
							// the user whether the picture was saved once it ends.
							new downloadTask(downloadUrl, 5, path+fileName).start();
							dialog.dismiss();

						}
					});
					all_diss.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});	
					dialog.setContentView(dialogview);
					dialog.setCancelable(true);
					dialog.show();
					return true;
				}
			});

			// A single tap on the picture closes the viewer.
			pv_full_image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					ScanPicActivity.this.finish();
				}
			});
			// The image stays hidden while the spinner shows, and either Picasso callback swaps
			// them. A failed load therefore leaves an empty image view with no spinner.
			pv_full_image.setVisibility(View.GONE);
			String str = ScanData.allPath.get(position);
			// Spaces are escaped before loading, so "a b.jpg" becomes "a%20b.jpg"; all other
			// characters are left as they are.
			final String replace = str.replace(" ", "%20");
			System.out.println("================================="+replace);
			Picasso.with(ScanPicActivity.this).load(replace)
					.into(pv_full_image, new Callback() {
						@Override
						public void onSuccess() {
							pv_full_image.setVisibility(View.VISIBLE);
							cp_progress.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							pv_full_image.setVisibility(View.VISIBLE);
							cp_progress.setVisibility(View.GONE);
						}
					});
			container.addView(view);
			return view;
		}
		private void doDownload() {
			
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		class downloadTask extends Thread{
			private String downloadUrl;//下载链接地址
			private int threadNum;//开启的线程数
			private String filePath;
			/**
			 * Ceiling of fileSize / threadNum, so threadNum blocks cover the whole file.
			 */
			private int blockSize;//每线程的平均下载的字节数
			public downloadTask(String downloadUrl, int threadNum,
					String fileptah) {
				this.downloadUrl = downloadUrl;
				this.threadNum = threadNum;
				this.filePath = fileptah;
			}
			public void run(){
				FileDownloadThread[] threads = new FileDownloadThread[threadNum];
				// Stays false when the size is unknown or an exception is thrown, and becomes true
				// only if no worker reports failure; the final toast reads it.
				boolean isSaved = false;
				try {
					URL url = new URL(downloadUrl);
					URLConnection conn = url.openConnection();
					int fileSize = conn.getContentLength();//根据响应获取文件大小
					// getContentLength gives -1 when the response has no length; then no worker
					// starts and failure is reported.
					if(fileSize<=0){
						System.out.println("读取文件失败");
					}else{
						// Example: 1003 bytes over 5 threads gives 1003 % 5 = 3, so blockSize =
						// 200 + 1 = 201, and 5 × 201 = 1005 covers every byte. 1000 bytes gives
						// exactly 200.
						blockSize = (fileSize % threadNum)==0?fileSize/threadNum:fileSize/threadNum+1;
						File file = new File(filePath);
						// Captured before any worker runs, because after they start exists() would
						// also be true for a file they have just created.
						boolean existed = file.exists();
						for(int i = 0;i<threads.length;i++){//开启线程进行下载
							// Each worker gets the shared URL, target file and block size, plus a
							// block number counting from 1.
							threads[i] = new FileDownloadThread(url, file, blockSize, (i+1));
							threads[i].setName("Thread:"+i);
							threads[i].start();
						}
						boolean isfinished = false;
						// Polls until every worker reports completion. Each pass sums their byte
						// counts, sends the total to mHandler as the "size" entry of a message,
						// and then waits a second.
						while(!isfinished){
							isfinished = true;
							//当前所有线程下载总量
							int downloadedAllSize = 0;
							for(int i = 0;i < threads.length;i++){
								downloadedAllSize += threads[i].getDownloadLength();
								if(!threads[i].isCompleted()){
									isfinished = false;
								}
							}
							Message msg = new Message();
							msg.getData().putInt("size", downloadedAllSize);
							mHandler.sendMessage(msg);//通知handler
							Thread.sleep(1000);
						}
						// A block that failed leaves a gap in the file: the picture is not saved,
						// and a file this download made is removed again.
						isSaved = true;
						for(int i = 0;i < threads.length;i++){
							if(threads[i].isFailed()){
								isSaved = false;
							}
						}
						if(!isSaved && !existed){
							file.delete();
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A final copy is needed because the anonymous Runnable can capture only final
				// locals.
				final boolean saved = isSaved;
				// Posting to mHandler shows the toast on the main thread rather than on this
				// download thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ScanPicActivity.this, saved ? "下载完成" : "下载失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}


	/**
	 * Static holder shared with whatever opens this viewer: the URL list and the current index
	 * belong to the class, not to one activity instance.
	 */
	public static class ScanData {
		public static int currentPage;
		private static List<String> allPath;

		/**
		 * Never returns null: a missing list is replaced by an empty one, so size checks work
		 * before setAllPath has been called.
		 */
		public static List<String> getAllPath() {
			if (allPath == null) {
				allPath = new ArrayList<String>();
			}
			return allPath;
		}

		public static void setAllPath(List<String> allPath) {
			// Rejects null with a NullPointerException. The given list is stored as is, so later
			// changes the caller makes to it show in the viewer.
			if (allPath == null)
				throw new NullPointerException();
			ScanData.allPath = allPath;
		}

		public static void clear() {
			// Dropping the reference means the next getAllPath call starts a fresh empty list.
			ScanData.allPath = null;
		}
	}
	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to the main thread's Looper; downloadTask sends its progress messages and result toast
	 * through it.
	 */
	protected Handler mHandler = new Handler(  );

}
