/*
 * Fills the naming result screen from one NameResultData posted on the event bus under
 * "name_back". showResult turns the head lists into one text line per character, the scores into a
 * total and a breakdown line, and each detail block into titled paragraphs via appendDetail. The
 * results land in five string fields that bound views read through the getters, and doBack hands
 * navigation to the view.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.bean.data.NameResultData;
import com.ci123.noctt.bean.model.NameResultDetailItemModel;
import com.ci123.noctt.bean.model.NameResultDetailModel;
import com.ci123.noctt.presentationmodel.view.NameResultView;

import java.util.List;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.Subscriber;

/**
 * Presentation model for a naming result: the name, one line per character (pinyin, strokes,
 * five elements), the scores and the details, all from the result posted under "name_back".
 */
@PresentationModel
public class NameResultPM implements PresentationModelMixin {

    private Context context;
    private NameResultView view;
    /**
     * Text fields start empty so the getters give non-null strings before any result has arrived.
     */
    private String name = "";
    private String headText = "";
    private String scoreText = "";
    private String scoreDetailText = "";
    private String detailText = "";

    public NameResultPM(Context context, NameResultView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Runs each time the event bus delivers a NameResultData under "name_back"; every call
     * rebuilds the name, head and detail texts, while the score texts change only when scores are
     * present.
     */
    @Subscriber(tag = "name_back")
    public void showResult(NameResultData data) {
        setName(data.name);
        StringBuilder head = new StringBuilder();
        // A null head skips the loop and leaves the head text empty. The count comes from the name
        // list alone, so pinyin, name_strokes, name_strokes_com, wuxing and name_com must each
        // hold at least as many entries.
        for (int i = 0; data.head != null && i < data.head.name.size(); i++) {
            if (i > 0) {
                head.append("\n");
            }
            // Line i reads: character, pinyin, stroke count with "画", stroke comment, "五行" plus
            // element, then name comment, with two spaces between parts; every line after the
            // first starts with a newline.
            head.append(data.head.name.get(i)).append("  ").append(data.head.pinyin.get(i))
                    .append("  ").append(data.head.name_strokes.get(i)).append("画 ").append(data.head.name_strokes_com.get(i))
                    .append("  五行").append(data.head.wuxing.get(i)).append("  ").append(data.head.name_com.get(i));
        }
        setHeadText(head.toString());
        // Without scores the two score texts keep their earlier values, which are empty strings on
        // the first result.
        if (data.scores != null) {
            setScoreText(data.scores.score + "分");
            setScoreDetailText("五行 " + data.scores.score_wh + "   星座 " + data.scores.score_xz + "   生肖 "
                    + data.scores.score_sx + "   字评 " + data.scores.score_zp);
        }
        StringBuilder detail = new StringBuilder();
        for (int i = 0; data.detail != null && i < data.detail.size(); i++) {
            NameResultDetailModel model = data.detail.get(i);
            appendDetail(detail, model.name, model.total, model.lists);
        }
        // Trims the newline appendDetail leaves after the last block; with no detail the text is
        // empty.
        setDetailText(detail.toString().trim());
    }

    /** One detail block of a result (this one's or a name test's): "name  total分", then "【title】content" per item. */
    static void appendDetail(StringBuilder detail, String name, String total, List<NameResultDetailItemModel> lists) {
        detail.append(name).append("  ").append(total).append("分");
        for (NameResultDetailItemModel item : lists) {
            detail.append("\n【").append(item.title).append("】").append(item.content);
        }
        detail.append("\n");
    }

    public String getTitle() {
        return "起名结果";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadText() {
        return headText;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getScoreDetailText() {
        return scoreDetailText;
    }

    public void setScoreDetailText(String scoreDetailText) {
        this.scoreDetailText = scoreDetailText;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public void doBack() {
        view.doBack();
    }
}
