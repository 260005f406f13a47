/*
 * Turns a request for a video id (vu) into a download task, acting as the single shared controller
 * that other code reaches through getInstances. It first checks the download manager for an
 * existing task and the in-flight set for a pending lookup, and then sends a GPC request through
 * GpcHelper. The reply handler picks a Base64 URL per rate, decodes it and resolves it through a
 * CDEHelper linkshell URL, using an HTTP GET on an AsyncTask whose XML reply holds the real
 * address. The handler then adds the task to the manager, or syncs the database if the file is
 * already on disk. Most other public methods delegate to LeDownloadManager.
 */
package com.lecloud.download.control;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.a.a.aa;
import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.Logger;
import com.lecloud.common.cde.CDEHelper;
import com.lecloud.common.entity.Video;
import com.lecloud.common.entity.VideoRateType;
import com.lecloud.common.gpc.GpcHelper;
import com.lecloud.common.gpc.LetvSign;
import com.lecloud.common.plugin.DonwloadPlugin;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 
 * @ClassName: DownloadCenter
 * @Description:视频下载控制类
 */
public class DownloadCenter implements DonwloadPlugin {

	/**
	 * Static, so setDownloadSavePath affects every later download, and file names are appended
	 * directly, so the path must end with a separator.
	 */
	public static String mDownloadSavePath="/sdcard/LeCloud/downloadVedio/";
	
	/**
	 * Holds the context from the first getInstances call and ignores the contexts passed later.
	 */
	Context mContext;
	private static DownloadCenter sInstance;
	
	/**
	 * Read only when the GPC reply arrives, so a rate change also affects lookups that are still
	 * in flight.
	 */
	VideoRateType mDownloadRateType=VideoRateType.STANDARD;
	
	LeDownloadManager mDownloadMgr;
	
	private final String TAG = "DownloadControl";
	
	/**
	 * Holds vu values whose GPC or linkshell lookup has started but are not yet in the manager,
	 * and blocks duplicate requests in downloadVideo.
	 */
	private Set<String> mDownloadRequestSet = Collections.synchronizedSet(new HashSet<String>());
	
	private DownloadCenter(Context context){
		mContext = context;
		mDownloadMgr = LeDownloadService.getDownloadManager(context);
		isShowMsg = true;
	}
	/**
	 * 
	 * @Description:获取自己的实例
	 * @param context
	 * @return DownloadControl
	 */
	public synchronized static DownloadCenter getInstances(Context context){
		// Synchronized so that concurrent first calls build only one instance.
		if(null == sInstance){
			sInstance = new DownloadCenter(context);
		}
		return sInstance;
	}
	
	/**
	 * 自定义下载路径
	 * @param downloadPath
	 */
	public void setDownloadSavePath(String downloadPath){
		mDownloadSavePath=downloadPath;
	}
	
	/**
	 * 
	 * @Description:下载底层设置的清晰度
	 * @param standard
	 * @return void
	 */
	public void setDownloadRate(VideoRateType standard) {
		mDownloadRateType = standard;
	}
	
	/**
	 * 
	 * @Description:设置下载底层的清晰度，参数为用户选择的清晰度的中文值
	 * @param ceshiValue
	 * @return void
	 */
	@Override
	public void setDownloadRateText(String ceshiValue) {
		// Compares against each rate's getValue text, leaves the rate unchanged when nothing
		// matches, and needs a non-null argument.
		for (VideoRateType videoRateType : VideoRateType.values()) {
			if (ceshiValue.equals(videoRateType.getValue())) {
				setDownloadRate(videoRateType);
				break;
			}
		}
	}
	
	private boolean isShowMsg;
	
	public void allowShowMsg(boolean isShow){
		isShowMsg = isShow;
	}
	
	/**
	 * Gates the "queued or running" toast and the duplicate-request toast, but the "completed"
	 * toast always shows.
	 */
	public boolean isShosMsg(){
		return isShowMsg;
	}
	
	/**
	 * 
	 * @Description:下载视频
	 * @param userKey
	 * @param uu
	 * @param vu
	 * @return void
	 */
	@Override
	public void downloadVideo(String userKey,String uu,String vu){
		// A null rate keeps whatever rate is currently set.
		downloadVideo(userKey, uu, vu, null);
	}
	
