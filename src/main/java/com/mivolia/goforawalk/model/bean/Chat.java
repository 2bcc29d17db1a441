package com.mivolia.goforawalk.model.bean;

public class Chat {
    private int uid1;//发送者id
    private String head;//发送者头像
    private String content;
    private String create;

    public int getUid1() {
        return uid1;
    }

    public String getHead() {
        return head;
    }

    public String getContent() {
        return content;
    }

    public String getCreate() {
        return create;
    }
}
