/*
 * Displays one show, chosen by the showId extra, as a header of details and the user's own
 * standing above a paged list of entries. loadData posts the page, show id and sort order. A
 * successful answer stores next_page and then goes to one of two methods: reFlashData replaces the
 * list, builds a new adapter and fills the header and foot buttons, while loadMoreData appends to
 * the list. The flags isRefresh and canLoad keep list requests from overlapping, and endLoading
 * releases them after a failure. Like, unlike and picture taps arrive as EventBus events carrying
 * a list position that indexes data.shows.
 */
package com.ci123.noctt.activity.baby;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.activity.record.RecordChooseNormalPhotoActivity;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.adapter.BabySingleShowAdapter;
import com.ci123.noctt.bean.SingleShowBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.data.SingleShowData;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.SingleShowPM;
import com.ci123.noctt.presentationmodel.view.SingleShowView;
import com.ci123.noctt.request.SingleShowRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.util.FastBlurUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.custom.waterfall.XListView;
import com.ci123.noctt.view.popup.SharePopupWindow;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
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
import java.util.HashMap;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BabySingleShowActivity extends AbstractActivity implements XListView.IXListViewListener, SingleShowView {

    /**
     * The eighteen injected fields are bound from the list header inflated in initView, not from
     * the content layout, and stay null until ButterKnife.inject runs there.
     */
    @InjectView(R.id.nickname_txt)
    TextView nicknameTxt;
    @InjectView(R.id.head_zan_num_txt)
    TextView headZanNumTxt;
    @InjectView(R.id.new_txt)
    TextView newTxt;
    @InjectView(R.id.rule_txt)
    TextView ruleTxt;
    @InjectView(R.id.time_txt)
    TextView timeTxt;
    @InjectView(R.id.opened_layout)
    RelativeLayout openedLayout;
    @InjectView(R.id.top_img)
    ImageView topImgVi;
    @InjectView(R.id.open_img)
    ImageView openImgVi;
    @InjectView(R.id.join_txt)
    TextView joinTxt;
    @InjectView(R.id.head_img)
    ImageView headImgVi;
    @InjectView(R.id.flower_img)
    ImageView flowerImgVi;
    @InjectView(R.id.switch_layout)
    RelativeLayout switchLayout;
    @InjectView(R.id.flower_num_txt)
    TextView flowerNumTxt;
    @InjectView(R.id.open_layout)
    RelativeLayout openLayout;
    @InjectView(R.id.rate_txt)
    TextView rateTxt;
    @InjectView(R.id.hot_txt)
    TextView hotTxt;
    @InjectView(R.id.bg_bottom_layout)
    RelativeLayout bgBottomLayout;
    @InjectView(R.id.gift_txt)
    TextView giftTxt;

    /**
     * These five are looked up with findViewById in the content layout in initView. The response
     * handlers write to them, so initView has to run before any request is sent.
     */
    SwipeRefreshLayout bodyLayout;
    XListView xListView;
    RelativeLayout footLayout;
    ImageView footShowImgVi;
    ImageView footVoteImgVi;



    /**
     * Created before initializeContentView because it is handed to it; setTitle on it sets the
     * page title, first to a loading text and then to the show's title.
     */
    private SingleShowPM singleShowPM;

    //分享
    private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Sent as a string. It is reset to "1" before each full reload and replaced by next_page after
     * every successful response, so onLoadMore asks for the page that follows the last one
     * applied.
     */
    private String page = "1";
    /**
     * Only a default: onCreate overwrites it with the showId extra, and it is sent as show_id in
     * every list request.
     */
    private String showId = "1";
    /**
     * Sent as ord. The newest tab sets it to 1 and the hot tab sets it to 0.
     */
    private int order = 1;
    private SharePopupWindow sharePopupWindow;
    /**
     * Still empty when the popup is built in initView. setShareContent later gives it the server's
     * share text and passes that text to shareService.
     */
    private String shareContent = "";
    private BabySingleShowAdapter mAdapter;
    /**
     * True while a swipe refresh or load-more request is outstanding. A tab switch does not set
     * it.
     */
    private boolean isRefresh = false;
    /**
     * Holds the last full response. Load-more pages are appended into its shows list, and the
     * event handlers index that list by position.
     */
    private SingleShowData data;
    private boolean isNew = true;   //true:最新   false: 热门
    /**
     * False until a first page is applied or a request ends in failure. It gates both tab switches
     * and onLoadMore.
     */
    private boolean canLoad = false;

    private final int DO_SHOW = 1234;

    /**
     * The order matters: the presentation model must exist for initializeContentView, the header
     * must be injected by initView before any response touches it, and only then is the first page
     * requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching Intent must carry extras; getExtras() returns null otherwise, and this
        // line throws.
        showId = this.getIntent().getExtras().getString("showId");
        singleShowPM = new SingleShowPM(this,this);
        initializeContentView(R.layout.activity_single_show,singleShowPM);
        // Registering enables the three @Subscriber handlers below. onDestroy undoes it.
        EventBus.getDefault().register(this);
        singleShowPM.setTitle("活动加载中...");
        initView();
        loadData(true);
    }

    private void initView(){
        bodyLayout = (SwipeRefreshLayout)findViewById(R.id.body_layout);
        xListView = (XListView)findViewById(R.id.single_show_view);
        footLayout = (RelativeLayout)findViewById(R.id.foot_layout);
        footShowImgVi = (ImageView)findViewById(R.id.foot_show_img);
        footVoteImgVi = (ImageView)findViewById(R.id.foot_vote_img);
        bodyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isRefresh is shared with onLoadMore, so only one list request runs at a time. It
                // is cleared when a successful response is applied or the request fails.
                if (!isRefresh){
                    page = "1";
                    isRefresh = true;
                    loadData(true);
                }
            }
        });
        View headView = LayoutInflater.from(this).inflate(R.layout.widget_single_show_head,null);
        // Binds the @InjectView fields from the header rather than from the activity's content, so
        // the newTxt and hotTxt listeners below must be set after this call.
        ButterKnife.inject(this,headView);

        xListView.addHeaderView(headView);
        // Color 0 is fully transparent, so tapped rows show no selector highlight.
        xListView.setSelector(new ColorDrawable(0));
        xListView.setXListViewListener(this);
        xListView.setVerticalScrollBarEnabled(false);   //去掉右边滚动条
        // Pull-down refresh is left to bodyLayout's SwipeRefreshLayout. The load-more switch set
        // here is later turned on or off by each response's more field.
        xListView.setPullRefreshEnable(false);  //禁用下拉刷新
        xListView.setPullLoadEnable(true);  //启用上拉加载
        // Built once. doShare only shows it, and blur replaces its background before each showing
        // from the vote button.
        sharePopupWindow = new SharePopupWindow(this,shareService,shareContent,"{\"actid\":\"7\"}",0);
        newTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching from hot to newest; tapping the tab that is already
                // active does nothing.
                if (!isNew){
                    // canLoad is false until reFlashData applies a response or the request fails. Until then, switching
                    // tabs is refused with a toast, so two sort orders never load at once.
                    if (canLoad){
                        page = "1";
                        canLoad = false;
                        switchLayout.setBackgroundResource(R.mipmap.bg_single_show_head_switch_new);
                        newTxt.setTextColor(getResources().getColor(R.color.white));
                        hotTxt.setTextColor(getResources().getColor(R.color.head_bg));
                        isNew = true;
                        order = 1;
                        // A full reload: the response goes through reFlashData, which replaces the
                        // list and builds a new adapter.
                        loadData(true);
                    }else{
                        ToastUtils.showShort("数据仍在加载");
                    }

                }
            }
        });
        hotTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the newest tab: it acts only when leaving newest, and it sets ord to 0.
                if (isNew){
                    if (canLoad){
                        page = "1";
                        canLoad = false;
                        switchLayout.setBackgroundResource(R.mipmap.bg_single_show_head_switch_hot);
                        hotTxt.setTextColor(getResources().getColor(R.color.white));
                        newTxt.setTextColor(getResources().getColor(R.color.head_bg));
                        isNew = false;
                        order = 0;
                        loadData(true);
                    }else{
                        ToastUtils.showShort("数据仍在加载");
                    }

                }
            }
        });
    }
    /**
     * Builds {"head":{"token","debug"},"data":{"page","show_id","ord"}} and sends it. refresh
     * picks the success path: true replaces everything through reFlashData, and false appends
     * through loadMoreData. For example, a swipe on show 42 sends page "1", show_id "42" and ord
     * 1, and a later load-more sends the stored next_page in its place.
     */
    private void loadData(final boolean refresh){
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug",MConstant.M_DEBUG);
            dataParam.put("page",page);
            dataParam.put("show_id",showId);
            dataParam.put("ord",order);
            param.put("head",headParam);
            param.put("data",dataParam);
        }catch (Exception e){
            e.printStackTrace();
        }
        String dataStr = param.toString();
        HashMap<String,String> dataMap = new HashMap<>();
        // The whole JSON text travels as a single POST parameter named data.
        dataMap.put("data",dataStr);
        SingleShowRequest ssr = new SingleShowRequest();
        ssr.setPostParameters(dataMap);
        ssr.setUrl(MAPI.SINGLE_SHOW);
        getSpiceManager().execute(ssr, new RequestListener<SingleShowBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.e("CKY", spiceException.toString());
                // Releases both guard flags and stops both spinners, so the user can try again.
                endLoading();
            }

            @Override
            public void onRequestSuccess(SingleShowBean singleShowBean) {
                Log.e("CKY","返回成功");
                // Only ret "1" is applied. Any other value shows err_msg and releases the guards
                // without touching the list.
                if ("1".equals(singleShowBean.ret)){
                    // Stored before either branch, so the next onLoadMore requests the page after
                    // this one.
                    page = singleShowBean.data.next_page;
                    if (refresh){
                        // Replaced only on a full load; load-more results are merged into this
                        // object instead.
                        data = singleShowBean.data;
                        reFlashData(singleShowBean.data);
                    }else{
                        loadMoreData(singleShowBean.data);
                    }
                }else{
                    ToastUtils.showLong(singleShowBean.err_msg);
                    endLoading();
                }
            }
        });
    }
    /**
     * canLoad becomes true here even when no page has ever loaded, which lets a tab switch retry.
     * onLoadMore still requires data to be non-null.
     */
    private void endLoading(){
        isRefresh = false;
        canLoad = true;
        bodyLayout.setRefreshing(false);
        xListView.stopLoadMore();
    }
    /**
     * Handles a following page: more "1" keeps load-more on, and any other value turns it off.
     */
    private void loadMoreData(SingleShowData mData){
        Log.e("CKY","加载更多");
        if ("1".equals(mData.more)){
            xListView.setPullLoadEnable(true);
        }else{
            xListView.setPullLoadEnable(false);
        }
        // Appends to data.shows, the list reFlashData handed to the adapter, and then asks the
        // adapter to redraw. canLoad is not changed here.
        data.shows.addAll(mData.shows);
        mAdapter.notifyDataSetChanged();
        isRefresh = false;
        xListView.stopLoadMore();
    }
    /**
     * Applies a full first page. It is called only from loadData's success path, right after data
     * was set to this same response.
     */
    private void reFlashData(SingleShowData mData){
        data.shows = mData.shows;
        // From here on, tab switches and load-more are allowed.
        canLoad = true;
        singleShowPM.setTitle(data.show_detail.title);
        if ("1".equals(data.more)){
            xListView.setPullLoadEnable(true);
        }else{
            xListView.setPullLoadEnable(false);
        }
        // show_state, zan_left and the other numeric fields must be integer strings, or
        // Integer.parseInt throws NumberFormatException. A negative state passes false to the
        // adapter, and zero or more passes true.
        if (Integer.parseInt(data.show_detail.show_state) < 0){
            mAdapter = new BabySingleShowAdapter(this,data.shows,Integer.parseInt(data.show_detail.zan_left),false);
        }else{
            mAdapter = new BabySingleShowAdapter(this,data.shows,Integer.parseInt(data.show_detail.zan_left),true);
        }

        xListView.setAdapter(mAdapter);
        bodyLayout.setRefreshing(false);
        xListView.stopLoadMore();
        isRefresh = false;
        ruleTxt.setText(data.show_detail.desc.trim());
        timeTxt.setText(data.show_detail.start+"至"+data.show_detail.end);
        giftTxt.setText(data.show_detail.prize.trim());

        // A negative state hides the tab switch and the bottom background; otherwise the foot bar
        // is shown.
        if (Integer.parseInt(data.show_detail.show_state) < 0){
            switchLayout.setVisibility(View.GONE);
            bgBottomLayout.setVisibility(View.GONE);
        }else{
            footLayout.setVisibility(View.VISIBLE);
        }

        // Each full load resets the header toggle to its opening listener.
        openLayout.setOnClickListener(openListener);
        joinTxt.setText("共有"+data.show_detail.join_num+"位用户参与");

        int width = MConstant.SCREEN_WIDTH;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)headImgVi.getLayoutParams();
        params.width = width;
        // Height is 0.5833 of the screen width. For example, a width of 1080 gives 629.96, which
        // is truncated to 629.
        params.height = (int)(width*0.5833);
        headImgVi.setLayoutParams(params);
        // An empty my.nickname shows the show's own picture and hides the user's row. Any other
        // value, including null, takes the first branch, because "".equals(null) is false.
        if(!"".equals(data.my.nickname)){   //如果我参与了
            Glide.with(this).load(data.my.pic).into(headImgVi);
            nicknameTxt.setText(data.my.nickname);
            rateTxt.setText("第"+data.my.rank+"名");
            headZanNumTxt.setText(data.my.zan_num);
            flowerNumTxt.setText(data.my.send_zan);
            if("1".equals(data.my.rank)){
                topImgVi.setVisibility(View.VISIBLE);
            }
            flowerImgVi.setVisibility(View.VISIBLE);
            flowerNumTxt.setVisibility(View.VISIBLE);
            // The bottom background appears only when the user has an entry and show_state is not
            // negative.
            if (Integer.parseInt(data.show_detail.show_state) >= 0){
                bgBottomLayout.setVisibility(View.VISIBLE);
            }
        }else{
            Glide.with(this).load(data.show_detail.pic).into(headImgVi);
            flowerImgVi.setVisibility(View.GONE);
            flowerNumTxt.setVisibility(View.GONE);
            topImgVi.setVisibility(View.GONE);
            bgBottomLayout.setVisibility(View.GONE);
        }
        // Reads data.share, so it must run after data is set. It runs again on every full load.
        setShareContent();
        // join "1" gives a vote button that opens the share popup. Any other value gives a show
        // button that opens the photo chooser.
        if ("1".equals(data.show_detail.join)){
            if (Integer.parseInt(data.show_detail.show_state) < 0){
                footLayout.setVisibility(View.GONE);
            }else{
                footLayout.setVisibility(View.VISIBLE);
            }
            footVoteImgVi.setVisibility(View.VISIBLE);
            footShowImgVi.setVisibility(View.GONE);
            footVoteImgVi.setImageResource(R.mipmap.ic_single_show_try_vote);
            footVoteImgVi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Snapshots bodyLayout and blurs a strip of it as the popup background. The
                    // finally block still opens the popup when taking the snapshot or blurring
                    // throws.
                    try{
                        BabySingleShowActivity.this.bodyLayout.buildDrawingCache();
                        Bitmap bmp = BabySingleShowActivity.this.bodyLayout.getDrawingCache();
                        BabySingleShowActivity.this.blur(bmp);
                        BabySingleShowActivity.this.bodyLayout.destroyDrawingCache();
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        BabySingleShowActivity.this.doShare();
                    }
                }
            });

        }else{
            //还未参与该活动
            footShowImgVi.setVisibility(View.VISIBLE);
            footVoteImgVi.setVisibility(View.GONE);
            footShowImgVi.setImageResource(R.mipmap.ic_single_show_try_show);

            footShowImgVi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the photo chooser with a limit of 9, direct set to true, and this
                    // showId under show_id.
                    Intent intent = new Intent();
                    intent.setClass(BabySingleShowActivity.this, RecordChooseNormalPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("limit",9);
                    bundle.putBoolean("direct",true);
                    bundle.putString("show_id",showId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    BabySingleShowActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
        }
    }
    /**
     * Anchored to the bottom of bodyLayout at offset 0, 0.
     */
    private void doShare(){
       sharePopupWindow.showAtLocation(bodyLayout, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Shrinks the snapshot twentyfold and blurs it. With SCREEN_WIDTH 1080 and dip2px(this, 150)
     * returning 450, the overlay is 54 by 22. With SCREEN_HEIGHT 1920 and dip2px(this, 270)
     * returning 810, y is 1110, so the translate and scale place snapshot rows 1110 to 1560 onto
     * the overlay.
     */
    private void blur(Bitmap bkg) {
        long startMs = System.currentTimeMillis();
        float scaleFactor = 20;
        float radius = 10;
        int height0 = DensityUtils.dip2px(this,150);
        int width0 =  MConstant.SCREEN_WIDTH;
        Bitmap overlay = Bitmap.createBitmap((int) (width0 / scaleFactor), (int) (height0 / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        int y = MConstant.SCREEN_HEIGHT - DensityUtils.dip2px(this, 270);
        canvas.translate(0, -y/ scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Filtering smooths the twentyfold downscale before the blur.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // The radius of 10 applies to the small overlay, so on screen it reaches about twenty
        // times as far once the popup stretches the drawable.
        overlay = FastBlurUtils.doBlur(overlay, (int)radius, true);
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(), overlay));
    }
    /**
     * Registers handlers for WeChat, WeChat Moments, QZone, Sina and QQ, then gives each platform
     * the same title, text and link from data.share.
     */
    private void setShareContent(){
        String contentUrl = data.share.url;
        shareContent = data.share.content;
        String shareTitle = data.share.title;
        //微信
        UMWXHandler wxHandler = new UMWXHandler(this, MConstant.WX_APP_ID);
        wxHandler.addToSocialSDK();
        //微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this,MConstant.WX_APP_ID);
        // Marks this second WeChat handler as the Moments target, so the two handlers differ.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        //QQ空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,MConstant.QQ_APP_ID,MConstant.QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();

        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        //QQ
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,MConstant.QQ_APP_ID,MConstant.QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();

        // Only the two WeChat contents carry data.share.pic as an image; the QZone, QQ and Sina
        // contents have text, title and link only.
        WeiXinShareContent weixinContent = new WeiXinShareContent(new UMImage(this,data.share.pic));
        weixinContent.setTargetUrl(contentUrl);
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(shareContent);
        shareService.setShareMedia(weixinContent);
        CircleShareContent circleMedia = new CircleShareContent(new UMImage(this,data.share.pic));
        circleMedia.setShareContent(shareContent);
        circleMedia.setTitle(shareTitle);
        circleMedia.setTargetUrl(contentUrl);
        shareService.setShareMedia(circleMedia);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTitle(shareTitle);
        qzone.setTargetUrl(contentUrl);
        shareService.setShareMedia(qzone);

        QQShareContent qq = new QQShareContent();
        qq.setShareContent(shareContent);
        qq.setTitle(shareTitle);
        qq.setTargetUrl(contentUrl);
        shareService.setShareMedia(qq);

        SinaShareContent sina = new SinaShareContent();
        sina.setShareContent(shareContent);
        sina.setTitle(shareTitle);
        sina.setTargetUrl(contentUrl);

        shareService.setShareMedia(sina);
        shareService.setShareContent(shareContent);
    }

    /**
     * Expands the detail area and swaps in closeListener, so taps on openLayout alternate between
     * the two listeners.
     */
    private View.OnClickListener openListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openedLayout.setVisibility(View.VISIBLE);
            openLayout.setOnClickListener(closeListener);
            openImgVi.setBackgroundResource(R.mipmap.ic_single_show_arrow);
        }
    };
    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            openImgVi.setBackgroundResource(R.mipmap.ic_single_show_head_arrow);
            openedLayout.setVisibility(View.GONE);
            // A single 100 ms timer: onTick does nothing, and onFinish scrolls the list back to
            // the top after the collapse.
            CountDownTimer closeCountDownTimer = new CountDownTimer(100,100) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    xListView.smoothScrollToPosition(0);
                }
            };
            closeCountDownTimer.start();
            // Restores the opening listener for the next tap.
            openLayout.setOnClickListener(openListener);

        }
    };
    @Override
    protected void onDestroy() {
        // A closed show must not answer the likes and picture taps of the one open now.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty because XListView's own pull refresh is disabled in initView; refreshes come from
     * bodyLayout's listener.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Uses the same guard as the swipe refresh, and also waits until a full list has been applied.
     * page already holds next_page from the last response.
     */
    @Override
    public void onLoadMore() {
        if (!isRefresh && canLoad && data != null){
            isRefresh = true;
            loadData(false);
        }
    }
    /**
     * Posts a like change for the entry at position, sending its feedid. The result is only logged
     * or shown as a toast, so nothing on screen is updated here.
     */
    private void zanRequest(int position,final String type){
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug",MConstant.M_DEBUG);
            // type is the entry's has_zan. For example, "1" sends zan "1", while "0", null or any
            // other value sends "2".
            dataParam.put("zan","1".equals(type)? "1" : "2");
            dataParam.put("feedid",data.shows.get(position).feedid);
            param.put("head",headParam);
            param.put("data",dataParam);
        }catch (Exception e){
            e.printStackTrace();
        }
        String dataStr = param.toString();
        HashMap<String,String> dataMap = new HashMap<>();
        dataMap.put("data",dataStr);
        UniversalRequest ur = new UniversalRequest();
        ur.setUrl(MAPI.SHOW_ZAN);
        ur.setPostParameters(dataMap);
        getSpiceManager().execute(ur, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // Shows the exception text; the request is not retried.
                ToastUtils.showLong(spiceException.toString());
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                if ("1".equals(universalBean.getRet())){
                    Log.e("CKY",type+"返回成功");
                }else{
                    ToastUtils.showLong(universalBean.getErr_msg());
                }
            }
        });
    }

    /**
     * doCancelZan below sends the same request. Both pass the entry's current has_zan, so the
     * value sent depends on that field, not on which tag arrived. position must be a valid index
     * into data.shows.
     */
    @Subscriber(tag = "baby_show_zan")
    public void doZan(int position){
        zanRequest(position,data.shows.get(position).has_zan);
    }

    @Subscriber(tag = "baby_show_zan_cancel")
    public void doCancelZan(int position){
        zanRequest(position,data.shows.get(position).has_zan);
    }

    /**
     * Routes the presentation model's back action to the normal back handling.
     */
    @Override
    public void doBack() {
        onBackPressed();
    }
    @Subscriber(tag = "baby_view_big")
    public void showBigPic(int position){   //position每一条Item的位置

        // Collects every picture URL of the entry at position, in order, for the viewer.
        ArrayList<String> urls = new ArrayList<>();
        for (int i=0;i<data.shows.get(position).pics.size();i++){
            urls.add(data.shows.get(position).pics.get(i).url);
        }
        Intent intent = new Intent(this,UniversalViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls",urls);
        bundle.putInt("position",0);  //从第一张图片开始显示
        intent.putExtras(bundle);

        this.startActivity(intent);
        overridePendingTransition(R.anim.left_in,R.anim.left_out);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK is examined. The DO_SHOW case returns without action, and super always
        // receives the result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DO_SHOW:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
