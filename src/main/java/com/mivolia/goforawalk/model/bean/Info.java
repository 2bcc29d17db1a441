package com.mivolia.goforawalk.model.bean;

/**
 * The server's plain reply: {"info": "..."}.
 */
public class Info {
    private String info;

    public String getInfo() {
        return info;
    }
}