	/**
	 * 
	 * @Description:下载视频
	 * @param userKey
	 * @param uu
	 * @param vu
	 * @param rateType 下载清晰度
	 * @return void
	 */
	public void downloadVideo(String userKey,String uu,String vu, VideoRateType rateType){
		// Stored on the shared instance, so the rate also applies to later requests made without
		// one.
		if (rateType != null) {
			setDownloadRate(rateType);
		}
		// Carries the three ids into the asynchronous callbacks.
		final DownloadVideo _tempDownload = new DownloadVideo(uu, vu, userKey);
		
		LeDownloadInfo info = mDownloadMgr.findDownloadInfo(vu);
		if(null != info){
			// 该任务已存在
			String fileName = info.getFileName();

			// State 4 deletes the failed task, and this state and unknown states fall through to a
			// fresh GPC request without entering the in-flight set.
			switch (info.getDownloadState()){
			case 0:// 排队等待
			case 1:// 进行中
				if(isShowMsg){
					Toast.makeText(mContext, fileName+" 已经在下载任务中", Toast.LENGTH_SHORT).show();
				}
				Logger.w(TAG, "This task is exsited in downloading queue.");
				return;

			case 2:// 暂停
				mDownloadMgr.resumeDownload(info);
				Logger.d(TAG, "downloadVideo resume last download task");
				return;
				
			case 3:// 完成
				Toast.makeText(mContext, fileName+" 已经下载完成", Toast.LENGTH_SHORT).show();
				return;

			case 4: // 出错
				mDownloadMgr.cancelDownload(info, true);
				break;

			default :
				break;
			}
			
		} else {
			// An empty vu is rejected the same way as one already in flight.
			if(TextUtils.isEmpty(vu) || mDownloadRequestSet.contains(vu)){
				if(isShowMsg){
					Toast.makeText(mContext, "**该视频已经在下载任务中**", Toast.LENGTH_SHORT).show();
				}
				Logger.w(TAG, "This task is exsited in waiting queue.");
				return;
			}else{
				addDownloadRequestSet(vu);
			}
		}

		//gpc解析
		GpcHelper.gpcRequest(mContext,userKey,uu, vu, "", "", "&playid=2", new DownloadGpcResultParser(_tempDownload));
		
	}
	
	class DownloadVideo{
		private String _uu;
		private String _vu;
		private String _userKey;
		
		public DownloadVideo(String uu, String vu, String userKey){
			_uu = uu;
			_vu = vu;
			_userKey = userKey;
		}
	}
	
	private synchronized void addDownloadRequestSet(String vu){
		mDownloadRequestSet.add(vu);
	}
	
	final synchronized void removeDownloadRequestSet(String vu){
		mDownloadRequestSet.remove(vu);
	}

	/**
	 * 
	 * @Description:返回完整的下载列表
	 * @return
	 * @return List<LeDownloadInfo>
	 */
	public List<LeDownloadInfo> getDownloadInfoList() {
		return mDownloadMgr.getDownloadInfoList();
	}

	/**
	 * 
	 * @Description:返回完整的下载任务个数
	 * @return
	 * @return int
	 */
	public int getDownloadInfoSize() {
		return mDownloadMgr.getDownloadInfoSize();
	}

	/**
	 * 
	 * @Description:设置最大同时下载量
	 * @param num
	 * @return void
	 */
	public void setMaxDownloadThread(int num) {
		mDownloadMgr.setMaxDownloadThread(num);
	}

	/**
	 * 
	 * @Description:恢复下载
	 * @param downloadInfo
	 * @return void
	 */
	public void resumeDownload(LeDownloadInfo downloadInfo) {
		mDownloadMgr.resumeDownload(downloadInfo);
	}

	/**
	 * 
	 * @Description:停止下载
	 * @param downloadInfo
	 * @return void
	 */
	public void stopDownload(LeDownloadInfo downloadInfo) {
		mDownloadMgr.stopDownload(downloadInfo);
	}

	/**
	 * 
	 * @Description:重试下载
	 * @param downloadInfo
	 * @return void
	 */
	public void retryDownload(LeDownloadInfo downloadInfo) {
		mDownloadMgr.retryDownload(downloadInfo);
	}

	/**
	 * 
	 * @Description:停止所有下载任务
	 * @return void
	 */
	public void stopAllDownload() {
		mDownloadMgr.stopAllDownload();
	}

	/**
	 * 
	 * @Description:取消下载
	 * @param downloadInfo
	 * @return void
	 */
	public void cancelDownload(LeDownloadInfo downloadInfo, boolean isCancelFile) {
		mDownloadMgr.cancelDownload(downloadInfo, isCancelFile);
		// Also clears the in-flight entry, so a later downloadVideo for this vu is not rejected.
		removeDownloadRequestSet(downloadInfo.getVu());
	}

