/*
 * Holds the state of a naming form (surname, birth date, required word, sex, and single or double
 * name) and turns it into a name request. The constructor fills the view-facing image and colour
 * resource ids and restores the saved surname and date. The click handlers then swap those ids to
 * highlight the chosen option while recording the choice in sex and nameType. The date picker
 * reports back through onDateSet. startMakeName validates the input, saves it, posts a JSON body
 * and, on success, opens the result screen.
 */
package com.ci123.noctt.presentationmodel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.named.NameActivity;
import com.ci123.noctt.activity.named.NameResultActivity;
import com.ci123.noctt.bean.NameResultBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.NameFrgView;
import com.ci123.noctt.request.NameRequest;
import com.ci123.noctt.util.SharedPreferencesUtils;
import com.ci123.noctt.util.ToastUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;

/** 属性变化通知由 RoboBinding 的 AspectJ 切面在各 setter 之后织入 */
@PresentationModel
public class NameFrgPM implements
    DatePickerDialog.OnDateSetListener {

    /**
     * Display form year年month月day日; checkInput tests this field, not bornTimePost, to decide
     * whether a date was chosen.
     */
    private String bornTime = "";
    private String surnameContent = "";
    private String mustWord = "";
    /**
     * Hyphenated year-month-day form, sent as birthday and saved under BABY_PERIOD; initialView
     * splits it back on hyphens, so every writer must keep that shape.
     */
    private String bornTimePost = ""; //post值
    /**
     * Not a bound property; it is changed only by boyOnClick and girlOnClick and read only when
     * building the request.
     */
    private int sex = 1; //post性别，默认为男,1为男，2为女
    /**
     * Also unbound; singleOnClick sets it to 1 and doubleOnClick sets it to 2, matching the
     * default selection drawn by initialView.
     */
    private int nameType = 1; //post名，1为单名，2为双名

    /**
     * Replaced on each chooseBornDate call, so it only keeps the latest picker.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * These eight fields hold Android resource ids (mipmap, color or drawable) shown by the bound
     * views; the click handlers change them in groups so that the selected option is highlighted.
     */
    private Integer img_boy; // 男孩的图片
    private Integer img_girl; // 女孩的图片
    private Integer color_single_name_num; //单名的字体颜色
    private Integer img_single_name_num; //单名的背景图片
    private Integer color_double_name_num; //双名的字体颜色
    private Integer img_double_name_num; //双名的背景图片
    private Integer color_text_boy; //boy编辑框的颜色
    private Integer color_text_girl; //girl编辑框的颜色

    /**
     * context must be a NameActivity: chooseBornDate and startMakeName cast it to reach the
     * fragment manager and the request manager, and the cast throws ClassCastException for any
     * other Context.
     */
    public NameFrgPM(Context context, NameFrgView nfv) {
        this.context = context;
        this.nfv = nfv;
        initialView();
    }
    /**
     * Also used to build the progress dialog and the Intent for the result screen.
     */
    private Context context;
    private NameFrgView nfv;

    /** 以下为初始化控件 */
    private void initialView() {
        // These are the same ids that boyOnClick and singleOnClick set, so the form starts with
        // boy and single name selected, matching the defaults of sex and nameType.
        setImg_boy(R.mipmap.img_name_boy_on);
        setImg_girl(R.mipmap.img_name_girl);
        setColor_single_name_num(R.color.baby_name_result_label);
        setColor_double_name_num(R.color.name_fragment_txt_unchecked);
        setImg_single_name_num(R.drawable.edt_square2_solid);
        setImg_double_name_num(R.drawable.edt_square4_solid);
        setColor_text_boy(R.color.name_edit_txt_bg);
        setColor_text_girl(R.color.name_fragment_txt_unchecked);
        // This local, not the field, collects the display text; it stays empty when no date was
        // saved, so setBornTime then shows nothing.
        String bornTime="";
        String surname= SharedPreferencesUtils.readStringSharedPreferences("BABY_SURNAME");//初始化先从preference里拿姓
        bornTimePost=SharedPreferencesUtils.readStringSharedPreferences("BABY_PERIOD");//初始化先从preference里拿出生日
        Log.e("CKY","time："+bornTimePost);
        // An empty saved value means no date yet; otherwise the year-month-day text is split on
        // hyphens and needs at least three parts to build the display form.
        if(!bornTimePost.equals("")) {
            String time[] = bornTimePost.split("-");
            bornTime = time[0] + "年" + time[1] + "月" + time[2] + "日";
        }
        // Going through the setters rather than the fields is what lets the restored values reach
        // the bound views.
        setSurnameContent(surname);
        setBornTime(bornTime);
    }

    /* 男、女 点击事件 */
    public void boyOnClick() {
        // Only the visual ids and sex change; calling this when boy is already selected just sets
        // the same values again.
        setImg_boy(R.mipmap.img_name_boy_on);
        setImg_girl(R.mipmap.img_name_girl);
        setColor_text_girl(R.color.name_fragment_txt_unchecked);
        setColor_text_boy(R.color.name_edit_txt_bg);
        sex = 1;
    }

    /* 男、女 点击事件 */
    public void girlOnClick() {
        // Mirrors boyOnClick: the highlighted image, the edit-box colour and sex all switch to the
        // girl side.
        setImg_boy(R.mipmap.img_name_boy);
        setImg_girl(R.mipmap.img_name_girl_on);
        setColor_text_girl(R.color.name_edit_txt_bg);
        setColor_text_boy(R.color.name_fragment_txt_unchecked);
        sex = 2;
    }

    /* 单名的点击事件 */
    public void singleOnClick() {
        // The selected option gets the label colour and edt_square2_solid and the other gets the
        // unchecked colour and edt_square4_solid; doubleOnClick swaps the pair.
        setColor_single_name_num(R.color.baby_name_result_label);
        setColor_double_name_num(R.color.name_fragment_txt_unchecked);
        setImg_single_name_num(R.drawable.edt_square2_solid);
        setImg_double_name_num(R.drawable.edt_square4_solid);
        nameType = 1;
    }

    /* 双名的点击事件 */
    public void doubleOnClick() {
        setColor_single_name_num(R.color.name_fragment_txt_unchecked);
        setColor_double_name_num(R.color.baby_name_result_label);
        setImg_single_name_num(R.drawable.edt_square4_solid);
        setImg_double_name_num(R.drawable.edt_square2_solid);
        nameType = 2;
    }

    /** 选择出生日期 */
    public void chooseBornDate(){
        // A new picker is built on each call with this model as its listener, so the chosen date
        // comes back through onDateSet.
        datePickerDialog = bornDatePicker(this);
        // The fragment manager comes from the activity's name fragment, which requires context to
        // be a NameActivity.
        datePickerDialog.show(((NameActivity) context).getNameFragment().getFragmentManager(), "");
    }

    /** The birth date picker of the naming and the name-test pages, reporting to listener. */
    static DatePickerDialog bornDatePicker(DatePickerDialog.OnDateSetListener listener) {
        // The current date gives the initial selection; Calendar months are zero-based, which is
        // why onDateSet adds one.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                false
        );
        datePickerDialog.setVibrate(false);
        // Only years 1985 to next year can be picked.
        datePickerDialog.setYearRange(1985, calendar.get(Calendar.YEAR) + 1);
        return datePickerDialog;
    }

    private ProgressDialog pDialog;

    /* 开始取名 */
    public void startMakeName() {
        // The dialog is created and shown before validation, so input that checkInput rejects
        // still shows it briefly before it is dismissed.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("正在起名...");
        pDialog.show();
        if (!checkInput()) {
            pDialog.dismiss();
            return;
        }
        // Saved only after validation passes, so a rejected attempt leaves the stored surname and
        // date unchanged for initialView to restore next time.
        SharedPreferencesUtils.saveStringSharedPreferences("BABY_SURNAME",getSurnameContent()); //保存下姓
        SharedPreferencesUtils.saveStringSharedPreferences("BABY_PERIOD",bornTimePost);//保存下日期
        JSONObject param=new JSONObject();
        JSONObject dataParam=new JSONObject();
        JSONObject headParam=new JSONObject();
        // Any exception thrown by the puts below is printed, and the method carries on to send the
        // request.
        try {
            // The body has a head object with token and debug, and a data object with baby_id,
            // surname, sex, birthday, in_name and nametype.
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("baby_id",MConstant.RECENT_BABY_ID);  //最近ID
            dataParam.put("surname", getSurnameContent());
            dataParam.put("sex", sex);
            dataParam.put("birthday", bornTimePost);
            dataParam.put("in_name", getMustWord());
            dataParam.put("nametype", nameType);

            param.put("head",headParam);
            param.put("data",dataParam);
        } catch (Exception e){
            e.printStackTrace();
        }
        // The whole JSON text travels as a single post parameter named data.
        String dataStr=param.toString();
        HashMap<String,String> dataMap=new HashMap<>();
        dataMap.put("data", dataStr);
        NameRequest nr = new NameRequest();
        nr.setUrl(MAPI.GET_NAME);
        nr.setPostParameters(dataMap);
        ((NameActivity)context).getSpiceManager().execute(nr, new RequestListener<NameResultBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.e("CKY","返回失败");
                pDialog.dismiss();
                ToastUtils.showLong("起名失败，请检查网络后重试");
            }

            @Override
            public void onRequestSuccess(NameResultBean nameResultBean) {
                Log.e("CKY","成功返回");
                // The dialog is always dismissed. Only ret "1" opens the result screen with the
                // returned data.
                pDialog.dismiss();
                if(nameResultBean.ret.equals("1")){
                    Log.e("CKY","结果正确");
                    Intent intent=new Intent(context, NameResultActivity.class);
                    // The returned data payload is handed to NameResultActivity under the extra
                    // key data.
                    intent.putExtra("data",nameResultBean.data);
                    context.startActivity(intent);
                } else {
                    // Any other ret shows the server's err_msg as a long toast.
                    ToastUtils.showLong(nameResultBean.err_msg);
                }
            }
        });

    }

    /* 检查输入是否正确 */
    private boolean checkInput() {
        // Checks the surname first and then the display date; only the first failure is shown, and
        // a value containing only whitespace counts as empty. mustWord is optional.
        boolean res = false;
        if (getSurnameContent() == null || getSurnameContent().trim().equals("")) {
            ToastUtils.showLong("请输入姓");
        } else if (getBornTime() == null || getBornTime().trim().equals("")) {
            ToastUtils.showLong("请选择预产期");
        } else {
            res = true;
        }
        return res;
    }

    public Integer getImg_girl() {
        return img_girl;
    }
    public void setImg_girl(Integer img_girl) {
        this.img_girl = img_girl;
    }

    public Integer getImg_boy() {
        return img_boy;
    }
    public void setImg_boy(Integer img_boy) {
        this.img_boy = img_boy;
    }

    public Integer getColor_single_name_num() {
        return color_single_name_num;
    }
    public void setColor_single_name_num(Integer color_single_name_num) {
        this.color_single_name_num = color_single_name_num;
    }

    public Integer getImg_single_name_num() {
        return img_single_name_num;
    }
    public void setImg_single_name_num(Integer img_single_name_num) {
        this.img_single_name_num = img_single_name_num;
    }

    public Integer getColor_double_name_num() {
        return color_double_name_num;
    }
    public void setColor_double_name_num(Integer color_double_name_num) {
        this.color_double_name_num = color_double_name_num;
    }

    public Integer getImg_double_name_num() {
        return img_double_name_num;
    }
    public void setImg_double_name_num(Integer img_double_name_num) {
        this.img_double_name_num = img_double_name_num;
    }

    public Integer getColor_text_boy() {
        return color_text_boy;
    }
    public void setColor_text_boy(Integer color_text_boy) {
        this.color_text_boy = color_text_boy;
    }

    public Integer getColor_text_girl() {
        return color_text_girl;
    }
    public void setColor_text_girl(Integer color_text_girl) {
        this.color_text_girl = color_text_girl;
    }

    public String getBornTime() {
        return bornTime;
    }
    public void setBornTime(String bornTime) {
        this.bornTime = bornTime;
    }
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // month arrives zero-based, so one is added: picking the third month gives month 2 and
        // stores 3 in both forms.
        setBornTime(year + "年" + (month + 1) + "月" + day + "日");
        // The numbers are not zero-padded, so month 3 is written as 3, not 03; this is the form
        // that initialView later splits on hyphens.
        bornTimePost=year + "-" + (month+1) + "-" + day;
    }

    public String getSurnameContent() {
        return surnameContent;
    }
    /**
     * Called by initialView with the stored surname, and by NameFrgPM$$PM's writable
     * surnameContent property when the bound input changes.
     */
    public void setSurnameContent(String surnameContent) {
        this.surnameContent = surnameContent;
    }

    public String getMustWord() {
        return mustWord;
    }
    /**
     * Written through the adapter's writable mustWord property and read only when building the
     * request.
     */
    public void setMustWord(String mustWord) {
        this.mustWord = mustWord;
    }
}
