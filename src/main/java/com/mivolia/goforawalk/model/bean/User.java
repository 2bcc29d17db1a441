package com.mivolia.goforawalk.model.bean;

import java.io.Serializable;

public class User implements Serializable {
    private int id;
    private int sex;//0保密 1男 2女
    private int age;
    private String name;
    private String token;
    private String head;
    private String about;
    private String hobby;
    private String qq;
    private String phone;
    private String address;

    public User() {
    }

    public User(int id, int sex, int age, String name, String token, String head, String about,
                String hobby, String qq, String phone, String address) {
        this.id = id;
        this.sex = sex;
        this.age = age;
        this.name = name;
        this.token = token;
        this.head = head;
        this.about = about;
        this.hobby = hobby;
        this.qq = qq;
        this.phone = phone;
        this.address = address;
    }

    //复制另一个用户的全部信息
    public void init(User user) {
        id = user.id;
        sex = user.sex;
        age = user.age;
        name = user.name;
        token = user.token;
        head = user.head;
        about = user.about;
        hobby = user.hobby;
        qq = user.qq;
        phone = user.phone;
        address = user.address;
    }

    public String getSexString() {
        return sex == 1 ? "男" : sex == 2 ? "女" : "保密";
    }

    public int getId() {
        return id;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAbout() {
        return about;
    }

    public String getHobby() {
        return hobby;
    }

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