	/**
	 * 
	 * @Description:查找任务
	 * @param vu 视频唯一标识ID
	 * @return LeDownloadInfo
	 */
	public LeDownloadInfo findDownloadInfo(String vu){
		return mDownloadMgr.findDownloadInfo(vu);
	}
	
	@Override
	public String getDownloadFilePath(String vu) {
		// Returns null when the manager has no task for this vu.
		LeDownloadInfo info = findDownloadInfo(vu);
		if(info != null){
			return info.getFileSavePath();
		}
		return null;
	}
	
	@Override
	public boolean isDownloadCompleted(String vu){
		return mDownloadMgr.isDownloadCompleted(vu);
	}
	
	/**
	 * 
	 * @Description:备份下载列表
	 * @return void
	 */
	public void backupDownloadInfoList() {
		mDownloadMgr.backupDownloadInfoList();
	}

	/**
	 * 
	 * @Description:销毁下载服务
	 * @param context
	 * @return void
	 */
	public static void destoryDownloadService(Context context) {
		// Stops the service by its intent action string.
		context.stopService(new Intent("Ledownload.service.action"));
	}

	/**
	 * 
	 * @Description:注册下载状态观察者
	 * @param observer
	 * @return void
	 */
	public void registerDownloadObserver(LeDownloadObserver observer) {
		mDownloadMgr.registerDownloadObserver(observer);
	}

	/**
	 * 
	 * @Description:取消注册下载状态观察者
	 * @param observer
	 * @return void
	 */
	public void unregisterDownloadObserver(LeDownloadObserver observer) {
		mDownloadMgr.unregisterDownloadObserver(observer);
	}
	
	/**
	 * 
	 * @ClassName: DownloadGpcResultParser
	 * @Description:Gpc结果解析类
	 */
	class DownloadGpcResultParser implements BaseCallback<JSONObject>{
		
		DownloadVideo v;
		public DownloadGpcResultParser(DownloadVideo _v){
			v = _v;
		}

