package com.mivolia.goforawalk.model.bean;

import java.util.List;

public class WrappedAnswer {
    private List<Answer> answers;

    public List<Answer> getAnswers() {
        return answers;
    }
}
