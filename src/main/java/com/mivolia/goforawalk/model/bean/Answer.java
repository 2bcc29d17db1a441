package com.mivolia.goforawalk.model.bean;

public class Answer {
    private String content;
    private String user;//回答者用户名
    private String head;
    private String create;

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
}
