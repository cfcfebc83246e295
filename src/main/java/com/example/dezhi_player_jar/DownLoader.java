/*
 * Downloads an HLS video for offline playback. A static entry point asks the server for a play
 * address, records a DownloadInfo row and starts a DownLoader instance. That instance's background
 * thread reads the m3u8 playlist into a list of names, resolves each against the playlist URL and
 * saves it under a per-video cache folder through downloadFile, which also rewrites and encrypts
 * the saved playlist copy. After each step, progress, the segment index and the state (1 init, 2
 * downloading, 3 pause, 4 done) are written to the Dao, and broadcasts tell the UI to refresh. The
 * Dao and the progress dialog are static and shared by every instance.
 */
package com.example.dezhi_player_jar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.example.dezhi_player_jar.cache.FileCache;
import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.common.P;
import com.example.dezhi_player_jar.common.SimpleCrypto;
import com.example.dezhi_player_jar.common.TispToastFactory;
import com.example.dezhi_player_jar.db.Dao;
import com.example.dezhi_player_jar.entity.ClassInfo;
import com.example.dezhi_player_jar.entity.DownloadInfo;
import com.example.dezhi_player_jar.entity.Global;
import com.example.dezhi_player_jar.jsonfor.JsonForVideoPlayer;
import com.example.dezhi_player_jar.net.Err;
import com.example.dezhi_player_jar.net.PostManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * 下载器类
 */
@SuppressLint("NewApi")
public class DownLoader {
	/**
	 * States are stored in the database as their decimal strings (state + ""), so these values
	 * must stay in step with the literal "3" and "4" written in the finally blocks.
	 */
	private final static int INIT = 1;// 初始化
	private final static int DOWNLOADING = 2;// 正在下载
	private final static int PAUSE = 3;// 下载暂停
	private final static int DONE = 4;// 下载完毕
	/**
	 * Shared by both static entry points; each request replaces it and its network callbacks
	 * dismiss it.
	 */
	private static ProgressDialog pd;

	// 这里把数据库当做类静态变量
	private static Dao dao;
	/**
	 * Volatile because the download thread reads it while pause() and reset() write it from other
	 * threads; the loop checks it once before each segment.
	 */
	private volatile int state = INIT;// 下载器的初始状态
	/**
	 * Index 0 is the playlist's own file name, added by getM3u8List, so counts and progress
	 * include the playlist as one entry.
	 */
	private List<String> urls = new ArrayList<String>();
	private InputStream inputStream = null;
	private FileOutputStream mOutput;
	private File mDstFile;
	private String myVideoId;// 下载视频的ID
	/**
	 * Saved as the resume point, so a resumed run fetches this segment again from the start.
	 */
	private int mCurrentNum = 0;// 当前的切片
	private int mUrlCount;// 总的片段数
	private Context context;

	/**
	 * DownLoader的构造方法
	 * 
	 * @param context
	 */
	public DownLoader(Context context) {
		// The Dao is created once from the first context passed in and reused by every later
		// instance.
		this.context = context;
		if (dao == null) {
			dao = new Dao(context);
		}
	}

