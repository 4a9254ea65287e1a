/*
 * Plain record with _id, baby_id, state, dated, name and path strings.
 */
package com.ci123.noctt.bean.model;

//  导入图片
public class ImportModel {
    public String _id;
    public String baby_id;
    public String state;
    public String dated;
    public String name;
    public String path;
}
