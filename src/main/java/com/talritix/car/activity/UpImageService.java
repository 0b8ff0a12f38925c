/*
 * Background upload of a new car listing's images for OwnSellCarActivity, collecting the uploaded
 * keys in that activity's static images list. onStartCommand reads the paths "applylist", the
 * names "namelist" and the token "to", then calls doResumableUpload. Every non-empty entry is
 * uploaded under the key "index_name", with no check on where the path points. Once images holds
 * one key per non-empty entry, BROADCASTPIC is sent with isok true, while each failure broadcasts
 * isok false and stops the loop from starting further uploads.
 */
package com.talritix.car.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.ToastUtils;
import com.qiniu.JSONObjectRet;
import com.qiniu.PutExtra;
import com.qiniu.ResumableIO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片的服务
 */
public class UpImageService extends Service {
    /**
     * Reset to true on each run. A failure callback clears it, which only affects entries the loop
     * has not yet reached.
     */
    boolean isbreak=true;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored and nothing is uploaded.
        if (intent != null) {
            ArrayList<String> applyList = intent.getStringArrayListExtra("applylist");
            ArrayList<String> nameList = intent.getStringArrayListExtra("namelist");
            PutExtra e = new PutExtra();
            // The notify serializes the upload state with toJSON on partial successes and discards
            // the result.
            e.notify = new PutExtra.INotify() {
                @Override
                public void onSuccessUpload(PutExtra ex) {
                    if (!ex.isFinishAll()) {
                        try {
                            ex.toJSON();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            };
            doResumableUpload(true,applyList, nameList, e, intent.getStringExtra("to"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void doResumableUpload(Boolean flag, List<String> applyList, List<String> nameList, PutExtra extra, String to) {
        // Cleared before the run, because success is detected by its size reaching mSize.
        OwnSellCarActivity.images.clear();
        isbreak=true;
        // Empty entries are skipped here and below, so ["a.jpg", "", "b.jpg"] gives 2 uploads and
        // mSize 2.
        int mSize = 0;
        for (int j = 0; j < applyList.size(); j++) {
            if (!TextUtils.isEmpty(applyList.get(j))){
                    mSize++;
            }
        }
        for (int i = 0; i < applyList.size(); i++) {
            if (isbreak){
                if (!TextUtils.isEmpty(applyList.get(i))) {
                    final int finalMSize = mSize;
                    // Index 2 with name "c.jpg" gives the key "2_c.jpg", and the index keeps keys
                    // distinct when names repeat.
                    String key = i + "_" + nameList.get(i);
                    Log.d("======七牛name=", key);
                    String token = to;
                    PutExtra fileExtra = new PutExtra();
                    fileExtra.notify = extra.notify;
                    fileExtra.params = new HashMap<String, String>();
                    fileExtra.params.put("x:a", "bb");
                        ResumableIO.putFile(this, token, key, applyList.get(i), fileExtra,new JSONObjectRet() {
                            @Override
                            public void onSuccess(JSONObject obj) {
                                // Keys arrive in completion order, not in list order.
                                OwnSellCarActivity.images.add(key);

                                // The broadcast fires once, when the last expected key arrives. If
                                // mSize is 0, no success broadcast is sent.
                                if (OwnSellCarActivity.images.size() == finalMSize) {
                                    ToastUtils.showShort("图片上传成功");
                                    Intent intent = new Intent();
                                    intent.setAction(BroadcastUtils.BROADCASTPIC);
                                    intent.putExtra("isok", true);
                                    sendBroadcast(intent);
                                }
                            }

                            @Override
                            public void onProcess(long current, long total) {
                                // For example, 300 of 1200 bytes gives 2500, then 25.0 percent.
                                float percent = (float) (((long) (current * 10000 / total)) / 100.0);
                            }

                            @Override
                            public void onPause(Object tag) {
                                System.out.println("PAUSE");
                            }

                            @Override
                            public void onFailure(Exception ex) {
                                System.out.println("FAIL");
                                ToastUtils.showShort("图片上传失败");
                                Intent intent = new Intent();
                                intent.setAction(BroadcastUtils.BROADCASTPIC);
                                intent.putExtra("isok", false);
                                sendBroadcast(intent);
                                // Each failed file sends its own isok false broadcast, so the
                                // receiver can get several.
                                isbreak = false;

                            }
                        });
                }
            }
        }
    }
}
