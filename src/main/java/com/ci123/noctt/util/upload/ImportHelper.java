/*
 * Uploads imported photos one at a time as new records and keeps their progress in a local
 * database. A process-wide instance holds two lists: mNeedQueue, the rows still below the success
 * state, and mUploadQueue, the ordered subset waiting to upload, whose head is the item in flight
 * while UPLOADING is true. startSingle, startAll, stopSingle and stopAll change states and the
 * queue, and startQueue uploads the head. Each request's listener removes its item on success or
 * failure and calls startQueue again, so the chain runs until the queue is empty, and every change
 * posts "upload_notify_data_changed" on EventBus.
 */
package com.ci123.noctt.util.upload;

import android.content.ContentValues;
import android.util.Log;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.bean.RecordAddBean;
import com.ci123.noctt.bean.model.ImportModel;
import com.ci123.noctt.bean.model.ParamModel;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.datahelper.UploadQueueDataHelper;
import com.ci123.noctt.request.RecordAddRequest;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.VersionUtils;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class ImportHelper {
    /**
     * Lazily created by getmImportHelper; startAll and hasUnfinishTask read this static field
     * rather than this, so it must be set before they run.
     */
    private static ImportHelper mImportHelper;
    private final String TAG = "import_helper";
    private ArrayList<ImportModel> mNeedQueue;
    private ArrayList<ImportModel> mUploadQueue;
    private UploadQueueDataHelper mDataHelper;
    /**
     * True from when startQueue starts a head until it finds the queue empty or stopAll clears it.
     */
    private boolean UPLOADING = false;
    /**
     * The current head's request, kept so stopSingle and startAll can cancel just that upload.
     */
    private RecordAddRequest mRequest;

    public ImportHelper() {
        Log.d(TAG, "init import helper");
        mDataHelper = new UploadQueueDataHelper();
        mUploadQueue = new ArrayList<>();
    }

    public UploadQueueDataHelper getmDataHelper() {
        return mDataHelper;
    }

    public void setmDataHelper(UploadQueueDataHelper mDataHelper) {
        this.mDataHelper = mDataHelper;
    }

    public static ImportHelper getmImportHelper() {
        if (mImportHelper == null) {
            mImportHelper = new ImportHelper();
        }
        return mImportHelper;
    }

    public static void setmImportHelper(ImportHelper mImportHelper) {
        ImportHelper.mImportHelper = mImportHelper;
    }

    /**
     * Loads from the database on first access without starting uploads.
     */
    public ArrayList<ImportModel> getmNeedQueue() {
        if (mNeedQueue == null) {
            initQueue(false);
        }
        return mNeedQueue;
    }

    public void setmNeedQueue(ArrayList<ImportModel> mNeedQueue) {
        this.mNeedQueue = mNeedQueue;
    }


    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////
    //////////////////    module    /////////////////////////
    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////

    /**
     * init queue model
     *
     * @param start whether start queue after init
     */
    public void initQueue(boolean start) {
        // Replaces mNeedQueue with the rows whose stored state is below STATE.SUC.
        mNeedQueue = getmDataHelper().queryModel(null, "state< ?", new String[]{String.valueOf(STATE.SUC)}, null);
        Log.d(TAG, String.valueOf(mNeedQueue.size()));
        if (start)
            startAll();
    }

    /**
     * position indexes mNeedQueue. The item is marked waiting even if it is already queued, but it
     * is appended only once per _id. The queue is started only when nothing is uploading;
     * otherwise the item waits its turn behind the head.
     */
    public void startSingle(int position) {
        mNeedQueue.get(position).state = String.valueOf(STATE.WAIT);

        boolean in = false;
        for (ImportModel m : mUploadQueue) {
            if (m._id.equals(mNeedQueue.get(position)._id)) {
                in = true;
            }
        }
        if (!in) {
            Log.d(TAG, "add _id:" + mNeedQueue.get(position)._id);
            mUploadQueue.add(mNeedQueue.get(position));
            if (!UPLOADING)
                startQueue();
        }

        EventBus.getDefault().post(new Object(), "upload_notify_data_changed");
    }


    public void stopSingle(int position) {
        // Cancels the head's own request only when the stopped item is the head being uploaded.
        // The startQueue call below then moves on to the next item.
        boolean head = UPLOADING && mUploadQueue.size() > 0
                && mUploadQueue.get(0)._id.equals(mNeedQueue.get(position)._id);
        if (head)
            EduApplication.getInstance().getSpiceManager().cancel(mRequest);
        // The item goes back to INIT whether or not it was queued, so stopping an item that never
        // started also marks it stopped.
        mNeedQueue.get(position).state = String.valueOf(STATE.INIT);
        for (ImportModel m : mUploadQueue) {
            if (m._id.equals(mNeedQueue.get(position)._id)) {
                Log.d(TAG, "stop _id:" + m._id);
                mUploadQueue.remove(mNeedQueue.get(position));
                break;
            }
        }
        EventBus.getDefault().post(new Object(), "upload_notify_data_changed");
        // If another item is uploading it keeps going; if nothing was, startQueue either starts
        // the head or clears UPLOADING on an empty queue.
        if (head || !UPLOADING)
            startQueue();
    }

    public void deleteSingle() {

    }


    /**
     * Returns false with a toast when no item is unfinished. Otherwise each item whose state is
     * not 5 becomes waiting and is appended unless its _id is already queued. Failed items count
     * as well, so startAll also retries failures.
     */
    public boolean startAll() {
        if (mImportHelper.hasUnfinishTask()) {
            // Aborts the running upload, if one runs, by cancelling only its own request, so the
            // upload startQueue starts below is left alone. startQueue then restarts from the head.
            if (UPLOADING)
                EduApplication.getInstance().getSpiceManager().cancel(mRequest);
            for (ImportModel needModel : mNeedQueue) {
                if (Integer.parseInt(needModel.state) != 5) {
                    needModel.state = String.valueOf(STATE.WAIT);
                    boolean inQueue = false;
                    for (ImportModel uploadModel : mUploadQueue) {
                        if (needModel._id.equals(uploadModel._id)) {
                            inQueue = true;
                            break;
                        }
                    }
                    if (!inQueue) {
                        mUploadQueue.add(needModel);
                    }
                }
            }
            startQueue();
            return true;
        } else {
            ToastUtils.showShort("没有未完成的导入任务");
            return false;
        }

    }

    /**
     * Cancels every request on the application's SpiceManager, not only uploads. Cancelled
     * listeners do not advance the queue, so clearing UPLOADING here is what leaves the helper
     * idle. Every queued item returns to INIT and the queue is emptied.
     */
    public void stopAll() {
        EduApplication.getInstance().getSpiceManager().cancelAllRequests();
        UPLOADING = false;
        for (ImportModel uploadModel : mUploadQueue) {
            for (ImportModel needModel : mNeedQueue) {
                if (needModel._id.equals(uploadModel._id)) {
                    needModel.state = String.valueOf(STATE.INIT);
                    break;
                }
            }
        }
        mUploadQueue.removeAll(mUploadQueue);
        EventBus.getDefault().post(new Object(), "upload_notify_data_changed");
    }

    public void deleteAll() {

    }


    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    /////////////////helper//////////////////////////////
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////


    private void startQueue() {
        // An empty queue only clears UPLOADING; nothing else marks the end of a run.
        if (mUploadQueue.size() > 0) {
            UPLOADING = true;
            Log.d("import_helper", "queue head id:" + mUploadQueue.get(0)._id);
            mUploadQueue.get(0).state = String.valueOf(STATE.UPLOAD);
            EventBus.getDefault().post(new Object(), "upload_notify_data_changed");
            doSingleImport(mUploadQueue.get(0));
        } else {
            UPLOADING = false;
        }
    }

    /**
     * Sends the item's single file with the form fields from generateImportParams. The listener
     * ignores RequestCancelledException because the code that cancels a request resets the state
     * and restarts the queue itself.
     */
    private void doSingleImport(final ImportModel model) {
        ArrayList<String> pics = new ArrayList<>();
        pics.add(model.path);
        RecordAddRequest request = new RecordAddRequest();
        request.setFiles(pics);
        request.setPostParameters(new HashMap<String, String>());
        request.setParams(generateImportParams(model));
        request.setUrl(MAPI.RECORD_ADD_WITH_PICS);
        mRequest = request;
        EduApplication.getInstance().getSpiceManager().execute(request, new RequestListener<RecordAddBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (!(spiceException instanceof RequestCancelledException))
                    failHead(model);
            }

            @Override
            public void onRequestSuccess(RecordAddBean recordAddBean) {
                // Only ret "1" marks the head successful. On a failure or any other ret, the head
                // is marked failed (4) and the queue moves on.
                if ("1".equals(String.valueOf(recordAddBean.ret))) {
                    // Persists the success state with the other columns rewritten from the model,
                    // so a later initQueue no longer selects this row.
                    ContentValues values = new ContentValues();
                    values.put("baby_id", model.baby_id);
                    values.put("state", STATE.SUC);
                    values.put("path", model.path);
                    values.put("dated", model.dated);
                    getmDataHelper().update(values, "_id= ?", new String[]{String.valueOf(model._id)});
                    mUploadQueue.remove(model);
                    for (ImportModel m : mNeedQueue) {
                        if (m._id.equals(model._id)) {
                            m.state = String.valueOf(STATE.SUC);
                        }
                    }

                    // model.dated holds epoch milliseconds as text, formatted here as yyyy-MM-dd
                    // in the device time zone. A parse failure leaves dated empty, and the upload
                    // still counts as done.
                    String dated = "";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        dated = sdf.format(new Timestamp(Long.valueOf(model.dated)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    generateRecord(recordAddBean, dated);
                    EventBus.getDefault().post(new Object(), "upload_notify_data_changed");
                    startQueue();
                } else {
                    ToastUtils.showShort("导入失败");
                    failHead(model);
                }

            }
        });
    }

    /**
     * Marks the item failed with "4" in memory only; the database row keeps its stored state, so
     * initQueue loads it again. The queue then moves on to the next head.
     */
    private void failHead(ImportModel model) {
        model.state = "4";
        mUploadQueue.remove(model);
        EventBus.getDefault().post(new Object(), "upload_notify_data_changed");
        startQueue();
    }

    /**
     * Fixed fields for a one-photo upload; only baby_id and post_dated come from the item.
     */
    private ArrayList<ParamModel> generateImportParams(ImportModel model) {
        ArrayList<ParamModel> paramModels = new ArrayList<>();

        paramModels.add(new ParamModel("longitude", ""));
        paramModels.add(new ParamModel("latitude", ""));
        paramModels.add(new ParamModel("desc", ""));
        paramModels.add(new ParamModel("privilege", ""));
        paramModels.add(new ParamModel("tag_id", ""));
        paramModels.add(new ParamModel("platform", "2"));
        paramModels.add(new ParamModel("version", VersionUtils.getVersionName()));
        paramModels.add(new ParamModel("type", "3"));

        paramModels.add(new ParamModel("baby_id", model.baby_id));
        // Converts milliseconds to seconds, for example "1500000000123" becomes "1500000000". A
        // non-numeric dated throws NumberFormatException before the request is sent.
        paramModels.add(new ParamModel("post_dated", String.valueOf(Long.parseLong(model.dated) / 1000)));

        paramModels.add(new ParamModel("photo_num", "1"));
        paramModels.add(new ParamModel("action", "upload"));
        paramModels.add(new ParamModel("pj_id", "141"));
        paramModels.add(new ParamModel("p_type", "3"));
        paramModels.add(new ParamModel("photo_exif1", ""));
        return paramModels;
    }

    /**
     * Builds a local record from the server's response so it can be cached and announced with
     * "record_add_local" without reloading. local_feedid is the negative current time in
     * milliseconds.
     */
    private void generateRecord(RecordAddBean bean, String dated) {
        RecordModel record = new RecordModel();
        long time = new Date().getTime();
        record.update = "1";
        record.feedid = String.valueOf(bean.data.feedid);
        record.local_feedid = String.valueOf(-time);
        record.desc = "";
        record.type = "4";
        record.dated = dated; // 显示创建时间


        record.pic_num = String.valueOf(bean.data.pic_urls.size());

        // 若为多图 取多张
        ArrayList<String> tmp = new ArrayList<>();
        // Each picture URL gets a thumbnail suffix before its extension, for example "p/1.jpg"
        // becomes "p/1_a_360x360.jpg". URLs with neither ".png" nor ".jpg" are kept as they are,
        // and pics_o keeps the originals.
        for (int i = 0; i < bean.data.pic_urls.size(); i++) {
            String url = bean.data.pic_urls.get(i);
            if (record.pics.size() <= 9) {
                if (url.contains(".png")) {
                    tmp.add(url.replace(".png", "_a_360x360.png"));
                } else if (url.contains(".jpg")) {
                    tmp.add(url.replace(".jpg", "_a_360x360.jpg"));
                } else {
                    tmp.add(url);
                }
            }
        }
        // The final update value is "0"; it overwrites the "1" set above.
        record.update = "0";
        record.feedid = String.valueOf(bean.data.feedid);
        record.pics = tmp;
        record.pics_o = bean.data.pic_urls;
        record.bstate = bean.data.bstate;
        record.share = bean.data.share;


        Log.d(TAG, "update local record");
        RecordModel.addToCache(record);
        EventBus.getDefault().post(record, "record_add_local");
    }

    /**
     * Loads the needed queue if it is not loaded yet and returns true as soon as any item's
     * numeric state is below 5, so failed items ("4") count as unfinished.
     */
    public boolean hasUnfinishTask() {
        for (ImportModel model : mImportHelper.getmNeedQueue()) {
            if (Integer.parseInt(model.state) < 5) {
                return true;
            }
        }
        return false;
    }

}