		@Override
		public void onSuccess(ResultJson<JSONObject> result) {
			
			// Each early return removes the vu so that the video can be requested again.
			if (null == result) {
				removeDownloadRequestSet(v._vu);
				return;
			}
			
			JSONObject jobj = result.getData();
			
			if(jobj==null){
				removeDownloadRequestSet(v._vu);
				return;
			}else{
				// A missing code reads as -1, which is treated as failure.
				int statuscode = jobj.optInt("code", -1);

				if (GpcHelper.TIMESTEMP_ERROR == statuscode) // 时间戳错误
				{
					removeDownloadRequestSet(v._vu);
					// Stores the server's timestamp in LetvSign.mServerTimestemp before the retry,
					// and the vu is removed first so that the reissued downloadVideo is not
					// rejected as a duplicate.
					Logger.e(TAG, "Location timestemp error,retry request gpc!"+(LetvSign.mServerTimestemp = jobj.optString("timestamp")));
					downloadVideo(v._userKey,v._uu,v._vu);
					return;
				} else if (0 != statuscode) {
					removeDownloadRequestSet(v._vu);
					// The message is read but not passed to observers.
					String message = jobj.optString("message");
					
					return;
				}
				
				JSONObject jobjData = jobj.optJSONObject("data");
				if(null == jobjData){
					removeDownloadRequestSet(v._vu);
					return;
				}
				
				final JSONObject videoInfo = jobjData.optJSONObject("video_info");
				if (null == videoInfo) {
					removeDownloadRequestSet(v._vu);
					return;
				}
				
				// Only an isdownload value of 1 allows the download, and a missing key reads as 0
				// and is denied.
				boolean isDownload = (videoInfo.optInt("isdownload") == 1) ? true
						: false;
				
				Logger.e(TAG, "isDownload:"+videoInfo.optInt("isdownload"));
				
				if (!isDownload) {
					Logger.e(TAG, "This vedio is not allow Download!");
					List<LeDownloadObserver> observer = mDownloadMgr
							.getDownloadObserver();
					if (observer != null && !observer.isEmpty()) {
						for (LeDownloadObserver obsev : observer) {
							obsev.onDownloadMsg("该视频您没有下载权限");
						}
					}
					removeDownloadRequestSet(v._vu);
					return;
				}
				
				LeDownloadInfo downloadInfo = new LeDownloadInfo();
				int videoId = videoInfo.optInt("video_id");

				JSONObject jobjMedia = videoInfo.optJSONObject("media");
				// An empty object makes all four lookups below return null, so the URL check
				// reports that there is no address.
				if (jobjMedia == null) {// 没有media时按没有下载地址处理
					jobjMedia = new JSONObject();
				}

				// The media keys map to rates as follows: low to STANDARD, high to HIGH, super to
				// SUPER, and yuanhua to ORIGINAL. gpcParseJson skips any key that is absent.
				JSONObject videoConfigSD = jobjMedia.optJSONObject("low");
				gpcParseJson(videoConfigSD, downloadInfo, VideoRateType.STANDARD);

				JSONObject videoConfigHD = jobjMedia.optJSONObject("high");
				gpcParseJson(videoConfigHD, downloadInfo, VideoRateType.HIGH);

				JSONObject videoConfigSC = jobjMedia.optJSONObject("super");
				gpcParseJson(videoConfigSC, downloadInfo, VideoRateType.SUPER);
				
				JSONObject videoConfigOriginal = jobjMedia.optJSONObject("yuanhua");
				gpcParseJson(videoConfigOriginal, downloadInfo, VideoRateType.ORIGINAL);
				
				// Example: if SUPER is chosen but only "low" is present, the SUPER lookup is
				// empty, the STANDARD URL is used, and if "low" is also missing the observers are
				// told there is no address.
				String vedioRateUrl = downloadInfo.getVedioRateUrl(mDownloadRateType);
				//所选清晰度没有地址时，默认用标清下载
				if(TextUtils.isEmpty(vedioRateUrl)){
					vedioRateUrl = downloadInfo.getVedioRateUrl(VideoRateType.STANDARD);
				}
				if(TextUtils.isEmpty(vedioRateUrl)){
					List<LeDownloadObserver> observer = mDownloadMgr
							.getDownloadObserver();
					if (observer != null && !observer.isEmpty()) {
						for (LeDownloadObserver obsev : observer) {
							obsev.onDownloadMsg("该视频没有下载地址");
						}
					}
					removeDownloadRequestSet(v._vu);
					return;
				}
				
				// The GPC URL arrives Base64-encoded and is decoded as UTF-8.
				byte[] bytes =Base64.decode(vedioRateUrl, Base64.DEFAULT);
				String baseUrl = new String(bytes, Charset.forName("UTF-8"));
				
				//linkshell服务参数
				String linkShellUrl = baseUrl + "&format=2&expect=3";
				/**通过domain获取真实有效下载链接**/
				Logger.d(TAG, "gpc parse url:"+baseUrl);
				getDownloadUrl(linkShellUrl, new DownloadCallback(){

					@Override
					public void onDownloadUrlSuccess(String downUrl) {
						// Keeps only the last path segment of video_name, so a name containing a
						// separator cannot leave the save directory. An empty result becomes
						// "<current millis>.mp4".
						String name = toFileName(getVedioName(videoInfo));
						if(TextUtils.isEmpty(name)){
							name = System.currentTimeMillis()+".mp4";
						}
						
						StringBuilder _downPath = new StringBuilder(mDownloadSavePath).append(name);
						
						long existSize = -1;
						// A non-zero length means a file already exists at the final path, so the
						// database is updated with that size instead of starting a download.
						// Otherwise the download writes to the path plus ".temp".
						if((existSize = isExsitDownloadFile(_downPath)) != 0){
							Logger.d(TAG, "The vide file is exsited,synchronized DB.");
							LeDownloadService.getDownloadManager(mContext).exsitDownloadFileUpdateDB(v._uu, v._vu, downUrl, _downPath.toString(), name, existSize);
						}else{
							_downPath.append(".temp");
							LeDownloadService.getDownloadManager(mContext).addDownload(v._uu, v._vu, downUrl, _downPath.toString(), name);
						}
						// Once the task is handed to the manager, its own findDownloadInfo check
						// catches duplicates, so the in-flight entry can be cleared.
						removeDownloadRequestSet(v._vu);
					}
				}, v);
			}
			
		}

		@Override
		public void onFail(aa e) {
			Logger.e(TAG, "download gpc request error:"+e.getMessage());
			// Observers receive onRequestDownloadUrlFailed with the same uu and vu as the lookup
			// failure below.
			List<LeDownloadObserver> observer = mDownloadMgr.getDownloadObserver();
			if(observer != null && !observer.isEmpty()){
				for(LeDownloadObserver obsev : observer){
					obsev.onRequestDownloadUrlFailed(v._uu, v._vu, "请求下载地址失败");
				}
			}
			removeDownloadRequestSet(v._vu);
		}
	}
	
