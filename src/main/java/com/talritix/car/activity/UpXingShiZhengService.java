/*
 * Uploads a local file to Qiniu storage under the exact key the caller supplies and broadcasts the
 * result on an action the caller chooses. onStartCommand reads the path, key, token and action
 * name from the intent and hands them to doResumableUpload. Success broadcasts carry that key, and
 * failure broadcasts carry an empty one. The static key field keeps only the last started key for
 * getTokenKey.
 */
package com.talritix.car.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.talritix.car.utils.ToastUtils;
import com.qiniu.JSONObjectRet;
import com.qiniu.PutExtra;
import com.qiniu.ResumableIO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传行驶证
 */
public class UpXingShiZhengService extends Service {

	/**
	 * Holds the key of the most recently started upload, shared by every instance. The success
	 * broadcast carries the key of its own upload instead.
	 */
	private static String key;
	
	// 上传的类型
	private int tag;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as a restarted service may receive, starts no upload.
		if (intent != null) {
			String apply = intent.getStringExtra("apply");
			String name = intent.getStringExtra("name");
			// tag is -1 when the intent has no "tag" extra.
			tag = intent.getIntExtra("tag", -1);
			PutExtra e = new PutExtra();
			e.notify = new PutExtra.INotify() {
				public void onSuccessUpload(PutExtra extra) {
					if (!extra.isFinishAll()) {
						try {
							extra.toJSON();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			// "apply" is the file path, "name" the storage key, "to" the upload token and
			// "actionName" the broadcast action.
			doResumableUpload(apply, name, e,intent.getStringExtra("to"),intent.getStringExtra("actionName"));
		}
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 开始上传
	 * @param fileName
	 * @param keyName
	 * @param e
	 * @param t
	 * @param actionName
	 */
    public void doResumableUpload(String fileName,String keyName ,PutExtra e,String t,final String actionName) {
        String yourToken = t; // 上传策略
        // With a null or empty path nothing is uploaded and no broadcast is ever sent.
        if(!TextUtils.isEmpty(fileName)){
        	// 唯一标示一个文件
        	key=keyName;
        	// The key is used verbatim with no timestamp, so uploading twice with one key targets
        	// the same stored object.
        	final String uploadKey = keyName;
        	Log.d("======七牛name=",key);
        	 PutExtra extra = e;
            extra.params = new HashMap<String, String>();
            extra.params.put("x:a", "bb");

            ResumableIO.putFile(this, yourToken, key, fileName, extra, new JSONObjectRet() {
                @Override
                public void onSuccess(JSONObject arg0) {
                	//发送广播告诉Activity行驶证返回了
                	Intent intent = new Intent();
            		intent.setAction(actionName);    //设置action，为广播接收者设置过滤条件
            		intent.putExtra("key", uploadKey);
            		UpXingShiZhengService.this.sendBroadcast(intent); //发送intent
                }

                @Override
                public void onProcess(long current, long total) {
                    // Progress with two decimals: 300 of 1200 gives 300*10000/1200 = 2500, and
                    // 2500/100 = 25.0.
                    float percent = (float) (((long) (current * 10000 / total)) / (float) 100);
                }

                @Override
                public void onPause(Object arg) {
                    System.out.println("PAUSE");
                }

                @Override
                public void onFailure(Exception ex) {
                    System.out.println("FAIL");
                    ToastUtils.showShort("行驶证上传失败,请再次上传");
                    Intent intent = new Intent();
            		intent.setAction(actionName);    //设置action，为广播接收者设置过滤条件
            		//上传失败时传递空的key
            		intent.putExtra("key","");
            		UpXingShiZhengService.this.sendBroadcast(intent); //发送intent
                    
                }

            });
        }
    }
    
    // 返回最近一次上传使用的key
    public static String getTokenKey() {
        // Returns null until an upload with a non-empty path has started.
        return key;
    }


}
