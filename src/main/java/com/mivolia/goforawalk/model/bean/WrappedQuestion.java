package com.mivolia.goforawalk.model.bean;

import java.util.List;

public class WrappedQuestion {
    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }
}
