/*
 * Keeps the logged-in user as a static object mirrored in the private "user" SharedPreferences
 * file. init must run first: it stores the Context that both saveUser methods need and rebuilds
 * the user from the stored keys, so getCurrentUser and isNotLogin assume it has been called.
 * saveUser(User) adopts or merges a user and then writes every field back, while saveUser()
 * rewrites the current user as it stands.
 */
package com.mivolia.goforawalk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mivolia.goforawalk.model.bean.User;

public class CurrentUser {

    private static final String TAG = "CurrentUser";
    private static User currentUser;
    private static Context context;

    public static User getCurrentUser() {
        return currentUser;
    }

    /**
     * Login is judged only by the token, so a user loaded with no stored token counts as not
     * logged in.
     */
    public static boolean isNotLogin() {
        return currentUser.getToken() == null;
    }

    public static void init(Context context) {
        CurrentUser.context = context;
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        // Missing keys fall back to 0 or null, so on a first run a user with empty fields and a
        // null token is built rather than a null user.
        int id = sp.getInt("id", 0);
        int sex = sp.getInt("sex", 0);
        int age = sp.getInt("age",0);
        String name = sp.getString("name", null);
        String token = sp.getString("token", null);
        String head = sp.getString("head", null);


        String about = sp.getString("about", null);
        String hobby = sp.getString("hobby", null);
        String qq = sp.getString("qq", null);
        String phone = sp.getString("phone", null);
        String address = sp.getString("address", null);
        currentUser = new User(id, sex, age, name, token, head, about, hobby, qq, phone, address);
    }

    public static void saveUser(User user) {
        // The first user passed in becomes the shared object itself. After that, the existing
        // object is updated through its init method, so code holding that instance keeps the same
        // reference.
        if (currentUser == null) {
            currentUser = user;
        } else {
            currentUser.init(user);
        }
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("id", currentUser.getId());
        editor.putString("name", currentUser.getName());
        editor.putString("head", currentUser.getHead());
        editor.putString("token", currentUser.getToken());
        editor.putInt("sex", currentUser.getSex());
        editor.putInt("age", currentUser.getAge());
        editor.putString("about", currentUser.getAbout());
        editor.putString("hobby", currentUser.getHobby());
        editor.putString("qq", currentUser.getQq());
        editor.putString("phone", currentUser.getPhone());
        editor.putString("address", currentUser.getAddress());
        Log.d(TAG, "saveUser: " + currentUser);
        // apply writes in the background, but the in-memory user is already changed, so readers
        // see the new values before the disk write ends.
        editor.apply();
    }

    public static void saveUser() {
        // Does nothing when no user is set. The key names written below must match those read in
        // init.
        if(currentUser!=null){
            SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("id", currentUser.getId());
            editor.putString("name", currentUser.getName());
            editor.putString("head", currentUser.getHead());
            editor.putString("token", currentUser.getToken());
            editor.putInt("sex", currentUser.getSex());
            editor.putInt("age", currentUser.getAge());
            editor.putString("about", currentUser.getAbout());
            editor.putString("hobby", currentUser.getHobby());
            editor.putString("qq", currentUser.getQq());
            editor.putString("phone", currentUser.getPhone());
            editor.putString("address", currentUser.getAddress());
            Log.d(TAG, "saveUser: " + currentUser);
            editor.apply();
        }
    }
}
