package com.mivolia.goforawalk.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.presenter.ModifyPresenter;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.utils.TotalEvent;
import com.mivolia.goforawalk.utils.Utils;
import com.mivolia.goforawalk.view.iview.InfoRequestView;

/**
 * 修改个人资料。保存成功后当前用户取新值并通知观察者（也就保存了用户）。
 */
public class ModifyInfoActivity extends AppCompatActivity implements View.OnClickListener, InfoRequestView {

    private Spinner sex;
    private EditText age, about, hobby, qq, phone, address;
    private ModifyPresenter presenter;
    private User modified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        sex = (Spinner) findViewById(R.id.modify_sex);
        age = (EditText) findViewById(R.id.modify_age);
        about = (EditText) findViewById(R.id.modify_about);
        hobby = (EditText) findViewById(R.id.modify_hobby);
        qq = (EditText) findViewById(R.id.modify_qq);
        phone = (EditText) findViewById(R.id.modify_phone);
        address = (EditText) findViewById(R.id.modify_address);
        findViewById(R.id.modify_save).setOnClickListener(this);
        User user = CurrentUser.getCurrentUser();
        sex.setSelection(user.getSex());
        age.setText(String.valueOf(user.getAge()));
        about.setText(user.getAbout());
        hobby.setText(user.getHobby());
        qq.setText(user.getQq());
        phone.setText(user.getPhone());
        address.setText(user.getAddress());
        presenter = new ModifyPresenter();
        presenter.bind(this);
    }

    @Override
    public void onClick(View v) {
        User user = CurrentUser.getCurrentUser();
        modified = new User(user.getId(), sex.getSelectedItemPosition(),
                Utils.isEmpty(age.getText()) ? 0 : Integer.parseInt(age.getText().toString()),
                user.getName(), user.getToken(), user.getHead(), about.getText().toString(),
                hobby.getText().toString(), qq.getText().toString(), phone.getText().toString(),
                address.getText().toString());
        presenter.updatePersonalInfo(modified);
    }

    @Override
    public void requestSuccess(String info) {
        CurrentUser.getCurrentUser().init(modified);
        TotalEvent.getUserObservable().updateUser();
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        finish();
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
