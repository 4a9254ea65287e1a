/*
 * Drives a screen that shows one record, either as a swipeable picture gallery or as a single
 * video, together with its like count, reply count, description and stage. initialDisplayView must
 * run first: it looks up the views in the hosting activity, builds the popups and the download
 * manager, and copies record fields into the bound properties. User actions arrive either through
 * binding or as event-bus posts tagged by the Subscriber annotations, and most of them change the
 * shared record and a bound property together. The gallery index pos is shared by the gallery
 * listener, saving, sharing and updates, and a record update resets it and rebuilds the display.
 */
package com.ci123.noctt.presentationmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordDetailActivity;
import com.ci123.noctt.activity.record.RecordDisplayActivity;
import com.ci123.noctt.activity.record.RecordModifyDescActivity;
import com.ci123.noctt.activity.record.RecordReplyActivity;
import com.ci123.noctt.activity.record.RecordViewAllActivity;
import com.ci123.noctt.adapter.UniversalGalleryAdapter;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.bean.model.RecordReplyModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RecordDisplayView;
import com.ci123.noctt.service.ZanService;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.util.FastBlurUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.GalleryView;
import com.ci123.noctt.view.popup.RecordDisplayOperatePopupWindow;
import com.ci123.noctt.view.popup.SharePopupWindow;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.ClickEvent;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import ru.denivip.android.video.VideoView;

@PresentationModel
public class RecordDisplayPM implements DownloadStatusListener {

	/**
	 * Receives the back action; doRecordUpdate also uses it to leave the screen when the record
	 * has no pictures left.
	 */
	private RecordDisplayView view;
	/**
	 * Shared record that the like, reply and description handlers change in place; the same object
	 * is put into the intents that open the other record screens.
	 */
	private RecordModel record;
	/**
	 * Index of the picture shown in the gallery, starting at the value passed in, updated by the
	 * selection listener and reset to 0 by doRecordUpdate; doSave and the share image both read
	 * it.
	 */
	private int pos = 0;
	private Context context;

