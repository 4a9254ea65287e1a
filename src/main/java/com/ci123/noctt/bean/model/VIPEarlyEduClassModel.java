package com.ci123.noctt.bean.model;

/**
 * 早教卖课列表Model
 */
public class VIPEarlyEduClassModel {
}
