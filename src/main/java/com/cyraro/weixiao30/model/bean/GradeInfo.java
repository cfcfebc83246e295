/*
 * Holds a grade's name and a map from string keys to string values for its subjects; it has no
 * behavior.
 */
package com.cyraro.weixiao30.model.bean;

import java.util.Map;

/**
 *
 * 功能:班级和科目信息
 */
public class GradeInfo {
    public String name;
    public Map<String, String> subjects;
}
