/*
 * Shows a user's profile, either the signed-in user or another user named by the "user" intent
 * extra. With no extra, fields are filled from CurrentUser, and the observer registration re-reads
 * it whenever it changes. With an extra, the LoginPresenter fetches that user and answers through
 * requestSuccess(User), and the edit and logout controls are hidden. Logout goes through the same
 * presenter, and a 401 Unauthorized failure is treated as a finished logout. SwipeBackHelper is
 * driven from onCreate, onPostCreate and onDestroy.
 */
package com.mivolia.goforawalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.presenter.LoginPresenter;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.utils.TotalEvent;
import com.mivolia.goforawalk.view.iview.UserView;
import com.jude.swipbackhelper.SwipeBackHelper;

import java.util.Observable;
import java.util.Observer;

public class PersonalActivity extends AppCompatActivity implements View.OnClickListener, UserView, Observer {
    private ImageButton head;
    private TextView id, name, sex, age, about, hobby, qq, phone, address;
    private LoginPresenter presenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        SwipeBackHelper.onCreate(this);
        // The extra is an identifier string handed to presenter.getUser; null means "show my own
        // profile".
        String user = getIntent().getStringExtra("user");
        // Registered here and removed in onDestroy, so changes to the current user refresh this
        // screen for as long as it exists and shows the current user.
        TotalEvent.getUserObservable().addObserver(this);
        presenter = new LoginPresenter();
        // Bound before any request so callbacks reach this view; unbound in onDestroy.
        presenter.bind(this);
        // Must run before refreshData, which writes into the views looked up here.
        initView();
        if (user == null) {
            refreshData(CurrentUser.getCurrentUser());
        } else {
            presenter.getUser(user);
            // Only someone viewing their own profile may edit or log out, so these controls are
            // hidden for another user.
            findViewById(R.id.modify_info).setVisibility(View.GONE);
            findViewById(R.id.logout).setVisibility(View.GONE);
        }
    }
    
    private void initView() {
        head = (ImageButton) findViewById(R.id.personal_head);
        id = (TextView) findViewById(R.id.personal_user_id);
        name = (TextView) findViewById(R.id.personal_username);
        sex = (TextView) findViewById(R.id.personal_sex);
        age = (TextView) findViewById(R.id.personal_age);
        about = (TextView) findViewById(R.id.personal_about);
        hobby = (TextView) findViewById(R.id.personal_hobby);
        qq = (TextView) findViewById(R.id.personal_qq);
        phone = (TextView) findViewById(R.id.personal_phone);
        address = (TextView) findViewById(R.id.personal_address);
        head.setOnClickListener(this);
        findViewById(R.id.modify_info).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }
    
    private void refreshData(User user) {
        // A user without a head image gets the bundled default picture.
        if (user.getHead() == null) {
            Glide.with(this).load(R.drawable.default_head).into(head);
        } else {
            Glide.with(this).load(user.getHead()).into(head);
        }
        // Numbers go through String.valueOf because TextView.setText(int) would read an int as a
        // string resource id.
        id.setText(String.valueOf(user.getId()));
        name.setText(user.getName());
        sex.setText(user.getSexString());
        age.setText(String.valueOf(user.getAge()));
        about.setText(user.getAbout());
        hobby.setText(user.getHobby());
        qq.setText(user.getQq());
        phone.setText(user.getPhone());
        address.setText(user.getAddress());
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_head:
                startActivity(new Intent(this, ModifyHeadActivity.class));
                break;
            case R.id.modify_info:
                startActivity(new Intent(this, ModifyInfoActivity.class));
                break;
            case R.id.logout:
                presenter.logout();
                // Closes right after the logout request is sent, without waiting for its result.
                SwipeBackHelper.finish(this);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void requestSuccess(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        SwipeBackHelper.finish(this);
    }
    
    @Override
    public void requestFail(Throwable throwable) {
        // A 401 Unauthorized failure counts as a completed logout: the stored user is replaced by
        // a blank User, which the user observable can pick up.
        if ("HTTP 401 Unauthorized".equals(throwable.getMessage())) {
            Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show();
            CurrentUser.saveUser(new User());
        } else {
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        presenter.unBind();
        TotalEvent.getUserObservable().deleteObserver(this);
    }
    
    
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }
    
    @Override
    public void requestSuccess(User user) {
        refreshData(user);
    }
    
    @Override
    public void update(Observable observable, Object o) {
        // Only the own-profile screen follows the current user; a screen opened for another user
        // ignores these notifications.
        if (getIntent().getStringExtra("user") == null) {
            refreshData(CurrentUser.getCurrentUser());
        }
    }
}
