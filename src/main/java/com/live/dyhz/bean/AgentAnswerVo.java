/*
 * Serializable pair of strings for one questionnaire item, each with a plain getter and setter.
 */
package com.live.dyhz.bean;

import java.io.Serializable;

/**
 * 申请经纪人问卷的一项：title 问题，problem 填写的回答
 */
public class AgentAnswerVo implements Serializable {
    private String title;
    private String problem;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }
}
