/*
 * Six string lists parsed by key: name, name_strokes, pinyin, name_com, name_strokes_com and
 * wuxing; this class does not check that their lengths match.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class NameResultHeadModel implements Serializable {
    @Key
    public ArrayList<String> name;
    @Key
    public ArrayList<String> name_strokes;
    @Key
    public ArrayList<String> pinyin;
    @Key
    public ArrayList<String> name_com;
    @Key
    public ArrayList<String> name_strokes_com;
    @Key
    public ArrayList<String> wuxing;
}
