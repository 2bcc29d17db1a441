package com.mivolia.goforawalk.model.bean;

import java.io.Serializable;
import java.util.List;

public class Position implements Serializable {
    private int id;
    private String name;
    private double latitude;
    private double longitude;
    private String address;
    private String introduction;
    private String user;//发布者用户名
    private String create;
    private List<String> photos;//图片地址

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUser() {
        return user;
    }

    public String getCreate() {
        return create;
    }

    public List<String> getPhotos() {
        return photos;
    }
}
