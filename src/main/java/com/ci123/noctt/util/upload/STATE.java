package com.ci123.noctt.util.upload;

/**
 * States of an import upload, as kept in the upload queue's state column: INIT idle, UPLOAD
 * uploading, WAIT queued, SUC done (the upload list shows 4 as failed).
 */
public class STATE {
    public static final int INIT = 1;
    public static final int UPLOAD = 2;
    public static final int WAIT = 3;
    public static final int SUC = 5;
}