	/**
	 * Resumes at the index stored in downloadinfo.getCurrentNum() instead of 0. Progress starts
	 * from that index and a WAIT broadcast is sent; otherwise it matches downloadVideo.
	 */
	@SuppressLint("NewApi")
	public void ContinuedownloadVideo(final DownloadInfo downloadinfo) {// 继续下载
		// 判断剩余空间大小
		if (!MyUtil.enoughSpace(context, Global.ENOUGHSPACE)) {
			// The warning does not stop the thread below; downloadFile checks space again before
			// each segment and returns -1 when it is short.
			new AlertDialog.Builder(context)
					.setTitle("警告")
					.setMessage("您的存储空间不足100M,无法下载完整视频")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
		// 开启一个线程进行下载任务
		new Thread() {
			@Override
			public void run() {
				// An empty playlist address starts nothing and writes nothing to the database.
				if (!downloadinfo.getHls_str().isEmpty()) {
					try {
						// 如果下载线程不存在或状态为暂停状态，改变状态，继续下载
						if (state == DOWNLOADING) {
							return;
						}
						state = DOWNLOADING;
						// 得到m3u8文件里面的urls信息
						urls = getM3u8List(downloadinfo.getHls_str());
						mUrlCount = urls.size();
						myVideoId = downloadinfo.getVideoid();
						P.systemOut("总片段数量" + urls.size());
						downloadinfo.setTotalCount(mUrlCount + "");
						downloadinfo.setState(state + "");
						// A stored index that is not a number makes parseInt throw, which ends the
						// run the same way.
						int num = Integer.parseInt(downloadinfo
								.getCurrentNum());
						// Example: a stored index of 5 with 20 entries gives "25".
						downloadinfo.setPgr(getPgr(num, mUrlCount));// 设置下载百分比
						dao.saveInfos(downloadinfo);
						sendBroadcastForUiWAIT(myVideoId);
						// Example: a stored index of 3 with 10 entries fetches indices 3 to 9.
						for (int i = num; i < mUrlCount; i++) {// 设置从当前切片开始文件的读取写入
							mCurrentNum = i;
							if (state == DOWNLOADING) {
								String url = new URI(
										downloadinfo.getHls_str())
										.resolve(urls.get(i)).toString();
								// The saved name is the text after the last slash, the same form
								// the rewritten playlist uses for segment lines.
								int errCode = downloadFile(url,
										urls.get(i).substring(
												urls.get(i).lastIndexOf("/") + 1),
										i);
								// Code -1 goes to the handler so the storage warning is shown on
								// the handler's thread instead of this worker thread.
								if (errCode == -1) {// 内存空间不足
									state = PAUSE;
									dao.saveCurrentNum(mCurrentNum + "",
											myVideoId);
									dao.saveState(state + "", myVideoId);// 设置下载状态
									Message message = new Message();
									message.what = -1;
									handler.sendMessage(message);
									sendBroadcastForUi();// 发送更新广播
									break;
								} else if (errCode != 0) {// 网络错误或HTTP错误
									state = PAUSE;
									dao.saveCurrentNum(mCurrentNum + "",
											myVideoId);
									dao.saveState(state + "", myVideoId);// 设置下载状态
									sendBroadcastForUi();// 发送更新广播
									break;
								}
							} else if (state == PAUSE) {// 状态为PAUSE时，更新数据库下载的位置、状态并退出线程
								dao.saveCurrentNum(mCurrentNum + "", myVideoId);
								dao.saveState(state + "", myVideoId);
								// 发送广播通知到主线程
								sendBroadcastForUiWAIT(myVideoId);
								break;// 跳出任务循环
							}
						}
						// 如果不是暂停状态，表示下载任务已完成或失败
						if (state != PAUSE) {
							state = DONE;
							dao.saveCurrentNum(mCurrentNum + "", myVideoId);
							dao.savePgr("100", myVideoId);// 设置下载百分比100%
							dao.saveState(state + "", myVideoId);// 设置下载状态
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							sendBroadcastForUi();// 发送更新广播
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs on every exit from the try, including the early return and
						// exceptions, so an exception leaves the record at state 3 with the index
						// that was reached.
						try {
							// "4" and "3" are the values of DONE and PAUSE. Only a run that
							// reached DONE counts as finished here.
							if (state == DONE) {
								dao.saveState("4", myVideoId);
								dao.savePgr("100", myVideoId);
							} else {
								dao.saveState("3", myVideoId);
							}
							dao.saveCurrentNum(mCurrentNum + "", myVideoId);
							sendBroadcastForUi();// 发送更新广播
							dao.closeDb();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 启动下载任务
	 */
	public void downloadVideo(final DownloadInfo downloadinfo) {
		// 判断剩余空间大小
		if (!MyUtil.enoughSpace(context, Global.ENOUGHSPACE)) {
			new AlertDialog.Builder(context)
					.setTitle("警告")
					.setMessage("您的存储空间不足100M,无法下载完整视频")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
		// 开启一个线程进行下载任务
		new Thread() {
			@Override
			public void run() {
				// Same flow as ContinuedownloadVideo, but always starting at index 0 with progress
				// "0" and a plain update broadcast.
				if (!downloadinfo.getHls_str().isEmpty()) {
					try {
						// 如果下载线程不存在或状态为暂停状态，改变状态，继续下载
						if (state == DOWNLOADING) {
							return;
						}
						state = DOWNLOADING;
						// 得到m3u8文件里面的urls信息
						urls = getM3u8List(downloadinfo.getHls_str());
						mUrlCount = urls.size();
						myVideoId = downloadinfo.getVideoid();
						P.systemOut("总片段数量" + urls.size());
						downloadinfo.setTotalCount(mUrlCount + "");
						downloadinfo.setState(state + "");
						downloadinfo.setPgr(getPgr(0, mUrlCount));// 设置下载百分比
						dao.saveInfos(downloadinfo);
						sendBroadcastForUi();
						// Runs every entry from 0, the playlist first, then keys and segments in
						// playlist order.
						for (int i = 0; i < mUrlCount; i++) {// 设置从当前切片开始文件的读取写入
							mCurrentNum = i;
							if (state == DOWNLOADING) {
								String url = new URI(
										downloadinfo.getHls_str())
										.resolve(urls.get(i)).toString();
								int errCode = downloadFile(url,
										urls.get(i).substring(
												urls.get(i).lastIndexOf("/") + 1),
										i);
								if (errCode == -1) {// 内存空间不足
									state = PAUSE;
									dao.saveCurrentNum(mCurrentNum + "",
											myVideoId);
									dao.saveState(state + "", myVideoId);// 设置下载状态
									Message message = new Message();
									message.what = -1;
									handler.sendMessage(message);
									sendBroadcastForUi();// 发送更新广播
									break;
								} else if (errCode != 0) {// 网络错误或HTTP错误
									state = PAUSE;
									dao.saveCurrentNum(mCurrentNum + "",
											myVideoId);
									dao.saveState(state + "", myVideoId);// 设置下载状态
									sendBroadcastForUi();// 发送更新广播
									break;
								}
							} else if (state == PAUSE) {// 状态为PAUSE时，更新数据库下载的位置、状态并退出线程
								dao.saveCurrentNum(mCurrentNum + "", myVideoId);
								dao.saveState(state + "", myVideoId);
								// 发送广播通知到主线程
								sendBroadcastForUiWAIT(myVideoId);
								break;// 跳出任务循环
							}
						}
						// 如果不是暂停状态，表示下载任务已完成或失败
						if (state != PAUSE) {
							state = DONE;
							dao.saveCurrentNum(mCurrentNum + "", myVideoId);
							dao.savePgr("100", myVideoId);// 设置下载百分比100%
							dao.saveState(state + "", myVideoId);// 设置下载状态
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							sendBroadcastForUi();// 发送更新广播
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							// "4" and "3" are the values of DONE and PAUSE. Only a run that
							// reached DONE counts as finished here.
							if (state == DONE) {
								dao.saveState("4", myVideoId);
								dao.savePgr("100", myVideoId);
							} else {
								dao.saveState("3", myVideoId);
							}
							dao.saveCurrentNum(mCurrentNum + "", myVideoId);
							sendBroadcastForUi();
							// 关闭数据库
							dao.closeDb();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 获取下载百分比
	 * 
	 * @param currentPosition
	 *            当前位置
	 * @param length
	 *            总长度
	 * @return
	 */
	protected String getPgr(int currentPosition, int length) {
		// The result is truncated, not rounded: getPgr(2, 3) is 66.67, which gives "66". With
		// length 0 and position 0 the division yields NaN, which casts to 0.
		double rate = 0;
		String str;// 当前百分比的字符串形式
		rate = (double) currentPosition / (double) length;
		rate = rate * 100;
		str = (int) rate + "";
		return str + "";
	}

	/**
	 * 删除下载记录
	 */
	public void delete(String urlstr) {
		dao.delete(urlstr);
	}

	/**
	 * 判断当前线程是否正在下载
	 */
	public boolean isdownloading() {
		// Only DOWNLOADING counts; INIT, PAUSE and DONE all return false.
		if (state == DOWNLOADING) {
			return true;
		}
		return false;
	}

	/**
	 * 修改当前下载状态
	 */
	public void pause() {
		// Only sets the flag and the stored state; the running thread sees it before its next
		// segment and then saves the index.
		state = PAUSE;
		dao.saveState(state + "", myVideoId);// 设置下载状态
	}

	/**
	 * 重置下载状态
	 */
	public void reset() {
		// Lets a finished or paused instance accept another download call; the DOWNLOADING guard
		// in the threads rejects calls only while state is 2.
		state = INIT;
	}

	/**
	 * 得到m3u8文件里的所有的URL链接
	 * 
	 * @param urlstr
	 *            网络上的m3u8资源文件路径
	 * @return 包含所有资源的路径List
	 * @throws IOException
	 * @throws InterruptedException
	 */
	@SuppressWarnings("resource")
	static ArrayList<String> getM3u8List(String urlstr) throws IOException,
			InterruptedException {
		// Reads the playlist as UTF-8 text straight from the network.
		BufferedReader br = new BufferedReader(new InputStreamReader(new URL(
				urlstr).openStream(), "utf-8"));
		String line = null;
		// 保存列表
		ArrayList<String> result = new ArrayList<String>();
		// The playlist's own file name comes first, so the download loop saves the playlist too;
		// resolving that name against the playlist URL gives the playlist URL itself.
		result.add(urlstr.substring(urlstr.lastIndexOf("/") + 1));
		try {
		while ((line = br.readLine()) != null) {
			// Checking the interrupt flag lets a caller stop a long read; the exception propagates
			// to the download thread.
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			if (line.startsWith("#")) {
				// 如果该行是key则获取其地址
				if (line.toLowerCase().contains("key") && line.contains("\"")) {
					result.add(line.split("\"")[1]);
				}
			} else {
				// Blank lines are skipped; a line that is itself a playlist is not expanded and is
				// fetched as a single file.
				if (line.length() > 0) {
					result.add(line);
				}
			}
		}
		} finally {
			br.close();
		}
		return result;
	}

	/**
	 * 获取SDCard剩余空间或者机身剩余空间
	 */
	public String getFreeSizePath() {
		// 判断SDCard是否存在
		boolean sdCardExist = MyUtil.hasSDCard();
		// Returns the external storage root when MyUtil reports an SD card, otherwise the app data
		// path with "/data/" appended.
		return sdCardExist ? Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/"
				: Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}

	/**
	 * 下载文件的方法
	 * 
	 * @param url
	 *            URL路径
	 * @param fileName
	 *            文件名(带后缀)
	 * @param mCurrentNum
	 *            当前切片序号
	 * @return 0为成功，-1为内存不足，-2为网络错误，其他为HTTP响应码
	 * @throws Exception
	 */
	private int downloadFile(String url, String fileName, int mCurrentNum)
			throws Exception {
		// Return values -1, -2 and any non-200 HTTP code make both callers pause at this segment;
		// only 0 lets the loop continue.
		int type = 0;// -1为内存不足，-2为网络错误
		// -1 (storage), -2 (exception) and any other HTTP code, returned as is, all stop the loop
		// in the callers, which then pause at this segment.
		if (!MyUtil.enoughSpace(context, Global.ENOUGHSPACE)) {// 判断剩余空间大小
			return -1;
		} else {
			// 判断是否为M3U8文件
			P.systemOut(myVideoId + " -:- " + fileName);
			// Playlist files take the rewrite-and-encrypt branch; every other entry is copied byte
			// for byte.
			if (fileName.contains(".m3u8")) {
				// The playlist is stored with a leading dot, so "index.m3u8" is saved as
				// ".index.m3u8". getDstFile and the FileOutputStream constructor run outside the
				// try, so their exceptions leave this method and end the thread's run.
				mDstFile = getDstFile("." + fileName);
				mOutput = new FileOutputStream(mDstFile);
				HttpURLConnection mConnection = null;
				try {
					// This property applies to every HttpURLConnection in the process, not only to
					// this one.
					System.setProperty("http.keepAlive", "false");
					URL mUrl = new URL(url);
					mConnection = (HttpURLConnection) mUrl
							.openConnection();
					// Both timeouts are 30 seconds; a timeout throws and gives -2.
					mConnection.setConnectTimeout(30 * 1000);
					mConnection.setReadTimeout(30 * 1000);
					mConnection.connect();
					int resultCode = mConnection.getResponseCode();
					if (resultCode == HttpURLConnection.HTTP_OK) {
						inputStream = mConnection.getInputStream();
						int index;
						// The whole playlist body is read into memory before it is parsed,
						// starting with a 1 MB buffer.
						byte[] bytes = new byte[1024 * 1024];
						int position = 0;
						while ((index = inputStream.read(bytes, position,
								bytes.length - position)) >= 0) {
							position += index;
							if (bytes.length - position == 0) {
								byte[] tmpRay = new byte[bytes.length * 3 / 2];
								System.arraycopy(bytes, 0, tmpRay, 0, position);
								bytes = tmpRay;
								break;
							}
						}
						StringBuffer last_str = new StringBuffer();
						ByteArrayInputStream strbaos = new ByteArrayInputStream(
								bytes, 0, position);
						BufferedReader br = new BufferedReader(
								new InputStreamReader(strbaos));
						String line = null;
						// Every line, rewritten or not, ends with CRLF in the output text.
						while ((line = br.readLine()) != null) {
							if (Thread.interrupted()) {
								throw new InterruptedException();
							}
							// 如果是标签行
							if (line.startsWith("#")) {
								// 如果该行是key则去掉其地址的路径部分
								if (line.toLowerCase().contains("key") && line.contains("\"")) {
									// 获取到m3u8文件中的key的地址
									String temp_a = line.split("\"")[1];
									String temp_b = temp_a.substring(0,
											temp_a.lastIndexOf("/") + 1);
									String key_url = line.replace(temp_b, "");
									last_str.append(key_url + "\r\n");
								} else {
									last_str.append(line + "\r\n");
								}
							} else {
								// 切片行只保留文件名
								if (line.length() > 0) {
									// Segment lines keep only their file name, the same name the
									// callers use when saving those segments.
									String ato_str = line
											.substring(line.lastIndexOf("/") + 1);
									last_str.append(ato_str + "\r\n");
								}
							}
						}
						// The file receives SimpleCrypto.encrypt's output rather than the playlist
						// text, so anything reading it gets the encrypted string.
						String encryptingCode = SimpleCrypto.encrypt("PLACEHOLDER_KEY",
								last_str.toString());
						// The inputStream field is reused to copy the encrypted string into the
						// file; getBytes() uses the platform default charset.
						inputStream = new ByteArrayInputStream(
								encryptingCode.getBytes());
						int numRead = 0;
						byte[] buf = new byte[1024 * 1024];
						while (inputStream != null
								&& (numRead = inputStream.read(buf)) > 0) {
							mOutput.write(buf, 0, numRead);
						}
						// Progress uses the index of the segment just saved, so it trails by one:
						// the last of 10 entries stores "90" until completion sets 100.
						dao.savePgr(getPgr(mCurrentNum, mUrlCount), myVideoId);
						sendBroadcastForUi();
						mConnection.disconnect();
					} else {
						// The destination file is already open, so a non-200 response leaves an
						// empty file; the finally block still closes the streams.
						return resultCode;
					}
				} catch (Exception e) {
					e.printStackTrace();
					type = -2;
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
						if (mOutput != null) {
							mOutput.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (mConnection != null) {
						mConnection.disconnect();
					}
				}
			} else {
				mDstFile = getDstFile(fileName);
				mOutput = new FileOutputStream(mDstFile);
				HttpURLConnection mConnection = null;
				try {
					System.setProperty("http.keepAlive", "false");
					URL mUrl = new URL(url);
					mConnection = (HttpURLConnection) mUrl
							.openConnection();
					mConnection.setConnectTimeout(30 * 1000);
					mConnection.setReadTimeout(30 * 1000);
					mConnection.connect();
					int resultCode = mConnection.getResponseCode();
					if (resultCode == HttpURLConnection.HTTP_OK) {
						inputStream = mConnection.getInputStream();
						int numRead = 0;
						// Segments are copied in 1 MB chunks.
						byte[] buf = new byte[1024 * 1024];
						while (inputStream != null
								&& (numRead = inputStream.read(buf)) > 0) {
							mOutput.write(buf, 0, numRead);
						}
						dao.savePgr(getPgr(mCurrentNum, mUrlCount), myVideoId);
						sendBroadcastForUi();
						mConnection.disconnect();
					} else {
						return resultCode;
					}
				} catch (Exception e) {
					e.printStackTrace();
					type = -2;
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
						if (mOutput != null) {
							mOutput.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (mConnection != null) {
						mConnection.disconnect();
					}
				}
			}
		}
		return type;
	}

	File getDstFile(String title) {
		// The path is cache dir + video id + "/" + title; the video id is appended directly to the
		// cache dir string.
		title = convertFilename(title);
		String cacheDir = new FileCache(context).getCacheDir() + "";
		String filepath = cacheDir + myVideoId
				+ "/";
		File tmpfile = new File(filepath);
		File file = new File(tmpfile, title);
		// Canonical paths make a title such as "../x" resolve outside the video folder; such a
		// name throws instead of being written.
		if (!isInside(new File(cacheDir), tmpfile) || !isInside(tmpfile, file)) {
			throw new IllegalArgumentException("Invalid file name: " + title);
		}
		if (!tmpfile.exists()) {
			// mkdir creates only the last level, so the cache directory itself must already exist.
			tmpfile.mkdir();
		}
		return file;
	}

	private static boolean isInside(File base, File child) {
		try {
			String basePath = base.getCanonicalPath();
			String childPath = child.getCanonicalPath();
			// Adding a separator keeps "/a/bc" from counting as inside "/a/b". An IOException
			// gives false, which makes getDstFile throw.
			return childPath.startsWith(basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	static String convertFilename(String title) {
		title = title.replaceAll("./:\\*\\?\\|<>", "_");
		return title;
	}

	/**
	 * 发送广播到主界面更新UI
	 */
	public void sendBroadcastForUi() {
		// Carries no data; receivers get only the action "android.intent.action.DOWNLOAD".
		Intent intent = new Intent("android.intent.action.DOWNLOAD");
		context.sendBroadcast(intent);
	}

	/**
	 * 发送广播到主界面更新UI
	 */
	public void sendBroadcastForUiWAIT(String videoid) {
		Intent intent = new Intent("android.intent.action.DOWNLOADWAIT");
		// The video id travels under the extra key "wait".
		intent.putExtra("wait", videoid);
		context.sendBroadcast(intent);
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * DownLoader, and it throws on a thread without one. Only code -1 does anything; the
	 * completion message 1 falls to default.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -1:// 内存空间不足100M提示
					new AlertDialog.Builder(context)
							.setTitle("警告")
							.setMessage("您的存储空间不足100M,无法下载完整视频")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 下载视频
	 * 
	 * @param userid
	 *            用户ID
	 * @param paytype
	 *            支付类型
	 * @param classinfo
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static void DownLoadVieo(String userid, String paytype,
			final ClassInfo classinfo, final Context context) {
		// Sets shared Global fields that the network callback reads when the response arrives, so
		// a second call before then changes the id and the data used by the first.
		if (dao == null)
			dao = new Dao(context);
		Global.USERID = userid;
		Global.PAYTYPE = paytype;
		Global.VIDEOID = classinfo.getVideoid();
		Global.PHONE = getNativePhoneNumber(context);
		// The server request and download start only when isDownloadListHas returns true;
		// otherwise a toast is the only result.
		if (dao.isDownloadListHas(Global.VIDEOID)) {
			pd = ProgressDialog.show(context, "", "loading...", true, true);
			// 拼装获取播放地址的网络请求参数
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("commandid", "getnewplayurl");
			map.put("phone", Global.PHONE);
			map.put("videoid", Global.VIDEOID);
			map.put("userid", Global.USERID);
			map.put("type", "2");
			map.put("paytype", Global.PAYTYPE);
			map.put("channel", Global.CHANNEL);
			new PostManager()
					.doInBackground(
							MyUtil.addSigned(map),
							new PostManager.ICallBack() {
								@Override
								public void onSuccess(String responseCode) {
									P.systemOut("获取m3u8视频下载地址 ==> "
											+ responseCode);
									JsonForVideoPlayer json = new JsonForVideoPlayer();
									if (json.decodeVido(responseCode)) {
										String hls_str = json
												.getVideo_address();
										// The local path points into the same cache folder that
										// getDstFile writes to for this video id.
										String path = new FileCache(context)
												.getCacheDir()
												+ Global.VIDEOID
												+ "/"
												+ hls_str.substring(hls_str
														.lastIndexOf("/") + 1);
										// The row is inserted here, and downloadVideo saves an
										// equal DownloadInfo again once the playlist has been
										// read.
										dao.insertInfos(new DownloadInfo(
												Global.VIDEOID, path,
												Global.COURSEPERIOD,
												Global.PACKID, "无教师名称",
												classinfo.getVideoname(), "1",
												"", "", "", new SimpleDateFormat(
														"yyyyMMddHHmmss")
														.format(new Date()), "",
												"", "", hls_str));
										// Running downloaders are keyed by pack, video and period
										// joined together; continuedownload keys them by video id
										// alone.
										String clickid = Global.PACKID
												+ Global.VIDEOID
												+ Global.COURSEPERIOD;
										DownLoader downloader = Global.downloaders
												.get(clickid);
										// An existing entry under the same key means a downloader
										// was already created, so no second thread starts.
										if (downloader == null) {
											DownLoader downloader1 = new DownLoader(
													context);
											Global.downloaders.put(clickid,
													downloader1);
											DownloadInfo downloadinfo = new DownloadInfo(
													Global.VIDEOID, path,
													Global.COURSEPERIOD,
													Global.PACKID, "无教师名称",
													classinfo.getVideoname(),
													"1", "", "", "",
													new SimpleDateFormat(
															"yyyyMMddHHmmss")
															.format(new Date()),
													"", "", "", hls_str);
											downloader1
													.downloadVideo(downloadinfo);
											if (pd != null)
												pd.dismiss();
											TispToastFactory.getToast(context,
													"开始下载   "
															+ classinfo
																	.getVideoname())
													.show();
										} else {
											if (pd != null)
												pd.dismiss();
											TispToastFactory
													.getToast(context, "本节已在下载课程列表中")
													.show();
										}
									} else {
										TispToastFactory.getToast(context,
												json.getmMessage()).show();
										if (pd != null)
											pd.dismiss();
									}
								}

								@Override
								public void onFailed(Integer errCode) {
									TispToastFactory.getToast(context,
											Err.formatError(errCode)).show();
									if (pd != null)
										pd.dismiss();
								}

							});
		} else {
			TispToastFactory.getToast(context, "该下载任务已下载完成").show();
		}
		dao.closeDb();
	}

	/**
	 * 继续下载
	 */
	@SuppressWarnings("static-access")
	public static void continuedownload(String userid, String paytype,
			final DownloadInfo d, final Context context) {
		// Unlike DownLoadVieo, no list check is made, and a new DownLoader always replaces any
		// entry stored under this video id.
		Global.USERID = userid;
		Global.PAYTYPE = paytype;
		Global.VIDEOID = d.getVideoid();
		Global.PHONE = getNativePhoneNumber(context);
		pd = ProgressDialog.show(context, "", "loading...", true, true);

		// 拼装获取播放地址的网络请求参数
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("commandid", "getnewplayurl");
		map.put("phone", Global.PHONE);
		map.put("videoid", Global.VIDEOID);
		map.put("userid", Global.USERID);
		map.put("type", "2");
		map.put("paytype", Global.PAYTYPE);
		map.put("channel", Global.CHANNEL);
		new PostManager().doInBackground(MyUtil.addSigned(map), new PostManager.ICallBack() {
			@Override
			public void onSuccess(String responseCode) {
				P.systemOut("获取m3u8视频下载地址 ==> " + responseCode);
				JsonForVideoPlayer json = new JsonForVideoPlayer();
				if (json.decodeVido(responseCode)) {
					String hls_str = json.getVideo_address();
					// The fresh address replaces the stored one, but the stored segment index is
					// kept, so resuming relies on the playlist listing the same entries.
					d.setHls_str(hls_str);
					DownLoader downloader = new DownLoader(context);
					Global.downloaders.put(Global.VIDEOID, downloader);
					downloader.ContinuedownloadVideo(d);
					if (pd != null)
						pd.dismiss();
				} else {
					TispToastFactory.getToast(context, json.getmMessage())
							.show();
					if (pd != null)
						pd.dismiss();
				}
			}

			@Override
			public void onFailed(Integer errCode) {
				TispToastFactory.getToast(context,Err.formatError(errCode)).show();
				if (pd != null)
					pd.dismiss();
			}

		});
	}

	/**
	 * 取出设备的手机号码
	 * @return
	 */
	public static String getNativePhoneNumber(Context context) {
		// getLine1Number may return null, and it may throw when the app lacks phone permission;
		// both cases give "".
		String NativePhoneNumber = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			NativePhoneNumber = telephonyManager.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (NativePhoneNumber == null) {
			NativePhoneNumber = "";
		}
		return NativePhoneNumber;
	}

}
