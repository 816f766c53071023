/*
 * Checks a remote endpoint for a newer Android release and reacts on the UI: checkUpdate
 * optionally shows a blocking wait dialog, sends the request through YZF18Api, parses the JSON
 * reply into a Version, and opens UpdateActivity when an update is flagged. In quiet mode
 * (showWaitingDialog false) no dialog is created, and no message is shown on failure or when
 * already up to date. getVersionCode separately reads the installed version code.
 */
package com.telronex.hhyapp.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.telronex.hhyapp.AppContext;
import com.telronex.hhyapp.api.remote.YZF18Api;
import com.telronex.hhyapp.bean.Version;
import com.telronex.hhyapp.common.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckUpdateManager {
    private ProgressDialog mWaitDialog;
    private boolean mIsShowDialog;
    private Context mContext;
    private RequestPermissions mCaller;
    
    /**
     * 构造器
     * @param context 上下文，不能为null
     * @param showWaitingDialog 是否显示对话框
     */
    public CheckUpdateManager(Context context, boolean showWaitingDialog) {
        mContext = context;
        mIsShowDialog = showWaitingDialog;
        // 初始化等待对话框
        if(mIsShowDialog){
            // mWaitDialog stays null when no dialog is wanted; every later use is guarded by
            // mIsShowDialog.
            mWaitDialog = DialogHelper.getProgressDialog(mContext);
            mWaitDialog.setMessage("正在检查中...");
            mWaitDialog.setCancelable(false);
            mWaitDialog.setCanceledOnTouchOutside(false);
        }
    }
    
    /**
     * 检测版本更新
     */
    public void checkUpdate(){
        Log.e("check", "==checkUpdate=");
        if(mIsShowDialog)
        mWaitDialog.show();
        
        AsyncHttpResponseHandler mCheckUpdateHandle = new AsyncHttpResponseHandler() {
			@Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    			try {
    				InputStream is = new ByteArrayInputStream(responseBody);
    				if (is != null) {
    					String jsonStr = StringUtils.toConvertString(is);
    					Log.e("check", "==check==json="+jsonStr);
    					JSONObject json = new JSONObject(jsonStr);
    		    		// The reply must hold an Android array; a missing key throws, and the
    		    		// exception is routed to onFailure.
    		    		JSONArray vp = json.getJSONArray("Android");
    		    		Version version = new Version();
    		    		if(vp.length()>0){
    			    		for(int i=0;i<vp.length();i++){
    							JSONObject job  = vp.getJSONObject(i);
    							boolean isNew = job.getBoolean("IsNew");
    		    					// isNew is set from every element, so the last element
    		    					// decides: for [{IsNew:true,...},{IsNew:false}] the name, note
    		    					// and URL of the first are kept but no update is shown.
    		    					version.setNew(isNew);
    		    					Log.e("xiaomaojinfu", "===========isNew========"+isNew);
    		    				if(isNew){
    		    					// Fields equal to the literal string null are skipped, leaving
    		    					// the Version's previous values in place.
    		    					if(!job.getString("versionName").equals("null")){
    		    						version.setName(job.getString("versionName"));
        		    				}
    		    					if(!job.getString("Note").equals("null")){
  		    						version.setMessage(job.getString("Note"));
      		    				}
    		    					if(!job.getString("Download").equals("null")){
    		    						version.setDownloadUrl(job.getString("Download"));
        		    				}
    		    				}
    			    		}
    		    		}
    		    		Log.e("xiaomaojinfu", "===========isNew2========"+version.isNew());
    		    		if(version.isNew()){
                            // mContext must be an Activity here, or the cast throws and the error
                            // goes to onFailure.
                            UpdateActivity.show((Activity) mContext, version);
                        }else if(mIsShowDialog){
                        	DialogHelper.getMessageDialog(mContext, "已经是新版本了").show();
                        }
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    				// Parse errors reuse the failure path, so the user sees the network-error
    				// message.
    				onFailure(statusCode, headers, responseBody, e);
    			}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(mIsShowDialog)
                    DialogHelper.getMessageDialog(mContext, "网络异常，无法获取新版本信息").show();
            }
            
            @Override
            public void onFinish() {
            	super.onFinish();
            	// The async HTTP handler calls onFinish after either success or failure, so the
            	// dialog is dismissed on both paths.
            	if(mIsShowDialog)
            	mWaitDialog.dismiss();
            }
        };
        
        YZF18Api.checkUpdateNew(mCheckUpdateHandle);
    }

    /** 设置检查调用者 */
    public void setCaller(RequestPermissions caller){
        this.mCaller = caller;
    }
    
    /**
     * 获取应用程序的版本码VersionCode
     * @return 版本码，获取失败时为0
     */
    public static int getVersionCode() {
        try {
            PackageManager pm = AppContext.getInstance().getPackageManager();
            PackageInfo packageinfo = pm.getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            return packageinfo.versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            
        }
        return 0;
    }
    
    /** 检测结果回调 */
    public interface RequestPermissions{
        /**
         * 调用方，检查更新返回，可以不处理
         * @param version 新版本信息
         */
        public void call(Version version);
    }
}
