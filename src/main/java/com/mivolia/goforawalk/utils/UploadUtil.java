/*
 * Uploads an avatar file to cloud storage in two steps. upload stores the file and asks the
 * presenter for an upload key, and the presenter's success callback then starts the put with that
 * key and a random .png name. Failures from the presenter and from the upload go to the view set
 * by bind.
 */
package com.mivolia.goforawalk.utils;

import android.util.Log;

import com.mivolia.goforawalk.config.Config;
import com.mivolia.goforawalk.presenter.ModifyPresenter;
import com.mivolia.goforawalk.view.iview.InfoRequestView;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像工具类
 */
public class UploadUtil implements InfoRequestView{

    private static final String TAG = "UploadUtil";
    private File file;
    private boolean upload;
    private UploadManager uploadManager;
    private ModifyPresenter presenter;
    private InfoRequestView infoRequestView;

    public UploadUtil() {
        presenter = new ModifyPresenter();
        // When Config.server() is null the library's default zone is used; otherwise uploads go to
        // that single host.
        uploadManager = Config.server() == null ? new UploadManager() : new UploadManager(
                new Configuration.Builder().zone(new FixedZone(new String[]{Config.server()})).build());
        presenter.bind(this);
    }

    public void upload(File file) {
        Log.d(TAG, "upload: "+file.getAbsolutePath());
        this.file = file;
        presenter.key();
        upload = true;
    }

    @Override
    public void requestSuccess(String data) {
        // The flag marks the next success as the key answer. It is cleared after one put, so later
        // successes from the presenter are only logged.
        if (upload) {
            // data is passed as the upload token, and the trailing null means no extra upload
            // options.
            uploadManager.put(file, FilenameUtils.getRandomName()+".png", data, new MyHandler(), null);
            upload = false;
        } else {
            Log.d(TAG, "requestSuccess: " + data);
        }
    }

    @Override
    public void requestFail(Throwable throwable) {
        // Presenter failures, including a failed key request, are passed straight to the bound
        // view.
        infoRequestView.requestFail(throwable);
    }

    public void bind(InfoRequestView view) {
        this.infoRequestView = view;
    }

    /**
     * An upload already running still updates and saves the user after this, but the view is no
     * longer told.
     */
    public void unBind() {
        presenter.unBind();
        infoRequestView = null;
    }

    /**
     * After the upload, the new head URL is set locally, observers are notified and the user is
     * saved, then the view is told (if still bound), and only then is the server updated. A failed
     * upload, or one whose answer has no key, only tells the view.
     */
    private class MyHandler implements UpCompletionHandler {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            String name = null;
            try {
                if (info.isOK()) {
                    // The stored name comes from the response's key field. A JSON error leaves
                    // name null, which is treated as a failure below.
                    name = response.getString("key");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (name == null) {
                if (infoRequestView != null) {
                    infoRequestView.requestFail(new Exception(info.error));
                }
                return;
            }
            CurrentUser.getCurrentUser().setHead("http://files.example/" + name);
            TotalEvent.getUserObservable().updateUser();
            if (infoRequestView != null) {
                UploadUtil.this.infoRequestView.requestSuccess("上传成功");
            }
            presenter.modifyFace("http://files.example/" + name);
        }
    }
}
