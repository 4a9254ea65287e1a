/*
 * Backs a lesson detail screen: it holds the text shown by bound views, finds image views in the
 * hosting activity, and fills them from a server response. The bound initialClassDetailView action
 * finds the views, sizes four square cover thumbnails and posts a request carrying the lesson's
 * course id. On success, doGetLessonDetailBack loads images with Glide, copies text into the
 * bindable fields, wires thumbnail clicks to a full-screen viewer and sets a five-star rating. The
 * context is cast to LessonDetailActivity for view lookup and for its request manager. The
 * response handler uses view fields assigned by initialClassDetailView, so that method must run
 * first.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.LessonDetailActivity;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.bean.LessonDetailBean;
import com.ci123.noctt.bean.model.CommentModel;
import com.ci123.noctt.bean.model.LessonDetailModel;
import com.ci123.noctt.bean.model.LessonModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.LessonDetailView;
import com.ci123.noctt.request.LessonDetailRequest;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

@PresentationModel
public class LessonDetailPM implements PresentationModelMixin {

    /**
     * Cast to LessonDetailActivity and to Activity in several places, so any other Context type
     * fails with ClassCastException.
     */
    private Context context;
    private LessonDetailView view;
    /**
     * Supplies the course id for the request. In doGetLessonDetailBack a local variable with the
     * same name shadows it and holds the response's course instead.
     */
    private LessonModel lesson;
    //class detail view hub
    private String className = "彩虹堂";
    private String classAge = "3-4岁";
    private String classDesc = "由于众所周知的原因，2015年8月27日起，部分服务器无法连接。\\n我们立即启用了大量后备服务器，并购入新服务器，恢复了部分线路。后续还会逐步恢复更多线路，请关注 服务器列表 的实时状态，选择其中状态正常的服务器连接，特殊时期部分线路暂时只支持单个协议。\n感谢这么多年大家的支持，我们会一直守护着你的网络嗒 (*^_^*)";
    private String classPicsCount = "96张";
    /**
     * Starts true; it is set false only when the response lists no course pictures.
     */
    private boolean lessonPicVisibility =true;
    /**
     * View fields are null until initialClassDetailView assigns them, and the response handler
     * dereferences them without checks.
     */
    private ImageView class_img;
    private RoundedImageView parent_avatar_img;
    private RoundedImageView cover1_img;
    private RoundedImageView cover2_img;
    private RoundedImageView cover3_img;
    private RoundedImageView cover4_img;
    /**
     * Five star images that the comment score switch at the end of doGetLessonDetailBack sets or
     * hides.
     */
    ImageView rank1_img;
    ImageView rank2_img;
    ImageView rank3_img;
    ImageView rank4_img;
    ImageView rank5_img;
    private String parentName = "贝贝妈 会员";
    private String parentDesc = "由于众所周知的原因，2015年8月27日起，部分服务器无法连接。感谢这么多年大家的支持，我们会一直守护着你的网络嗒 (*^_^*)";
    /**
     * Replaced with a new map by generateLessonDetailParams before each request.
     */
    private HashMap<String, String> lessonDetailParams;

    public LessonDetailPM(Context context, LessonDetailView view, LessonModel lesson) {
        this.context = context;
        this.view = view;
        this.lesson = lesson;
    }

    /**
     * These four fixed values feed the read-only header properties in the generated binder.
     */
    public boolean getBackVisibility() {
        return true;
    }

    public String getTitle() {
        return "课程详情";
    }

    public String getRightText() {
        return "";
    }

    public boolean getRightVisibility() {
        return false;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassAge() {
        return classAge;
    }

    public void setClassAge(String classAge) {
        this.classAge = classAge;
    }

    public String getClassDesc() {
        return classDesc;
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public String getClassPicsCount() {
        return classPicsCount;
    }

    public void setClassPicsCount(String classPicsCount) {
        this.classPicsCount = classPicsCount;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentDesc() {
        return parentDesc;
    }

    public void setParentDesc(String parentDesc) {
        this.parentDesc = parentDesc;
    }

    public boolean isLessonPicVisibility() {
        return lessonPicVisibility;
    }

    public void setLessonPicVisibility(boolean lessonPicVisibility) {
        this.lessonPicVisibility = lessonPicVisibility;
    }

    public void initialClassDetailView() {
        // If an id is absent from the activity's current layout, findViewById returns null, and
        // the later sizing or response code throws on that field.
        class_img = (ImageView) ((LessonDetailActivity) context).findViewById(R.id.class_img);
        parent_avatar_img = (RoundedImageView) ((LessonDetailActivity) context).findViewById(R.id.parent_avatar_img);

        cover1_img = (RoundedImageView) ((LessonDetailActivity) context).findViewById(R.id.cover1_img);
        cover2_img = (RoundedImageView) ((LessonDetailActivity) context).findViewById(R.id.cover2_img);
        cover3_img = (RoundedImageView) ((LessonDetailActivity) context).findViewById(R.id.cover3_img);
        cover4_img = (RoundedImageView) ((LessonDetailActivity) context).findViewById(R.id.cover4_img);

        rank1_img = (ImageView)((LessonDetailActivity) context).findViewById(R.id.rank1_img);
        rank2_img = (ImageView)((LessonDetailActivity) context).findViewById(R.id.rank2_img);
        rank3_img = (ImageView)((LessonDetailActivity) context).findViewById(R.id.rank3_img);
        rank4_img = (ImageView)((LessonDetailActivity) context).findViewById(R.id.rank4_img);
        rank5_img = (ImageView)((LessonDetailActivity) context).findViewById(R.id.rank5_img);


        // Splits the screen width, less 38 dp converted to pixels, into four equal squares, and
        // integer division drops the remainder. For example, with SCREEN_WIDTH 1080 and a
        // conversion result of 114 px, w is 966 / 4 = 241.
        int w = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 38.0F)) / 4;
        // The cast requires each cover's parent to be a LinearLayout. setLayoutParams is called
        // again after the edit so the view applies the new size.
        LinearLayout.LayoutParams cover1_layout = (LinearLayout.LayoutParams) cover1_img.getLayoutParams();
        cover1_layout.height = w;
        cover1_layout.width = w;
        cover1_img.setLayoutParams(cover1_layout);

        LinearLayout.LayoutParams cover2_layout = (LinearLayout.LayoutParams) cover2_img.getLayoutParams();
        cover2_layout.height = w;
        cover2_layout.width = w;
        cover2_img.setLayoutParams(cover2_layout);

        LinearLayout.LayoutParams cover3_layout = (LinearLayout.LayoutParams) cover3_img.getLayoutParams();
        cover3_layout.height = w;
        cover3_layout.width = w;
        cover3_img.setLayoutParams(cover3_layout);

        LinearLayout.LayoutParams cover4_layout = (LinearLayout.LayoutParams) cover4_img.getLayoutParams();
        cover4_layout.height = w;
        cover4_layout.width = w;
        cover4_img.setLayoutParams(cover4_layout);



        // Called last so that every view field is already assigned when the response arrives.
        doGetLessonDetail();
    }

    public void doBack() {
        view.doBack();
    }


    public void doRight() {

    }

    public void doViewPics() {

    }

    private void doGetLessonDetail() {
        // Rebuilds the POST body from the current lesson field before every request.
        generateLessonDetailParams();
        LessonDetailRequest lessonDetailRequest = new LessonDetailRequest();
        lessonDetailRequest.setPostParameters(lessonDetailParams);
        lessonDetailRequest.setUrl(MAPI.EDU_LESSON_DETAIL);
        ((LessonDetailActivity) context).getSpiceManager().execute(lessonDetailRequest, new RequestListener<LessonDetailBean>() {
            // A transport failure shows a short message, and the initial field values stay on
            // screen.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onRequestSuccess(LessonDetailBean lessonDetailBean) {
                // Only ret equal to "1" counts as success, and a null ret takes the else branch.
                // Any other value shows the server's err_msg and leaves all fields and views
                // unchanged.
                if ("1".equals(lessonDetailBean.ret)) {
                    doGetLessonDetailBack(lessonDetailBean);
                } else {
                    ToastUtils.showShort(lessonDetailBean.err_msg);
                }
            }
        });
    }

    private void doGetLessonDetailBack(final LessonDetailBean lessonDetailBean) {
        // From here on, lesson means the response's course. Its course_pics list drives the
        // thumbnails and is also captured by the click handlers below.
        final LessonDetailModel lesson = lessonDetailBean.data.course;
        CommentModel comment = lessonDetailBean.data.comment;

        //detail
        Glide.with(context)
                .load(lesson.pic)
                .placeholder(R.drawable.grey)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(640, 200)
                .centerCrop()
                .into(class_img);
        // The header picture above is fetched resized to 640 by 200 pixels and center-cropped,
        // with DiskCacheStrategy.ALL caching on disk. The count text is the list size with a
        // suffix appended; for example, 7 pictures give "7张". A null course_pics list would throw
        // at the size call.
        setClassName(lesson.title);
        setClassAge(lesson.stage);
        setClassDesc(lesson.desc);
        setClassPicsCount(lesson.course_pics.size() + "张");

        //comment
        Glide.with(context).load(comment.logo)
                .placeholder(R.drawable.grey)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The avatar goes through a SimpleTarget rather than into the view
                        // directly, so the view is set only in this callback, once the drawable is
                        // ready.
                        parent_avatar_img.setImageDrawable(resource);
                    }
                });
        setParentName(comment.name);
        // Comment name and content replace the initial parent texts.
        setParentDesc(comment.content);



        // Chooses how many thumbnails to fill. Zero pictures turns the picture area off through
        // lessonPicVisibility. One to three pictures fill that many covers from the left and make
        // the rest INVISIBLE. Four or more pictures fill all four. For example, 2 pictures fill
        // cover1 and cover2 and hide cover3 and cover4.
        int pic_size = lesson.course_pics.size();
        if (pic_size <= 0) {
            setLessonPicVisibility(false);
        } else if (pic_size == 1) {
            Glide.with(context)
                    .load(lesson.course_pics.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover1_img.setImageDrawable(resource);
                        }
                    });
            // INVISIBLE rather than GONE keeps the hidden covers' space, so the shown ones stay at
            // width w and in the same positions.
            cover2_img.setVisibility(View.INVISIBLE);
            cover3_img.setVisibility(View.INVISIBLE);
            cover4_img.setVisibility(View.INVISIBLE);
        } else if (pic_size == 2) {
            Glide.with(context)
                    .load(lesson.course_pics.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover1_img.setImageDrawable(resource);
                        }
                    });
            Glide.with(context)
                    .load(lesson.course_pics.get(1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover2_img.setImageDrawable(resource);
                        }
                    });
            cover3_img.setVisibility(View.INVISIBLE);
            cover4_img.setVisibility(View.INVISIBLE);
        } else if (pic_size == 3) {
            Glide.with(context)
                    .load(lesson.course_pics.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover1_img.setImageDrawable(resource);
                        }
                    });
            Glide.with(context)
                    .load(lesson.course_pics.get(1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover2_img.setImageDrawable(resource);
                        }
                    });
            Glide.with(context)
                    .load(lesson.course_pics.get(2))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover3_img.setImageDrawable(resource);
                        }
                    });
            cover4_img.setVisibility(View.INVISIBLE);
        } else {
            // Only indices 0 to 3 are loaded here. With 10 pictures, the viewer still receives all
            // 10 URLs through the click handlers.
            Glide.with(context)
                    .load(lesson.course_pics.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover1_img.setImageDrawable(resource);
                        }
                    });
            Glide.with(context)
                    .load(lesson.course_pics.get(1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover2_img.setImageDrawable(resource);
                        }
                    });
            Glide.with(context)
                    .load(lesson.course_pics.get(2))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover3_img.setImageDrawable(resource);
                        }
                    });
            Glide.with(context)
                    .load(lesson.course_pics.get(3))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            cover4_img.setImageDrawable(resource);
                        }
                    });
        }


        //lesson_pics
        cover1_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer at index 0 with the full URL list. Each cover passes its own
                // index, so the order of covers here matches the load order above.
                Intent intent = new Intent(context, UniversalViewerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                // The list object goes into the bundle by reference, and the viewer activity reads
                // it back under the key urls alongside position.
                bundle.putStringArrayList("urls", lesson.course_pics);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        cover2_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UniversalViewerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                bundle.putStringArrayList("urls", lesson.course_pics);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        cover3_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UniversalViewerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 2);
                bundle.putStringArrayList("urls", lesson.course_pics);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        cover4_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UniversalViewerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 3);
                bundle.putStringArrayList("urls", lesson.course_pics);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });


        // An empty or null score skips the stars entirely. A non-numeric score makes parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(comment.score)){
            int score = Integer.parseInt(comment.score);
            // Scores 1 to 5 switch that many stars on from the left and set the rest to the off
            // icon. Any other number, such as 0 or 6, hides all five with GONE; for example, score
            // 3 lights rank1 to rank3.
            switch (score) {
                case 1:
                    rank1_img.setImageResource(R.mipmap.ic_star_on);
                    rank2_img.setImageResource(R.mipmap.ic_star);
                    rank3_img.setImageResource(R.mipmap.ic_star);
                    rank4_img.setImageResource(R.mipmap.ic_star);
                    rank5_img.setImageResource(R.mipmap.ic_star);
                    break;
                case 2:
                    rank1_img.setImageResource(R.mipmap.ic_star_on);
                    rank2_img.setImageResource(R.mipmap.ic_star_on);
                    rank3_img.setImageResource(R.mipmap.ic_star);
                    rank4_img.setImageResource(R.mipmap.ic_star);
                    rank5_img.setImageResource(R.mipmap.ic_star);
                    break;
                case 3:
                    rank1_img.setImageResource(R.mipmap.ic_star_on);
                    rank2_img.setImageResource(R.mipmap.ic_star_on);
                    rank3_img.setImageResource(R.mipmap.ic_star_on);
                    rank4_img.setImageResource(R.mipmap.ic_star);
                    rank5_img.setImageResource(R.mipmap.ic_star);
                    break;
                case 4:
                    rank1_img.setImageResource(R.mipmap.ic_star_on);
                    rank2_img.setImageResource(R.mipmap.ic_star_on);
                    rank3_img.setImageResource(R.mipmap.ic_star_on);
                    rank4_img.setImageResource(R.mipmap.ic_star_on);
                    rank5_img.setImageResource(R.mipmap.ic_star);
                    break;
                case 5:
                    rank1_img.setImageResource(R.mipmap.ic_star_on);
                    rank2_img.setImageResource(R.mipmap.ic_star_on);
                    rank3_img.setImageResource(R.mipmap.ic_star_on);
                    rank4_img.setImageResource(R.mipmap.ic_star_on);
                    rank5_img.setImageResource(R.mipmap.ic_star_on);
                    break;
                default:
                    rank1_img.setVisibility(View.GONE);
                    rank2_img.setVisibility(View.GONE);
                    rank3_img.setVisibility(View.GONE);
                    rank4_img.setVisibility(View.GONE);
                    rank5_img.setVisibility(View.GONE);
                    break;
            }
        }
    }


    private void generateLessonDetailParams() {
        // Builds {"head":{"token":…,"debug":…},"data":{"course_id":…}} and sends the whole JSON
        // text as one form value under the key data.
        JSONObject paramsObject = new JSONObject();
        JSONObject headParamsObject = new JSONObject();
        JSONObject dataParamsObject = new JSONObject();

        try {
            // Token and debug flag come from shared constants, so every request carries the same
            // head.
            headParamsObject.put("token", MConstant.DEFAULT_TOKEN);
            headParamsObject.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Catches any Exception here, so a null lesson leaves the data object empty and the
            // request is still sent without a course id.
            dataParamsObject.put("course_id", lesson.course_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            paramsObject.put("head", headParamsObject);
            paramsObject.put("data", dataParamsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Serialized only after both nested objects are attached, so the string contains the full
        // head and data.
        String params = paramsObject.toString();

        //generate params
        lessonDetailParams = new HashMap<>();
        // A new map on each call, so parameters from an earlier request are never carried over.
        lessonDetailParams.put("data", params);
    }


}
