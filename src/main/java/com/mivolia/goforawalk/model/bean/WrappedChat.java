package com.mivolia.goforawalk.model.bean;

import java.util.List;

public class WrappedChat {
    private List<Chat> chats;

    public List<Chat> getChats() {
        return chats;
    }
}
