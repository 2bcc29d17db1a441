/*
 * Shows the about screen: each tapped entry copies a link to the clipboard, and the back bar
 * closes the screen with the swipe-back animation. Most links are fixed strings, but the app-store
 * entry asks a ModifyPresenter for its address, and the answer comes back through requestSuccess
 * or requestFail. The presenter is only made on the first such tap, so onDestroy unbinds it only
 * when it exists. SwipeBackHelper is told about onCreate, onPostCreate and onDestroy in step with
 * the activity.
 */
package com.mivolia.goforawalk.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.presenter.ModifyPresenter;
import com.mivolia.goforawalk.utils.Utils;
import com.mivolia.goforawalk.view.iview.InfoRequestView;
import com.jude.swipbackhelper.SwipeBackHelper;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener, InfoRequestView {

    /**
     * Null until the app-store entry is first tapped; it is then bound to this view once and
     * reused for every later tap.
     */
    private ModifyPresenter presenter;//处理获取app地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        SwipeBackHelper.onCreate(this);
        findViewById(R.id.about_bar_back).setOnClickListener(this);
        findViewById(R.id.about_text_github).setOnClickListener(this);
        findViewById(R.id.about_text_store).setOnClickListener(this);
        findViewById(R.id.about_text_apk).setOnClickListener(this);
        findViewById(R.id.about_text_counter).setOnClickListener(this);
        findViewById(R.id.about_text_boot).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_bar_back://返回
                SwipeBackHelper.finish(this);
                break;
            case R.id.about_text_github://源码
                Utils.copyToClipboard(this, "https://github.com/example-user/GoForAWalk");
                break;
            case R.id.about_text_store://应用市场
                if (presenter == null) {
                    presenter = new ModifyPresenter();
                    presenter.bind(this);
                }
                // Each tap starts a new lookup, and nothing is copied here; the result is handled
                // in requestSuccess or requestFail.
                presenter.appUrl();
                break;
            case R.id.about_text_apk://下载apk
                Utils.copyToClipboard(this, "http://downloads.example/GoForAWalk.apk");
                break;
            case R.id.about_text_counter:
                Utils.copyToClipboard(this, "https://github.com/xfmax/BasePedo");
                break;
            case R.id.about_text_boot:
                Utils.copyToClipboard(this, "http://www.bilibili.com/video/av2585185/");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        if (presenter != null) {
            presenter.unBind();
        }
    }

    @Override
    public void requestSuccess(String info) {
        // An empty answer means no address was found, so a toast is shown in place of copying
        // anything.
        if (Utils.isEmpty(info)) {
            Toast.makeText(this, "地址未找到", Toast.LENGTH_SHORT).show();
        } else {
            Utils.copyToClipboard(this, info);
        }
    }

    @Override
    public void requestFail(Throwable throwable) {
        Toast.makeText(this, "查找失败", Toast.LENGTH_SHORT).show();
    }
}
