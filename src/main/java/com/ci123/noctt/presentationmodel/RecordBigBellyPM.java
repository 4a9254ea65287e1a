/*
 * Runs a photo screen that pages photo records from a server and lays them out as a header per
 * record followed by rows of up to four pictures. initialBigBellyView must run first to find the
 * list view, and doMore fetches further pages using the page value the last response returned.
 * Adding a photo goes from doTakeBelly to the camera or gallery, then doCrop, then doUpload, with
 * the temporary file and post date kept in fields between these calls. An event tagged
 * big_belly_upload_back reaches doUploadBack, which drops the adapter and all lists and reloads
 * from page one.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordBigBellyActivity;
import com.ci123.noctt.activity.record.RecordBigBellyDisplayActivity;
import com.ci123.noctt.adapter.BigBellyPhotoAdapter;
import com.ci123.noctt.bean.BigBellyBean;
import com.ci123.noctt.bean.data.BigBellyData;
import com.ci123.noctt.bean.model.BigBellyModel;
import com.ci123.noctt.bean.model.BigBellyPhotoModel;
import com.ci123.noctt.bean.model.BigBellyRecordModel;
import com.ci123.noctt.bean.model.BigBellyViewModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RecordBigBellyView;
import com.ci123.noctt.request.BigBellyRequest;
import com.ci123.noctt.service.RecordAddPhotoService;
import com.ci123.noctt.util.FileUtils;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class RecordBigBellyPM {
	private Context context;
	private RecordBigBellyView view;
	/**
	 * Set by initialBigBellyView and used only when a first page creates the adapter.
	 */
	private ListView photo_list_view;
	/**
	 * Null means the next response is handled as a first page, so records are replaced and a new
	 * adapter is built; non-null means responses are appended.
	 */
	private BigBellyPhotoAdapter bigBellyPhotoAdapter;
	/**
	 * Rebuilt before every request by generateBellyParams.
	 */
	private HashMap<String,String> bellyParams;

	/**
	 * Shared across doTake or doChoose, doCrop, doUpload and doUploadBack: it serves as the camera
	 * output, the crop output and the uploaded file.
	 */
	private File tmpFile;
	/**
	 * Post date for the upload, filled from the gallery image's DATE_TAKEN column in doCrop, or
	 * from the current time in doUpload when still null.
	 */
	private String postDated;
	private final String TAG = "big_belly_pm";
	/**
	 * Request codes passed to startActivityForResult, which the hosting activity gets back with
	 * each result.
	 */
	private final int TAKE_PHOTO = 1;
	private final int CHOOSE_PHOTO = 2;
	private final int CROP_PHOTO = 3;

	/**
	 * Page sent with the next request; each successful response replaces it, and doUploadBack
	 * resets it to "1".
	 */
	private String page = "1";
	/**
	 * Flat list of every loaded photo in load order, handed to the display screen together with
	 * the tapped photo's index.
	 */
	private ArrayList<BigBellyViewModel> bigBellyViewModels = new ArrayList<>();
	/**
	 * Records as received; the month of the last one is compared with the first record of each
	 * further page.
	 */
	private ArrayList<BigBellyRecordModel> bigBellyRecordModels = new ArrayList<>();
	/**
	 * Adapter rows, built as a header per record followed by rows of up to four pictures. The
	 * adapter is built over this same list, so appending here and calling notifyDataSetChanged
	 * shows the new rows.
	 */
	private ArrayList<BigBellyPhotoModel> bigBellyPhotoModels = new ArrayList<>();

	public RecordBigBellyPM(Context context, RecordBigBellyView view){
		this.context = context;
		this.view = view;
	}

	public String getTitle(){
		return "大肚孕照";
	}

	/**
	 * Returns 0, and getRightVisibility returns false, so the bound right-hand control is hidden;
	 * doRight does nothing.
	 */
	public Integer getRightSrc(){
		return 0;
	}

	public boolean getRightVisibility(){
		return false;
	}

	private boolean moreVisibility = false;

	public boolean isMoreVisibility() {
		return moreVisibility;
	}

	public void setMoreVisibility(boolean moreVisibility) {
		this.moreVisibility = moreVisibility;
	}

	private boolean emptyVisibility = false;

	public boolean isEmptyVisibility() {
		return emptyVisibility;
	}

	public void setEmptyVisibility(boolean emptyVisibility) {
		this.emptyVisibility = emptyVisibility;
	}

	private boolean gridVisibility = false;

	public boolean isGridVisibility() {
		return gridVisibility;
	}

	public void setGridVisibility(boolean gridVisibility) {
		this.gridVisibility = gridVisibility;
	}

	public void doBack(){
		view.doBack();
	}

	public void doRight(){

	}

	/**
	 * Loads the page stored in page; doGetBigBelly hides the more control until a response says
	 * there is more.
	 */
	public void doMore(){
		doGetBigBelly();
	}

	/**
	 * Shows a dialog with two choices; each choice starts its flow and then dismisses the dialog.
	 */
	public void doTakeBelly(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog dialog = builder.create();
		View dialogView = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_record_add,null);
		dialog.setView(dialogView);
		TextView choose_txt = (TextView)dialogView.findViewById(R.id.choose_txt);
		TextView import_txt = (TextView)dialogView.findViewById(R.id.import_txt);
		choose_txt.setText("相册选择");
		import_txt.setText("拍照");
		choose_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doChoose();
				dialog.dismiss();
			}
		});
		import_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doTake();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Works only with mounted external storage: the camera writes straight into a fresh tmpFile
	 * named by FileUtils.generateFileName.
	 */
	private void doTake(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			tmpFile = new File(Environment.getExternalStorageDirectory(), FileUtils.generateFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
			((RecordBigBellyActivity)context).startActivityForResult(intent, TAKE_PHOTO);
		} else {
			ToastUtils.showShort("内存卡不存在");
		}
	}

	private void doChoose(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The gallery pick does not write this file, but doCrop later uses it as the crop
			// output.
			tmpFile = new File(Environment.getExternalStorageDirectory(), FileUtils.generateFileName());
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			((RecordBigBellyActivity)context).startActivityForResult(intent, CHOOSE_PHOTO);
		} else {
			ToastUtils.showShort("内存卡不存在");
		}
	}

	/**
	 * A null uri means the photo came from the camera, so the crop reads tmpFile. Otherwise it is
	 * a gallery uri, and its DATE_TAKEN is read into postDated first.
	 */
	public void doCrop(Uri uri){
		if(null == uri){
			uri = Uri.fromFile(tmpFile);
		}else{
			String[] proj = new String[]{
					MediaStore.Images.Media._ID,
					MediaStore.Images.ImageColumns.DATE_TAKEN
			};
			// managedQuery ties the cursor's lifecycle to the activity.
			Cursor cursor = ((Activity)context).managedQuery(uri,proj,null,null,null);
			if(null != cursor){
				cursor.moveToFirst();
				postDated = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
			}
			if(null != cursor && android.os.Build.VERSION.SDK_INT < 14){
				cursor.close();
			}
		}
		// Crops to a 640x640 square (aspect 1:1) saved as JPEG into tmpFile, overwriting it when
		// the camera wrote it; return-data false keeps the bitmap out of the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		((Activity)context).startActivityForResult(intent,CROP_PHOTO);
	}

	public void doUpload() {
		ArrayList<String> pics = new ArrayList<>();
		pics.add(tmpFile.getAbsolutePath());
		if(null == postDated){
			// Keeps the first 10 digits of the millisecond time, so 1400000000123 becomes
			// 1400000000, which is whole seconds.
			postDated = String.valueOf(new Date().getTime()).substring(0,10);
		}
		Intent intent = new Intent(context, RecordAddPhotoService.class);
		Bundle bundle = new Bundle();
		bundle.putString("post_dated",postDated);
		// Local date as text in yyyy-MM-dd form.
		bundle.putString("local_dated",new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		bundle.putString("desc","");
		bundle.putString("privilege","0");
		bundle.putString("baby_id", MConstant.RECENT_BABY_ID);
		bundle.putString("tag_id","");
		bundle.putStringArrayList("pics", pics);
		bundle.putString("sys","-119");
		intent.putExtras(bundle);
		// The upload itself runs in RecordAddPhotoService; this method returns once the service is
		// started.
		context.startService(intent);
		postDated = "";
	}

	/**
	 * Must run before any response is handled, since the first page's adapter is attached to
	 * photo_list_view.
	 */
	public void initialBigBellyView(){
		photo_list_view = (ListView)((RecordBigBellyActivity)context).findViewById(R.id.photo_list_view);
		doGetBigBelly();
	}

	/**
	 * Runs asynchronously through the activity's SpiceManager. Failures are ignored, and any ret
	 * other than "1" shows err_msg as a toast.
	 */
	private void doGetBigBelly() {
		setMoreVisibility(false);
		generateBellyParams();
		BigBellyRequest request = new BigBellyRequest();
		request.setUrl(MAPI.RECORD_BIG_BELLY);
		request.setPostParameters(bellyParams);
		((RecordBigBellyActivity)context).getSpiceManager().execute(request, new RequestListener<BigBellyBean>() {
			@Override
			public void onRequestFailure(SpiceException e) {
			}

			@Override
			public void onRequestSuccess(BigBellyBean bigBellyBean) {
				if("1".equals(bigBellyBean.ret)){
					doGetBigBellyBack(bigBellyBean);
				}else{
					ToastUtils.showShort(bigBellyBean.err_msg);
				}
			}
		});
	}

	/**
	 * Builds {head:{token,debug}, data:{page,baby_id}} and sends it as JSON text in a single
	 * "data" post field. A JSONException only prints and leaves out the remaining keys of its
	 * block.
	 */
	private void generateBellyParams(){
		JSONObject param = new JSONObject();
		JSONObject headParam = new JSONObject();
		JSONObject dataParam = new JSONObject();

		try {
			headParam.put("token",MConstant.DEFAULT_TOKEN);
			headParam.put("debug",MConstant.M_DEBUG);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			dataParam.put("page",page);
			dataParam.put("baby_id",MConstant.RECENT_BABY_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			param.put("head",headParam);
			param.put("data",dataParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String dataStr = param.toString();
		bellyParams = new HashMap<>();
		bellyParams.put("data",dataStr);
	}

	private void doGetBigBellyBack(BigBellyBean bigBellyBean){
		// Stores the response's page for the next doMore request.
		page = bigBellyBean.data.page;

		if("1".equals(bigBellyBean.data.more)){
			setMoreVisibility(true);
		}else{
			setMoreVisibility(false);
		}

		// First page: the response's records become the held list, and every photo is copied into
		// the flat view list.
		if(null == bigBellyPhotoAdapter){
			bigBellyRecordModels = bigBellyBean.data.records;
			// An empty first page shows the empty view and hides the grid and the more control.
			if(bigBellyRecordModels.size() > 0){
				for(BigBellyRecordModel record:bigBellyRecordModels){
					for(BigBellyModel model:record.lists){
						BigBellyViewModel view = new BigBellyViewModel();
						view.feedid = model.feedid;
						view.pic = model.pic;
						view.share = model.share;
						view.bstate = model.bstate;
						bigBellyViewModels.add(view);
					}
				}
				buildBellyPhotoModels(bigBellyRecordModels);
				bigBellyPhotoAdapter = new BigBellyPhotoAdapter(context, bigBellyPhotoModels);
				photo_list_view.setAdapter(bigBellyPhotoAdapter);
				setGridVisibility(true);
				setEmptyVisibility(false);
			}else{
				setGridVisibility(false);
				setEmptyVisibility(true);
				setMoreVisibility(false);
			}
		}else{
			BigBellyData moreBellyData = bigBellyBean.data;
			if(null != moreBellyData && moreBellyData.records.size() > 0){
				BigBellyRecordModel record = moreBellyData.records.get(0);
				// If the new page continues the month of the last held record, the new first
				// record's photos are appended into that record instead of being added as a new
				// one; the remaining records are added whole.
				if(record.month.equals(bigBellyRecordModels.get(bigBellyRecordModels.size()-1).month)){
					ArrayList<BigBellyModel> lists = bigBellyRecordModels.get(bigBellyRecordModels.size()-1).lists;
					for(BigBellyModel s:moreBellyData.records.get(0).lists){
						lists.add(s);
						BigBellyViewModel b = new BigBellyViewModel();
						b.feedid = s.feedid;
						b.pic = s.pic;
						b.share = s.share;
						b.bstate = s.bstate;
						bigBellyViewModels.add(b);
					}
					for(int i=1;i<moreBellyData.records.size();i++){
						bigBellyRecordModels.add(moreBellyData.records.get(i));
						for(BigBellyModel s:moreBellyData.records.get(i).lists){
							BigBellyViewModel b = new BigBellyViewModel();
							b.feedid = s.feedid;
							b.pic = s.pic;
							b.share = s.share;
							b.bstate = s.bstate;
							bigBellyViewModels.add(b);
						}
					}
				}else{
					for(BigBellyRecordModel r:moreBellyData.records){
						bigBellyRecordModels.add(r);
						for(BigBellyModel s:r.lists){
							BigBellyViewModel b = new BigBellyViewModel();
							b.feedid = s.feedid;
							b.pic = s.pic;
							b.share = s.share;
							b.bstate = s.bstate;
							bigBellyViewModels.add(b);
						}
					}
				}
				// Photo rows are built from the whole new batch and appended to the list the
				// adapter already holds.
				buildBellyPhotoModels(moreBellyData.records);

				bigBellyPhotoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * For each record, adds one header row and then ceil(n/4) picture rows. For example, 10 photos
	 * give 10%4 = 2, so count is 10/4+1 = 3, and i/4 places photos 0–3, 4–7 and 8–9 in rows 0, 1
	 * and 2.
	 */
	private void buildBellyPhotoModels(ArrayList<BigBellyRecordModel> models){
		for(BigBellyRecordModel record:models){
			bigBellyPhotoModels.add(new BigBellyPhotoModel(false,record.month,record.yun_week,null));

			int count = 0;
			if(record.lists.size()%4 == 0){
				count = count + record.lists.size()/4;
			}else{
				count = count + record.lists.size()/4 + 1;
			}
			ArrayList<BigBellyPhotoModel> temps = new ArrayList<>();
			for(int i=0;i<count;i++){
				BigBellyPhotoModel model = new BigBellyPhotoModel(true,"","",new ArrayList<String>());
				temps.add(model);
			}
			for(int i=0;i<record.lists.size();i++){
				temps.get(i/4).pics.add(record.lists.get(i).pic);
			}
			bigBellyPhotoModels.addAll(temps);
		}
	}

	@Subscriber(tag = "big_belly_view")
	public void doBigBellyView(String picUrl){
		// The first exact match of picUrl wins; with no match, position stays 0, so the display
		// starts at the first photo.
		int position = 0;
		for(int i=0;i<bigBellyViewModels.size();i++){
			if(picUrl.equals(bigBellyViewModels.get(i).pic)){
				position = i;
				break;
			}
		}
		Intent intent = new Intent(context, RecordBigBellyDisplayActivity.class);
		Bundle bundle = new Bundle();
		// The whole flat list is passed, so the display screen can page through every loaded
		// photo.
		bundle.putSerializable("bellies",bigBellyViewModels);
		bundle.putInt("position",position);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Subscriber(tag = "big_belly_upload_back")
	public void doUploadBack(Object object){
		ToastUtils.showShort("上传成功");
		// Deletes the temporary file, then drops the adapter and all lists so that the response to
		// doGetBigBelly is handled as a fresh first page.
		FileUtils.deleteFile(tmpFile);
		page = "1";
		bigBellyPhotoAdapter = null;
		bigBellyRecordModels = new ArrayList<>();
		bigBellyPhotoModels = new ArrayList<>();
		bigBellyViewModels = new ArrayList<>();
		doGetBigBelly();
	}
}
