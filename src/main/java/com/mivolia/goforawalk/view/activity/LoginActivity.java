package com.mivolia.goforawalk.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.presenter.LoginPresenter;
import com.mivolia.goforawalk.utils.Utils;
import com.mivolia.goforawalk.view.iview.UserView;

/**
 * 登录和注册。成功时 LoginPresenter 已保存用户并通知观察者，这里只关闭页面。
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, UserView {

    private EditText name, pass;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        name = (EditText) findViewById(R.id.login_name);
        pass = (EditText) findViewById(R.id.login_pass);
        findViewById(R.id.login_login).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        presenter = new LoginPresenter();
        presenter.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isEmpty(name.getText())) {
            name.setError(getText(R.string.not_null));
            name.requestFocus();
        } else if (Utils.isEmpty(pass.getText())) {
            pass.setError(getText(R.string.not_null));
            pass.requestFocus();
        } else if (v.getId() == R.id.login_login) {
            presenter.login(name.getText().toString(), pass.getText().toString());
        } else {
            presenter.register(name.getText().toString(), pass.getText().toString());
        }
    }

    @Override
    public void requestSuccess(User user) {
        Toast.makeText(this, "欢迎，" + user.getName(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void requestSuccess(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFail(Throwable exception) {
        Toast.makeText(this, R.string.request_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unBind();
    }
}
