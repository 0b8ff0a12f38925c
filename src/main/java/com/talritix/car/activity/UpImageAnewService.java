/*
 * Background upload of a car listing's images for UpdateSellingcarsActivity, coordinated through
 * that activity's static images and imagenameList. onStartCommand reads "applylist", "namelist"
 * and the token "to", then calls doResumableUpload. Entries that are paths under external storage
 * are uploaded with the key "index_name". Other non-empty entries count as already uploaded and
 * are added by name, and empty entries blank their slot. Once images holds as many entries as
 * applylist has non-empty ones, BROADCASTPIC is sent with isok true, while each failed upload
 * sends isok false.
 */
package com.talritix.car.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.talritix.car.mainsellingcars.UpdateSellingcarsActivity;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.ToastUtils;
import com.qiniu.JSONObjectRet;
import com.qiniu.PutExtra;
import com.qiniu.ResumableIO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重传图片的服务
 */
public class UpImageAnewService extends Service {
    /**
     * Reset to true on each run and cleared by a failed upload. Because uploads finish
     * asynchronously, it only stops entries the loop has not yet reached when the failure arrives.
     */
    boolean isbreak = true;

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
            // Shared by every file's PutExtra. On each partial success it serializes the state
            // with toJSON and discards the result.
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
            doResumableUpload(true, applyList, nameList, e, intent.getStringExtra("to"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void doResumableUpload(Boolean flag,  List<String> applyList, List<String> nameList, PutExtra extra, String to) {
        // Cleared first, because completion is detected by comparing its size with mSize.
        UpdateSellingcarsActivity.images.clear();
        isbreak = true;
        // Counts the non-empty entries. For example, a local photo, "" and an old name give mSize
        // 2.
        int mSize = 0;
        for (int j = 0; j < applyList.size(); j++) {
            if (!TextUtils.isEmpty(applyList.get(j))) {
                mSize++;
            }
        }

        for (int i = 0; i < applyList.size(); i++) {
            if (isbreak) {
                final int finalI = i;
                final int finalMSize = mSize;
                // Only paths under the external storage directory are uploaded.
                // "/storage/emulated/0/DCIM/a.jpg" would be sent, while a bare name like
                // "car1.jpg" is kept as is.
                if (!TextUtils.isEmpty(applyList.get(i)) && applyList.get(i).contains(Environment.getExternalStorageDirectory().getPath() + File.separator)) {

                    // Index 2 with name "a.jpg" gives the key "2_a.jpg".
                    final String key = i + "_" + nameList.get(i);
                    Log.d("======七牛name=", key);
                    String token = to;
                    PutExtra fileExtra = new PutExtra();
                    // Each file gets its own PutExtra that shares the common notify and carries
                    // one custom parameter.
                    fileExtra.notify = extra.notify;
                    fileExtra.params = new HashMap<String, String>();
                    fileExtra.params.put("x:a", "bb");

                    ResumableIO.putFile(this, token, key, applyList.get(i), fileExtra, new JSONObjectRet() {
                        @Override
                        public void onSuccess(JSONObject obj) {
                            // images fills in completion order, while imagenameList is written by
                            // index, so only the latter keeps each image's position.
                            UpdateSellingcarsActivity.images.add(key);
                            // The edit screen's slots exist only once that screen has laid them out.
                            if (finalI < UpdateSellingcarsActivity.imagenameList.size()) {
                                UpdateSellingcarsActivity.imagenameList.set(finalI, key);
                            }
                            // Already-named entries added in the else branch count toward this
                            // total too. If mSize is 0, no success broadcast is sent.
                            if (UpdateSellingcarsActivity.images.size() == finalMSize) {
                                ToastUtils.showShort("图片上传成功");
                                Intent intent = new Intent();
                                intent.setAction(BroadcastUtils.BROADCASTPIC);
                                intent.putExtra("isok", true);
                                sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void onProcess(long current, long total) {
                            // For example, 512 of 2048 bytes gives 5120000 / 2048 = 2500, then
                            // 2500 / 100.0 = 25.0 percent.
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
                            // Several uploads can fail, and each failure sends its own isok false
                            // broadcast.
                            isbreak = false;
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(applyList.get(i))) {
                        // Existing images are added under their plain name, without an index
                        // prefix.
                        UpdateSellingcarsActivity.images.add(nameList.get(i));
                        if (UpdateSellingcarsActivity.images.size() == finalMSize) {
                            ToastUtils.showShort("图片上传成功");
                            Intent intent = new Intent();
                            intent.setAction(BroadcastUtils.BROADCASTPIC);
                            intent.putExtra("isok", true);
                            sendBroadcast(intent);
                        }
                    } else {
                        // Blanking the slot clears any previous name for a photo that has been
                        // removed.
                        if (i < UpdateSellingcarsActivity.imagenameList.size()) {
                            UpdateSellingcarsActivity.imagenameList.set(i, "");
                        }
                    }
                }
            }
        }
    }

}
