/*
 * Compresses a batch of local images, fetches an upload token, uploads each image to Qiniu and
 * posts one combined result on EventBus. upload registers with EventBus and starts compression; on
 * success the compressed files become paths and the token request goes out. onEventMainThread
 * unregisters on the token reply, builds the UploadManager and names each file through
 * getNetPaths. Each MyUpCompletionHandler counts successes in completeCount, and backData posts
 * the Qiniu URLs once every file has succeeded. isOver stops later completions from posting once a
 * failure has been reported.
 */
package com.cyraro.weixiao30.data.netdata;

import android.graphics.BitmapFactory;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.NativeUtil;
import com.cyraro.weixiao30.utils.log.QiNiuLog;
import com.cyraro.weixiao30.utils.ui.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class QiNiuUpDown {
	private ArrayList<String> paths;
	private ArrayList<String> netPaths;
	private String uploadtoken;
	private UploadManager uploadManager;
	/**
	 * backData compares this with paths.size(), so paths must be set before any upload handler can
	 * fire.
	 */
	private int completeCount=0;
	private boolean isOver;



	/*
	 * 获取到上传的token
	 * */
	private void getUploadToken() {
		// The reply arrives through onEventMainThread, which is why upload registers this object
		// before compression starts.
		GetData.getInstance().getNetData(MethodName.QINIU_GET_UPLOAD_TOKEN,
				new JSONObject().toString(), false);
	}

	/*
	 * 全部上传成功后吧netpath返回回去
	 * */
	private void backData() {
		// Called after each single success and returns until the last arrives; with 3 files the
		// first two calls return and the third posts.
		if (completeCount!=paths.size()) {
			return;
		}
		NetBackData<ArrayList<String>> nData=new NetBackData<>();
		nData.statusCode=1;
		nData.methName =MethodName.QINIU_UPLOAD_IMAGE;
		ArrayList<String> al=new ArrayList<>();
		for (int i = 0; i < netPaths.size(); i++) {
			// Keys keep the order of paths, so the caller's list lines up with the images it
			// passed in.
			al.add(WXSetting.qiNiuImagePath+netPaths.get(i));
		}
		nData.data=al;
		EventBus.getDefault().post(nData);
	}

	/*
	 * 失败大回调
	 * */
	private void errorData(String error) {
		NetBackData<String> nData=new NetBackData<>();
		nData.statusCode=268435488;
		nData.methName =MethodName.QINIU_UPLOAD_IMAGE;
		nData.errorText=error;
		EventBus.getDefault().post(nData);
	}

	public void upload(ArrayList<String> path) {
		EventBus.getDefault().register(this);
		NativeUtil.compressImage(path, false, new NativeUtil.CompressCallback() {
			@Override
			public void success(ArrayList<String> files) {
				QiNiuUpDown.this.paths=files;
				getUploadToken();
			}
			@Override
			public void onfaile(String path, String error) {
				System.out.println(path+":"+error);
				if (!isOver) {
					isOver=true;
					EventBus.getDefault().unregister(QiNiuUpDown.this);
					errorData(error);
				}
			}
		});


	}

	public void onEventMainThread(NetBackData<?> netData) {
		if (netData.methName.equals(MethodName.QINIU_GET_UPLOAD_TOKEN)) {
			// Unregistering on the first token reply keeps this class's own QINIU_UPLOAD_IMAGE
			// post from coming back here.
			EventBus.getDefault().unregister(this);
			switch (netData.statusCode) {
			case 1://获取到了token
				uploadtoken = (String) netData.data;
				Configuration.Builder builder = new Configuration
						.Builder();
				// Files over 512 KB are uploaded in chunks by the Qiniu SDK, with up to 5 retries,
				// a 10 s connect timeout and a 30 s response timeout.
				builder.putThreshhold(512 * 1024);
				builder.retryMax(5);
				builder.zone(Zone.zone0);
				builder.connectTimeout(10)
				.responseTimeout(30);
				Configuration config=builder.build();
				uploadManager = new UploadManager(config);
				netPaths=new ArrayList<>();
				// Index i of netPaths is the remote key for index i of paths, which the put loop
				// relies on.
				getNetPaths(paths);
				for (int i = 0; i < paths.size(); i++) {
					uploadManager.put(paths.get(i), netPaths.get(i), uploadtoken,
							new MyUpCompletionHandler(false,paths.get(i),netPaths.get(i)), null);
				}
				break;
			default:
				errorData(netData.errorText);
				break;
			}
		}
	}

	private void getNetPaths(ArrayList<String> paths) {
		completeCount=0;
		for (String path : paths) {
			File file=new File(path);
			String name=file.getName();
			BitmapFactory.Options dwp = BitmapUtils.dealWithPic(path);
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMdd");
			String time=simpleDateFormat.format(new Date(System.currentTimeMillis()));
			// Key form is widthxheight/userNum/yyyyMMdd/md5(name).jpg, e.g. an 800x600 a.png from
			// user 1001 becomes 800x600/1001/<day>/<md5 of a.png>.jpg.
			netPaths.add(
					dwp.outWidth +"x"+ dwp.outHeight+"/"+
					WXHelper.getUserManage().getCurrentUser().userNum+"/"+
					time+"/"+
					CommonUtil.md5(name)+".jpg");
		}
	}
	class MyUpCompletionHandler implements UpCompletionHandler{
		/**
		 * isTwo marks the attempt after recompression, so a 400 or 413 there ends the batch
		 * instead of retrying again.
		 */
		private boolean isTwo;
		private String path;
		private String netPath;
		public MyUpCompletionHandler(boolean isTwo,String path,String netPath) {
			this.isTwo=isTwo;
			this.path=path;
			this.netPath=netPath;
		}
		@Override
		public void complete(String key, ResponseInfo response, JSONObject backData) {
			QiNiuLog.getIntance().printComplete(key, response, backData,path);
			// Once any file has failed, results for the rest are ignored so only one error is
			// posted.
			if (isOver) {
				return;
			}
			//超时或连不上主机时改用表单接口直接上传
			if (response.statusCode==-1001||response.statusCode==-1004) {
				System.out.println("API调用上传");
				@SuppressWarnings("deprecation")
				RequestParams requestParams=new RequestParams();
				requestParams.addBodyParameter("token", uploadtoken);
				requestParams.addBodyParameter("key", netPath);
				requestParams.addBodyParameter("file", new File(path));
				HttpUtils utils=new HttpUtils();
				utils.configRequestRetryCount(3);
				utils.configSoTimeout(10000);
				// Falls back to a form POST with 3 retries and a 10 s socket timeout; a success
				// counts toward completeCount just like a 200 from the SDK.
				utils.send(HttpRequest.HttpMethod.POST, "https://upload.qiniu.com",requestParams,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						if (isOver) {
							return;
						}
						isOver=true;
						errorData("上传失败-------"+path);
					}

					@Override
					public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						System.out.println("API调用上传成功");
						completeCount++;
						backData();
					}
				});
				return;
			}
			if (response.statusCode==200) {
				completeCount++;
				backData();
			}
			else if(response.statusCode==413||response.statusCode==400) {
				if (isTwo) {
					isOver=true;
					errorData("上传失败-------"+path);
				}else {
					ArrayList<String> al=new ArrayList<>();
					al.add(path);
					NativeUtil.compressImage(al, true, new NativeUtil.CompressCallback() {
						@Override
						public void success(ArrayList<String> files) {
							uploadManager.put(files.get(0), netPath, uploadtoken,new MyUpCompletionHandler(true,path,netPath), null);
						}
						@Override
						public void onfaile(String path, String error) {
							System.out.println(path+":"+error);
							if (!isOver) {
								isOver=true;
								errorData("上传失败-------"+MyUpCompletionHandler.this.path);
							}
						}
					});
				}
			}else {
				// Any other status ends the whole batch with an error naming the local file.
				isOver=true;
				errorData("上传失败-------"+path);
			}
		}
	};

}