	/**
	 * 
	 * @Description:通过linkshell异步获取真实下载地址，结果通过callback返回
	 * @param url
	 * @param callback
	 * @param video
	 * @return String 始终为null
	 */
	final String getDownloadUrl(String url, final DownloadCallback callback, final DownloadVideo video) {
		// Returns at once, and the resolved URL reaches the callback from onPostExecute, which
		// runs on the main thread.
		final String linkshellUrl = CDEHelper.newInstance(mContext).getLinkShellUrl(url);
		Logger.d(TAG, "download linkshellUrl:" + linkshellUrl);
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				return requestDownloadUrl(linkshellUrl);
			}

			@Override
			protected void onPostExecute(String downloadUrl) {
				Logger.d(TAG, "DownloadUrl:" + downloadUrl);
				// A null or empty URL, or a null callback, takes the failure path, which notifies
				// observers and clears the in-flight entry.
				if (!TextUtils.isEmpty(downloadUrl) && callback != null) {
					callback.onDownloadUrlSuccess(downloadUrl);
				} else {
					List<LeDownloadObserver> observer = mDownloadMgr.getDownloadObserver();
					if (observer != null) {
						for (LeDownloadObserver obsev : observer) {
							obsev.onRequestDownloadUrlFailed(video._uu, video._vu, "请求下载地址失败");
						}
					}
					removeDownloadRequestSet(video._vu);
				}
			}
		}.execute(null, null, null);
		// The return value is always null, and callers get the result only through the callback.
		return null;
	}
	
	/**
	 * Blocking, and called from the AsyncTask's background thread. A non-200 status or an I/O
	 * exception gives null.
	 */
	final String requestDownloadUrl(String url) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				return parseDownloadUrl(response.getEntity().getContent());
			}
			Logger.e(TAG, "requestDownloadUrl failed.");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private String parseDownloadUrl(InputStream inputStream) {
		String downloadUrl = null;
		try {
			// Turns off external entity loading, and if the parser rejects these features it keeps
			// its defaults.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// 禁止解析外部实体
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持时沿用默认设置
			}
			SAXParser parser = factory.newSAXParser();
			MyHandler handler = new MyHandler();
			parser.parse(inputStream, handler);
			// Stays null if parsing throws, which the caller treats as a failed lookup.
			downloadUrl = handler.getDownloadurl();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return downloadUrl;
	}
	
	/**
	 * 
	 * @Description:gpcJSON解析获取url
	 * @param jsonObj
	 * @param bean
	 * @param videoRateType
	 * @return void
	 */
	final void gpcParseJson(JSONObject jsonObj, LeDownloadInfo bean, VideoRateType videoRateType) {
		// A null rate object leaves the bean unchanged. Otherwise the play_url JSON is mapped to
		// Video with Gson, and its main URL is stored for that rate.
		if (null != jsonObj) {
			Gson gson = new Gson();
			JSONObject playJsonObj = jsonObj.optJSONObject("play_url");
			String definition = jsonObj.optString("definition");
			Video video = gson.fromJson(playJsonObj.toString(), Video.class);
			video.setDefinition(definition);
			
			bean.putVedioRateUrl(videoRateType, video.getMain_url());
		}
	}
	
	/**
	 * Returns an empty string when video_name is absent, which later leads to the timestamp file
	 * name.
	 */
	static String getVedioName(JSONObject jobjVideoInfo){
		String vedioname = "";
		try {
			vedioname = jobjVideoInfo.getString("video_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vedioname;
	}
	
	/**
	 * Strips any directory part, and maps "." and ".." to an empty string so that the caller falls
	 * back to a generated name.
	 */
	private static String toFileName(String name) {
		if (name == null) {
			return null;
		}
		String fileName = new File(name).getName();
		if (".".equals(fileName) || "..".equals(fileName)) {
			return "";
		}
		return fileName;
	}
	
	/**
	 * Returns the size of an existing regular file and 0 otherwise, so an empty file counts as
	 * absent.
	 */
	final long isExsitDownloadFile(StringBuilder filePath){
		File file = new File(filePath.toString());
		if(file.isFile() && file.exists()){
			return file.length();
		}
		
		return 0;
	}	
}
