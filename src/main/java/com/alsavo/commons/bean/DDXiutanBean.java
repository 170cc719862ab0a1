package com.alsavo.commons.bean;

import java.util.ArrayList;

/**
 * The streams of a video page: one list of encrypted url parts per stream.
 */
public class DDXiutanBean {
    /**
     * The outer index picks a stream, the inner index a part of it.
     */
    public ArrayList<ArrayList<String>> download;
}
