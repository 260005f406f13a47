/*
 * Builds a signed GET request for the GPC service and submits it through the shared
 * VolleyExecutor, with GpcParser parsing the reply and the caller's callback receiving it.
 * LetvSign.init is called with the request's keys first, and then signForParams(commonParams())
 * produces the query string. When a request fails, the retry policy rewrites its URL to the next
 * fallback server, re-signing each time. Once the fallback list is used up, it rethrows the error.
 * The static mContext and retryCount are shared by every call.
 */
package com.lecloud.common.gpc;

import android.content.Context;
import android.util.Log;

import com.a.a.aa;
import com.a.a.p;
import com.a.a.x;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.Logger;

public class GpcHelper {

	/**
	 * GPC服务
	 */
	public static final String GPC_SERVER="http://api.cloud-video.example/gpc.php?";
	
	/**
	 * Tried in this order by the retry policy, and the array length caps the retries at three.
	 */
	public static final String[] GPC_SERVER_RETRY={"http://203.0.113.10/gpc.php?",
		"http://203.0.113.11/gpc.php?","http://203.0.113.12/gpc.php?"};
	
	/**
	 * Values are in milliseconds: 5000 to connect and 8000 to read.
	 */
	public static final int CONNECTION_TIMEOUT=5 * 1000;
	public static final int SO_TIMEOUT=8 * 1000;
	
	/**
	 * A "code" value in the reply that DownloadCenter handles as a timestamp mismatch.
	 */
	public static final int TIMESTEMP_ERROR=10071;
	
	private static final String TAG="GpcHelper";

	/**
	 * Replaced on each gpcRequest call, so buildLog always logs with the most recent caller's
	 * context.
	 */
	private static Context mContext;
	
	@SuppressWarnings("unused")
	private static String vedioName;
	
	public static void gpcRequest(Context context,String userKey,String uu,String vu,String chargetype,String ci,String pinzhong, BaseCallback<?> baseCallback){
		mContext = context;
		
		LetvSign.init(userKey, uu, vu, chargetype, ci);
		
		// Each request starts again at the first fallback server.
		retryCount = 0;
		// 0 = GET
		BaseRequest.Builder builder=new BaseRequest.Builder().setMethod(0).setDataParser(new GpcParser()).
				setConnectTimeout(CONNECTION_TIMEOUT).setReadTimeout(SO_TIMEOUT).setRetryPolicy(new x(){

					@Override
					public void retry(p<?> request, aa error) {
						// 依次切换备用服务器重试，备用服务器用完后抛出错误
						if (retryCount >= GPC_SERVER_RETRY.length) {
							throw error;
						}
						// Retry URLs end in "&playid=0" whatever pinzhong the caller passed.
						String signParams = LetvSign.signForParams(LetvSign.commonParams());
						String retryUrl = GPC_SERVER_RETRY[retryCount] + signParams + "&playid=0";
						Log.w(TAG, "[GpcHelper][retry] url:" + retryUrl);
						request.setUrl(retryUrl);
						retryCount++;
					}

					@Override
					public int getCurrentTimeout() {
						return CONNECTION_TIMEOUT;
					}

					@Override
					public int getCurrentRetryCount() {
						return retryCount;
					}
				});

		String signParams = LetvSign.signForParams(LetvSign.commonParams());
		// pinzhong is appended raw after the signed parameters, so callers include the leading
		// '&'.
		String tempUrl=GPC_SERVER+signParams+pinzhong;
		buildLog("gpc url:"+tempUrl);
		Logger.d("GpcHelper", "gpc url:"+tempUrl);
		builder.setCallback(baseCallback).setUrl(tempUrl);
		VolleyExecutor.getInstance(context).submit(builder.build());
	}

	/**
	 * Static and shared by every request, and reset at the start of each gpcRequest.
	 */
	static int retryCount=0;
	

	public static void buildLog(String log) {
		LogUtils.buildLog(log, mContext);
	}
}
