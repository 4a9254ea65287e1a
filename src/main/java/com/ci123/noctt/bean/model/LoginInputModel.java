/*
 * Holds two strings, first and second, stored in the order of the constructor's arguments.
 */
package com.ci123.noctt.bean.model;

/**
 * 用于登录检查 model
 */
public class LoginInputModel {
    public String first;
    public String second;

    public LoginInputModel(String para1, String para2) {
        this.first = para1;
        this.second = para2;
    }
}
