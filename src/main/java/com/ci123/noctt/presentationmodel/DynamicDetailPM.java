/*
 * Drives the detail screen for one dynamic item. It holds the bound text and visibility values,
 * fills them, the header image and the picture grid from a DynamicModel, loads the item and its
 * comments from the server page by page, and posts new comments. initialDynamicDetailView must run
 * first: it looks up the views that dealDynamic, doGetDynamicDetailBack and doFakeComment use,
 * then shows the passed model and starts the first request. Network calls go through the hosting
 * activity's spice manager, so the context must be a DynamicDetailActivity. Each reply updates
 * lastId, comments and the adapter, which doMoreComment and doFakeComment then reuse.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.DynamicDetailActivity;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.adapter.DynamicCommentAdapter;
import com.ci123.noctt.adapter.DynamicPicAdapter;
import com.ci123.noctt.bean.DynamicDetailBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.model.CommentModel;
import com.ci123.noctt.bean.model.DynamicModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.DynamicDetailView;
import com.ci123.noctt.request.DynamicDetailRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.KeyboardUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.custom.CustomGridView;
import com.ci123.noctt.view.custom.CustomListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;

@PresentationModel
public class DynamicDetailPM {
	/**
	 * Receives the back action in doBack.
	 */
	private DynamicDetailView view;

	private String	dynamicName;
	private String	dynamicTime;
	private String	dynamicContent;
	private String	dynamicCommentCount;
	private String	comment;
	private boolean	inputVisibility;
	private boolean	commentMoreVisibility;
	/**
	 * Paging cursor sent as lastid. It starts at "0" for the first request and is replaced by each
	 * successful reply.
	 */
	private String	lastId;

	/**
	 * Backing list shared with dynamicCommentAdapter once the adapter exists; both server pages
	 * and locally posted comments are added to it.
	 */
	ArrayList<CommentModel>	comments;
	/**
	 * Null until the first page that has comments, or until the first posted comment; the null
	 * checks below decide whether to create it or only refresh it.
	 */
	DynamicCommentAdapter	dynamicCommentAdapter;

	/**
	 * These four views are looked up in initialDynamicDetailView and stay null before that call.
	 */
	private RoundedImageView	dynamic_img;
	private CustomGridView		pic_grid_view;
	private EditText			comment_edt;
	private CustomListView		comment_list_view;

	private Context		context;
	private DynamicModel	dynamic;
	
	/**
	 * Each map is rebuilt before its request, and its single "data" entry carries the whole JSON
	 * body as a string.
	 */
	private HashMap<String, String>	dynamicDetailParams;
	private HashMap<String, String>	commentParams;

	/**
	 * Only stores the inputs and starts the bound values empty; no views are touched until
	 * initialDynamicDetailView runs.
	 */
	public DynamicDetailPM(Context context, DynamicDetailView view, DynamicModel dynamic) {
		super();
		dynamicName = "";
		dynamicContent = "";
		dynamicTime = "";
		dynamicCommentCount = "";
		inputVisibility = false;
		commentMoreVisibility = false;
		lastId = "0";
		comments = new ArrayList<CommentModel>();
		comment = "";
		this.context = context;
		this.view = view;
		this.dynamic = dynamic;
	}

	/**
	 * Fixed values for the shared title bar: the back button is shown and the right button is
	 * hidden with empty text.
	 */
	public boolean getBackVisibility() {
		return true;
	}

	public String getTitle() {
		return "动态详情";
	}

	public String getRightText() {
		return "";
	}

	public boolean getRightVisibility() {
		return false;
	}

	public String getComment() {
		return comment;
	}

	// Property change events for the setters are fired by the RoboBinding aspect.
	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDynamicName() {
		return dynamicName;
	}

	public void setDynamicName(String dynamicName) {
		this.dynamicName = dynamicName;
	}

	public String getDynamicContent() {
		return dynamicContent;
	}

	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}

	public String getDynamicTime() {
		return dynamicTime;
	}

	public void setDynamicTime(String dynamicTime) {
		this.dynamicTime = dynamicTime;
	}

	public String getDynamicCommentCount() {
		return dynamicCommentCount;
	}

	public void setDynamicCommentCount(String dynamicCommentCount) {
		this.dynamicCommentCount = dynamicCommentCount;
	}

	public boolean isInputVisibility() {
		return inputVisibility;
	}

	public void setInputVisibility(boolean inputVisibility) {
		this.inputVisibility = inputVisibility;
	}

	public boolean isCommentMoreVisibility() {
		return commentMoreVisibility;
	}

	public void setCommentMoreVisibility(boolean commentMoreVisibility) {
		this.commentMoreVisibility = commentMoreVisibility;
	}

	public void doBack() {
		view.doBack();
	}

	/**
	 * Bound to the right title-bar button, which getRightVisibility keeps hidden; the method body
	 * is empty.
	 */
	public void doRight() {

	}

	/**
	 * Requests the next page of comments. The request sends the lastId from the previous reply,
	 * and doGetDynamicDetailBack appends the results.
	 */
	public void doMoreComment() {
		doGetDynamicDetail();
	}

	public void initialDynamicDetailView() {
		// Casts the context to DynamicDetailActivity; any other context throws ClassCastException
		// here.
		dynamic_img = (RoundedImageView) ((DynamicDetailActivity) context).findViewById(R.id.dynamic_img);
		comment_edt = (EditText) ((DynamicDetailActivity) context).findViewById(R.id.comment_edt);
		pic_grid_view = (CustomGridView) ((DynamicDetailActivity) context).findViewById(R.id.pic_grid_view);
		comment_list_view = (CustomListView) ((DynamicDetailActivity) context).findViewById(R.id.comment_list_view);
		pic_grid_view.setFocusable(false);
		comment_list_view.setFocusable(false);
		// Pressing Enter in the comment box submits the comment
		comment_edt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only the key-down half of Enter submits, so one press posts once; returning true
				// marks the event as handled.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					doFakeComment();
					result = true;
				}
				return result;
			}
		});
		// Shows the model handed in at once, then requests the full detail from the server.
		initialFromLastPage();
	}

	private void initialFromLastPage() {
		dealDynamic(dynamic);
		doGetDynamicDetail();
	}

	/**
	 * Does nothing for null. Otherwise it loads the logo into dynamic_img asynchronously, sets the
	 * four bound texts and rebuilds the picture grid. It is called with the model from the
	 * previous page and again with each server reply, so the grid adapter and click listener are
	 * replaced each time.
	 */
	private void dealDynamic(final DynamicModel d) {
		if (d != null) {
			Glide.with(context).load(d.logo).placeholder(R.drawable.grey).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
					dynamic_img.setImageDrawable(resource);
				}
			});
			setDynamicName(d.name);
			setDynamicContent(d.content);
			setDynamicTime(d.dated);
			// For example, a comment_num of 12 gives "12条评论".
			setDynamicCommentCount(d.comment_num + "条评论");
			pic_grid_view.setNumColumns(3);
			pic_grid_view.setAdapter(new DynamicPicAdapter(context, d.pics));
			final ArrayList<String> pics = new ArrayList<String>();
			final ArrayList<String> bPics = new ArrayList<String>();
			for (final String p : d.pics) {
				// Inserts a size suffix before every ".jpg" in the URL, so "x.jpg" becomes
				// "x_a_200x200.jpg" and "x_b_640x960.jpg"; a URL without ".jpg" is kept unchanged.
				pics.add(p.replace(".jpg", "_a_200x200.jpg"));
				bPics.add(p.replace(".jpg", "_b_640x960.jpg"));
			}
			pic_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// With exactly four pictures, grid cell 2 opens nothing and cells 3 and 4 open
					// list indexes 2 and 3. With any other count, the grid position is used as the
					// index unchanged.
					if (d.pics.size() == 4 && position == 2) return;
					Intent intent = new Intent(context, UniversalViewerActivity.class);
					Bundle bundle = new Bundle();
					// The viewer gets the full list of large URLs plus the index to start at.
					bundle.putStringArrayList("urls", bPics);
					if (d.pics.size() == 4 && (position == 3 || position == 4)) {
						bundle.putInt("position", position - 1);
					} else {
						bundle.putInt("position", position);
					}
					intent.putExtras(bundle);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			});
		}

	}

	/**
	 * Builds fresh parameters from the current lastId and posts them. A reply with ret "1" is
	 * applied; any other ret shows the server's err_msg, and a failed request shows a network
	 * toast.
	 */
	private void doGetDynamicDetail() {
		generateDynamicDetailParams();
		DynamicDetailRequest request = new DynamicDetailRequest();
		request.setPostParameters(dynamicDetailParams);
		request.setUrl(MAPI.EDU_DYNAMIC_DETAIL);
		((DynamicDetailActivity) context).getSpiceManager().execute(request, new RequestListener<DynamicDetailBean>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				ToastUtils.showShort("加载失败，请检查网络");
			}

			@Override
			public void onRequestSuccess(DynamicDetailBean dynamicDetailBean) {
				if ("1".equals(dynamicDetailBean.ret)) {
					doGetDynamicDetailBack(dynamicDetailBean);
				} else {
					ToastUtils.showShort(dynamicDetailBean.err_msg);
				}
			}
		});
	}
	private void doGetDynamicDetailBack(DynamicDetailBean dynamicDetailBean) {
		// A "more" value of "1" shows the load-more control; any other value, including null,
		// hides it.
		if ("1".equals(dynamicDetailBean.data.more)) {
			setCommentMoreVisibility(true);
		} else {
			setCommentMoreVisibility(false);
		}
		// The comment input is revealed only after a successful load.
		setInputVisibility(true);
		dealDynamic(dynamicDetailBean.data.active);
		// Saved so that the next doMoreComment continues after this page.
		lastId = dynamicDetailBean.data.lastid;
		// On the first page, the reply's list becomes the backing list, but only if it is
		// non-empty; an empty first page leaves the adapter null and keeps the existing list.
		// Later pages are appended to the same list and the adapter is refreshed.
		if (dynamicCommentAdapter == null) {
			if (dynamicDetailBean.data.comments.size() > 0) {
				comments = dynamicDetailBean.data.comments;
				dynamicCommentAdapter = new DynamicCommentAdapter(context, comments);
				comment_list_view.setAdapter(dynamicCommentAdapter);
			}
		} else {
			comments.addAll(dynamicDetailBean.data.comments);
			dynamicCommentAdapter.notifyDataSetChanged();
		}
	}

	private void generateDynamicDetailParams() {
		// Builds the body {"head":{token,debug},"data":{active_id,lastid}} and stores it
		// serialised under the single "data" form field. Each group of puts has its own try, so an
		// error is printed and the later groups still run.
		JSONObject	param		= new JSONObject();
		JSONObject	headParam	= new JSONObject();
		JSONObject	dataParam	= new JSONObject();
		try {
			headParam.put("token", MConstant.DEFAULT_TOKEN);
			headParam.put("debug", MConstant.M_DEBUG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			dataParam.put("active_id", dynamic.active_id);
			dataParam.put("lastid", lastId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			param.put("head", headParam);
			param.put("data", dataParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String dataStr = param.toString();
		dynamicDetailParams = new HashMap<String, String>();
		dynamicDetailParams.put("data", dataStr);

	}

	/**
	 * Posts the current comment text. The reply only produces a toast and does not change the
	 * list.
	 */
	private void doComment() {
		generateCommentParams();
		UniversalRequest request = new UniversalRequest();
		request.setUrl(MAPI.EDU_DYNAMIC_REPLY);
		request.setPostParameters(commentParams);
		((DynamicDetailActivity)context).getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				ToastUtils.showShort("评论失败，请检查网络");
			}

			@Override
			public void onRequestSuccess(UniversalBean universalBean) {
				if ("1".equals(universalBean.getRet())) {
					ToastUtils.showShort("评论成功");
				} else {
					ToastUtils.showShort(universalBean.getErr_msg());
				}
			}
		});
	}

	/**
	 * Uses the same envelope as the detail request, with data holding ac, active_id and the
	 * content read from getComment at call time.
	 */
	private void generateCommentParams() {
		JSONObject param = new JSONObject();
		JSONObject headParam = new JSONObject();
		JSONObject dataParam = new JSONObject();
		try {
			headParam.put("token", MConstant.DEFAULT_TOKEN);
			headParam.put("debug", MConstant.M_DEBUG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			dataParam.put("ac", "active");
			dataParam.put("active_id", dynamic.active_id);
			dataParam.put("content", getComment());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			param.put("head", headParam);
			param.put("data", dataParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String dataStr = param.toString();
		commentParams = new HashMap<String, String>();
		commentParams.put("data", dataStr);
	}

	/**
	 * Empty text only shows a toast. Otherwise it sends the comment and appends a local
	 * CommentModel built from the stored avatar and nickname, so the comment appears without
	 * waiting for the reply. It then clears the bound text and hides the keyboard.
	 */
	private void doFakeComment() {
		if (getComment().length() > 0) {
			// doComment reads getComment, so it must run before setComment("") further down clears
			// the text.
			doComment();
			CommentModel comment = new CommentModel();
			comment.dated = "刚刚";
			comment.logo = MConstant.M_AVATAR;
			comment.content = getComment();
			comment.pics = new ArrayList<String>();
			comment.name = MConstant.M_NICKNAME;
			comment.score = "";
			comments.add(comment);
			// A null adapter means no non-empty page has arrived yet, so the adapter is created
			// over the current comments list.
			if (dynamicCommentAdapter == null) {
				LogUtils.d(dynamicCommentAdapter);
				dynamicCommentAdapter = new DynamicCommentAdapter(context, comments);
				comment_list_view.setAdapter(dynamicCommentAdapter);
			} else {
				// Scrolls to the new last row, then refreshes the adapter.
				comment_list_view.setSelection(comments.size() - 1);
				dynamicCommentAdapter.notifyDataSetChanged();
			}
			setComment("");
			KeyboardUtils.hideKeyboard(comment_edt);
		} else {
			ToastUtils.showShort("请输入评论");
		}
	}
}
