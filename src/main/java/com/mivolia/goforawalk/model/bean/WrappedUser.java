package com.mivolia.goforawalk.model.bean;

import java.util.List;

public class WrappedUser {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
