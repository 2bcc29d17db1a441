package com.mivolia.goforawalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.mivolia.goforawalk.config.Config;
import com.mivolia.goforawalk.utils.FilenameUtils;
import com.mivolia.goforawalk.utils.UploadUtil;
import com.mivolia.goforawalk.view.iview.InfoRequestView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 更换头像：从系统选图，复制到缓存目录后交给 UploadUtil 上传。
 */
public class ModifyHeadActivity extends AppCompatActivity implements InfoRequestView {

    private static final int PICK = 1;
    private UploadUtil uploadUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploadUtil = new UploadUtil();
        uploadUtil.bind(this);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        File file = new File(Config.cacheDir, FilenameUtils.getRandomName() + ".png");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            requestFail(e);
            return;
        }
        uploadUtil.upload(file);
    }

    @Override
    public void requestSuccess(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void requestFail(Throwable exception) {
        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uploadUtil.unBind();
    }
}
