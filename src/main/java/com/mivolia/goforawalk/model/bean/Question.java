package com.mivolia.goforawalk.model.bean;

import java.io.Serializable;

public class Question implements Serializable {
    private int id;
    private String content;
    private String user;//提问者用户名
    private String head;
    private String create;
    private String position;//地点名称

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUser() {
        return user;
    }

    public String getHead() {
        return head;
    }

    public String getCreate() {
        return create;
    }

    public String getPosition() {
        return position;
    }
}