	private UniversalGalleryAdapter universalGalleryAdapter;
	private GalleryView gallery;
	private VideoView video_view;
	private ProgressBar video_progressbar;
	private ImageView video_img;
	private ImageView video_icon_img;
	/**
	 * Passed to the video view when playback starts; any message it gets hides the loading spinner
	 * and the cover image so the video shows through.
	 */
	private Handler playHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			video_progressbar.setVisibility(View.GONE);
			video_img.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};
	
	private ThinDownloadManager manager;
	/**
	 * Zero means no save is running; doSave starts a download only at zero and the download
	 * callbacks set it back to zero.
	 */
	int downloadId = 0;
	/**
	 * Path of the file being saved, kept so the completion toast can show where the picture went.
	 */
	private String fileName = "";

	private RecordDisplayOperatePopupWindow operatePopup;
	private SharePopupWindow sharePopup;
	/**
	 * A single share service shared by setShareContent and the share popup, so media set on it
	 * stays there until the next share replaces it.
	 */
	private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private RelativeLayout body_layout;
	/**
	 * Blurred snapshot of the screen used as the share popup background; it keeps its previous
	 * value when a blur attempt throws.
	 */
	private Bitmap bitmap;
	
	public RecordDisplayPM(Context context, RecordDisplayView view, RecordModel record, int pos) {
		super();
		this.context = context;
		this.view = view;
		this.record = record;
		this.pos = pos;
	}

	/**
	 * Exposed as a read-only binding property; it stays null until initialDisplayView has run
	 * once.
	 */
	public ThinDownloadManager getManager() {
		return manager;
	}
	
	// stage
	private String stage = "";
	public String getStage() {
		return stage;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	
	// position
	private String position = "";
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	
	// desc
	private String desc = "";
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	// descVisibility
	private boolean descVisibility = true;
	public boolean isDescVisibility() {
		return descVisibility;
	}
	public void setDescVisibility(boolean descVisibility) {
		this.descVisibility = descVisibility;
	}
	
	// zan
	private String zan = "赞";
	public String getZan() {
		return zan;
	}
	public void setZan(String zan) {
		this.zan = zan;
	}
	
	// canZan
	private boolean canZan = true;
	public boolean isCanZan() {
		return canZan;
	}
	public void setCanZan(boolean canZan) {
		this.canZan = canZan;
	}
	
	// surfaceVisibility
	private boolean surfaceVisibility = false;
	public boolean isSurfaceVisibility() {
		return surfaceVisibility;
	}
	public void setSurfaceVisibility(boolean surfaceVisibility) {
		this.surfaceVisibility = surfaceVisibility;
	}
	
	// posVisibility
	private boolean posVisibility = true;
	public boolean isPosVisibility() {
		return posVisibility;
	}
	public void setPosVisibility(boolean posVisibility) {
		this.posVisibility = posVisibility;
	}
	
	// zanCount
	private String zanCount = "";
	public String getZanCount() {
		return zanCount;
	}
	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}
	
	// replyCount
	private String replyCount = "";
	public String getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}
	
	/**
	 * Expects context to be a RecordDisplayActivity, since every lookup and popup casts to it.
	 * doRecordUpdate calls this again, and each call rebuilds the popups and the gallery adapter;
	 * the download manager is built only on the first call.
	 */
	public void initialDisplayView() {
		// 初始化展示内容
		video_view = (VideoView)((RecordDisplayActivity)context).findViewById(R.id.video_view);
		// The casts require context to be a RecordDisplayActivity whose layout has these ids; a
		// plain Context fails with ClassCastException.
		video_img = (ImageView)((RecordDisplayActivity)context).findViewById(R.id.video_img);
		video_icon_img = (ImageView)((RecordDisplayActivity)context).findViewById(R.id.video_icon_img);
		video_progressbar = (ProgressBar)((RecordDisplayActivity)context).findViewById(R.id.video_progressbar);
		gallery = (GalleryView)((RecordDisplayActivity)context).findViewById(R.id.gallery);
		
		// Record type "4" builds the operate popup with its flag false, every other type with
		// true.
		if (record.type.equals("4")) {
			operatePopup = new RecordDisplayOperatePopupWindow((RecordDisplayActivity)context, false);
		} else {
			operatePopup = new RecordDisplayOperatePopupWindow((RecordDisplayActivity)context, true);
		}
		// Built only once, so a download started before a record update still reports to the same
		// manager.
		if (manager == null) {
			manager = new ThinDownloadManager(1);
		}
		// Rebuilt on each call so the popup carries the current record's share text.
		sharePopup = new SharePopupWindow((RecordDisplayActivity)context, shareService, record.share.content, "{\"actid\":\"7\"}", 0);

		setStage(record.bstate);
		// A record already liked starts with the liked label and liking turned off; otherwise the
		// field defaults "赞" and true stay, and a later call does not reset them.
		if ("1".equals(record.zan_has)) {
			setZan("已赞");
			setCanZan(false);
		}
		// An empty description shows a prompt when can_up is "1" and hides the description row
		// otherwise; a non-empty one is shown as it is.
		if ("".equals(record.desc)) {
			if ("1".equals(record.can_up)) {
				setDesc("写下这一天的心情");
			} else {
				setDescVisibility(false);
			}
		} else {
			setDesc(record.desc);
		}
		// Count strings are copied as they are; doZan and doZanError later parse zanCount as an
		// int.
		setZanCount(record.zan_num);
		setReplyCount(record.comment_num);
		
		// 如果不是视频
		if (!"2".equals(record.type)) {
			// 非视频
			ArrayList<String> bPics = new ArrayList<String>();
			for (String s : record.pics_o) {
				// Every ".jpg" in an original URL is swapped for the larger-size suffix, so
				// "a.jpg" becomes "a_b_640x960.jpg".
				bPics.add(s.replace(".jpg", "_b_640x960.jpg"));
			}
			universalGalleryAdapter = new UniversalGalleryAdapter(context, bPics);
			gallery.setAdapter(universalGalleryAdapter);
			// Selects the starting picture; the listener below then sets the counter text, for
			// instance index 1 of 3 pictures gives "2/3".
			gallery.setSelection(pos);
			// 给Gallery添加监听事件
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// 当条目被选中的时候改变TextView的显示内容
				@SuppressLint("NewApi")
				public void onItemSelected(AdapterView<?> parent, View cView, int position, long id) {
					// The total comes from pics_o, the same list the gallery was built from, so
					// the counter and the gallery always count the same pictures.
					setPosition((position + 1) + "/" + record.pics_o.size());
					// Keeps pos in step with what is on screen so saving and sharing act on the
					// visible picture.
					pos = position;
				}
				public void onNothingSelected(AdapterView<?> parent) {
					// 没有选中
				}
			});
		} else {
			// 视频
			setSurfaceVisibility(true);
			gallery.setVisibility(View.GONE);
			
			// The cover image and the video both get a square frame as wide as the screen, centred
			// horizontally.
			int picWidth = MConstant.SCREEN_WIDTH;
			int picHeight = picWidth;
			FrameLayout.LayoutParams picParams = new FrameLayout.LayoutParams(picWidth, picHeight);
			picParams.gravity = Gravity.CENTER_HORIZONTAL;
			
			video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer media) {
					// When playback ends, the cover and play icon come back so the user can tap to
					// play again.
					video_img.setVisibility(View.VISIBLE);
					video_icon_img.setVisibility(View.VISIBLE);
				}
			});
			
			video_img.setLayoutParams(picParams);
			video_view.setLayoutParams(picParams);
			
			// The first entry of pics is used as the video's cover image.
			Glide.with(context).load(record.pics.get(0)).into(video_img);
			
			video_icon_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tap posts the "record_play_video" event from a new thread instead of
					// calling doRecordPlay directly; covers whose URL contains "defaultvideo" post
					// nothing, so tapping does not start playback.
					new Thread(){
						@Override
						public void run() {
							if (! record.pics.get(0).contains("defaultvideo")) {
								EventBus.getDefault().post(new Object(), "record_play_video");
							}
						}
					}.start();
					
				}
			});
		}
	}
	
	// 返回事件
	public void doBack() {
		// Hands the back action to the view.
		view.doBack();
	}
	
	// 操作事件
	public void doOperate(ClickEvent event) {
		// Shows the operate menu under the tapped view, pulled 8 dp upward after conversion to
		// pixels.
		operatePopup.showAsDropDown(event.getView(), 0,  -DensityUtils.dip2px(EduApplication.getInstance().getContext(), 8));
	}
	
	// 修改文字说明事件
	public void doModifyDesc() {
		Intent intent = new Intent(context, RecordModifyDescActivity.class);
		Bundle bundle = new Bundle();
		// The whole record is serialized into the intent, so the next screen gets its own copy
		// rather than this object.
		bundle.putSerializable("record", record);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	// 播放视频
	@Subscriber(tag = "record_play_video")
	public void doRecordPlay(Object object) {
		// Hides the play icon and shows the spinner until playHandler hides it, then plays
		// video_url in the video view.
		video_icon_img.setVisibility(View.GONE);
		
		video_progressbar.setVisibility(View.VISIBLE);
		video_view.setVideoURI(Uri.parse(record.video_url), playHandler);
		video_view.start();
		video_view.requestFocus();
	}
	
	// 点赞事件
	@Subscriber(tag = "record_display_zan")
	public void doZan(ClickEvent event) {
		// canZan is cleared before anything else, so a second tap cannot count twice or start a
		// second ZanService. The count, label and record change at once, and doZanError undoes them
		// if the request fails. The record changes after the service got its copy, which the feed
		// counts the like on; it names the user "我" as the feed does (GrowPM.doRecordZan), so the
		// reply, text and view-all screens hand the like on too.
		if (isCanZan()) {
			// Turned off before anything else, in the same call as the check.
			setCanZan(false);
			// Throws NumberFormatException if zanCount is not an integer string; "5" becomes "6".
			setZanCount(String.valueOf(Integer.parseInt(getZanCount()) + 1));
			setZan("已赞");

			Intent intent = new Intent(context, ZanService.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("record", record);
			intent.putExtras(bundle);
			context.startService(intent);
			record.zan_has = "1";
			record.zan_num = getZanCount();
			record.zan = "".equals(record.zan) ? "我" : record.zan + ",我";
		}
	}
	
	// 点赞错误后
	@Subscriber(tag = "record_zan_error")
	public void doZanError(Object object) {
		// Reverts the changes made by doZan: label, liking allowed, count minus one and the record.
		setZan("赞");
		setCanZan(true);
		// Undoes the increment from doZan, so "6" becomes "5".
		setZanCount(String.valueOf(Integer.parseInt(getZanCount()) - 1));
		record.zan_has = "0";
		record.zan_num = getZanCount();
		// Drops only a trailing "我", with its comma if there is one: "甲,我" becomes "甲" and "我"
		// becomes "".
		record.zan = record.zan.replaceFirst(",?我$", "");
	}
	
	// 写评论事件
	public void doReply(){
		// 传入参数给Reply Activity
		Intent intent = new Intent(context, RecordReplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("record", record);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	// 点击评论事件
	public void goRecordDetail(){
		Intent intent = new Intent(context, RecordDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("record", record);
		// Opens the detail screen with "reply" set to "0" in the bundle together with the record.
		bundle.putString("reply", "0");
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	// 浏览所有日志
	@Subscriber(tag = "record_operate_all")
	public void doAll(Object object) {
		Intent intent = new Intent(context, RecordViewAllActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("record", record);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	// 保存当前图片
	@Subscriber(tag = "record_operate_save")
	public void doSave(Object object) {
		// Ignores a save while another is pending, so two quick taps start only one download.
		if (downloadId == 0) {
			Uri downloadUri = Uri.parse(record.pics_o.get(pos));
			// Each save gets a new file name from the current time in milliseconds, under the
			// Download folder of external storage.
			fileName = Environment.getExternalStorageDirectory() + "/Download/" + System.currentTimeMillis() + ".JPG";
			Uri destinationUri = Uri.parse(fileName);
			DownloadRequest request = new DownloadRequest(downloadUri).setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH).setDownloadListener(this);
			// The manager returns the id that the listener callbacks compare against.
			downloadId = manager.add(request);
		}
	}

	// 分享事件
	@Subscriber(tag = "record_operate_share")
	public void doShare(Object object) {
		// Looked up on every share; doShowSharePopup reads body_layout and bitmap from here, so it
		// expects doShare to have run first.
		body_layout = (RelativeLayout)((RecordDisplayActivity)context).findViewById(R.id.body_layout);
		try {
			body_layout.buildDrawingCache();
			// The drawing cache gives a bitmap of the whole layout, which is blurred to become the
			// popup background.
			bitmap = FastBlurUtils.doBlur(body_layout.getDrawingCache());
			body_layout.destroyDrawingCache();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			// The finally block shows the popup even when the snapshot or blur throws, in which
			// case the background is the earlier bitmap, or null on the first share.
			doShowSharePopup();
		}
	}

	public void doShowSharePopup() {
		sharePopup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		// Share content uses the picture at the current gallery index.
		setShareContent(pos);
		sharePopup.showAtLocation(body_layout, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * The size argument is used as an index into record.pics. Each call registers the handlers for
	 * every platform and then sets one media object per platform on the shared service, all with
	 * the same title, text and target link built from the record's feedid.
	 */
	private void setShareContent(int size) {
		String urlContent = "http://share.example/app/baby_share.php?feedid=" + record.feedid;
		String shareContent = record.share.content;
		String shareTitle = record.share.title;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, MConstant.WX_APP_ID);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, MConstant.WX_APP_ID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 添加 QQ 空间平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((RecordDisplayActivity)context, MConstant.QQ_APP_ID, MConstant.QQ_APP_KEY);
		qZoneSsoHandler.addToSocialSDK();
		// 设置新浪sso handler
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加 QQ 平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((RecordDisplayActivity)context, MConstant.QQ_APP_ID, MConstant.QQ_APP_KEY);
		qqSsoHandler.addToSocialSDK();
		
		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent(new UMImage(context, record.pics.get(size)));
		weixinContent.setTargetUrl(urlContent);
		weixinContent.setTitle(shareTitle);
		weixinContent.setShareContent(shareContent);
		shareService.setShareMedia(weixinContent);
		// 微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent(new UMImage(context, record.pics.get(size)));
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setTargetUrl(urlContent);
		shareService.setShareMedia(circleMedia);
		// QQ空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTitle(shareTitle);
		qzone.setTargetUrl(urlContent);
		shareService.setShareMedia(qzone);
		// QQ
		QQShareContent qq = new QQShareContent();
		qq.setShareContent(shareContent);
		qq.setTitle(shareTitle);
		qq.setTargetUrl(urlContent);
		shareService.setShareMedia(qq);
		// 新浪微博
		SinaShareContent sina = new SinaShareContent();
		sina.setShareContent(shareContent);
		sina.setTitle(shareTitle);
		sina.setTargetUrl(urlContent);
		shareService.setShareMedia(sina);
		
		// Also sets the service's plain share text, as used by any platform not given its own
		// media above.
		shareService.setShareContent(shareContent);
	}

	@Override
	public void onDownloadComplete(int downloadId) {
		// Callbacks for other ids are ignored; a match shows where the file went and sets
		// downloadId to zero so another save can start.
		if (downloadId == this.downloadId) {
			ToastUtils.showShort("图片保存成功，在" + fileName);
			this.downloadId = 0;
		}
	}
	@Override
	public void onDownloadFailed(int downloadId, int errorCode, String errorMessage) {
		// Same match and reset as above, with a failure message instead.
		if (downloadId == this.downloadId) {
			ToastUtils.showShort("图片下载失败");
			this.downloadId = 0;
		}
	}
	@Override
	public void onProgress(int downloadId, long totalBytes, int progress) {}
	
	@Subscriber(tag = "record_display_reply")
	public void doRecordReply(String content) {
		// Builds a local copy of the posted reply, using the stored avatar and the label "刚刚" as
		// its time, so the record shows it without reloading.
		RecordReplyModel comment = new RecordReplyModel();
		comment.avatar = MConstant.M_AVATAR;
		comment.content = content;
		comment.dated = "刚刚";
		comment.rel_name = "";
		// Creates the comment list on the first reply when the record has none yet.
		if (record.comment != null) {
			record.comment.add(comment);
		} else {
			record.comment = new ArrayList<RecordReplyModel>();
			record.comment.add(comment);
		}
		// Parses and increments the stored count, so "4" becomes "5", then mirrors it to the bound
		// property.
		record.comment_num = (Integer.parseInt(record.comment_num) + 1) + "";
		setReplyCount(record.comment_num);
	}
	
	@Subscriber(tag = "record_display_desc")
	public void doRecordDesc(String content) {
		// Updates both the record and the bound text, so intents opened later carry the new
		// description.
		record.desc = content;
		setDesc(content);
	}
	
	@Subscriber(tag = "record_display_position")
	public void doChangePosition(int position) {
		// Moves the gallery, which fires the selection listener and so updates pos and the
		// counter.
		gallery.setSelection(position);
	}
	
	@Subscriber(tag = "record_display_update")
	public void doRecordUpdate(RecordModel record) {
		// A record that still has pictures replaces the current one and is shown from its first
		// picture; one with none is posted as "record_delete" and the screen closes.
		if (record.pics_o.size() > 0) {
			pos = 0;// 默认第一张图片
			this.record = record;
			initialDisplayView();
		} else {
			EventBus.getDefault().post(record, "record_delete");
			doBack();
		}
	}

}
