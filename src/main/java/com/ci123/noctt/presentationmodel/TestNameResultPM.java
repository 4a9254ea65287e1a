/*
 * Turns a posted name-test result into display text. showResult receives the result object and
 * fills five fields in order: name, score, the per-character head block, the grid line and the
 * details. The bound view reads them through the getters. doBack hands navigation to the view.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.bean.data.TestNameResultData;
import com.ci123.noctt.bean.model.TestNameResultDetailModel;
import com.ci123.noctt.presentationmodel.view.TestNameResultView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.Subscriber;

/**
 * Presentation model for a name test's result: the name and its score, one line per character,
 * the five grids and the details, all from the result posted under "name_test_back".
 */
@PresentationModel
public class TestNameResultPM implements PresentationModelMixin {

    private Context context;
    private TestNameResultView view;
    private String name = "";
    private String scoreText = "";
    private String headText = "";
    private String gridText = "";
    private String detailText = "";

    public TestNameResultPM(Context context, TestNameResultView view) {
        this.context = context;
        this.view = view;
    }

    @Subscriber(tag = "name_test_back")
    public void showResult(TestNameResultData data) {
        setName(data.name);
        // The score gets the 分 suffix; for example, a score of 90 shows "90分".
        setScoreText(data.score + "分");
        StringBuilder head = new StringBuilder();
        // Writes one line per character of head.name, joined by newlines; pinyin, name_strokes,
        // name_strokes_com and wuxing are read at the same index, so each must be at least as long
        // as name. For a two-character name the block has two lines plus the 三才 line, and a null
        // head leaves headText empty.
        for (int i = 0; data.head != null && i < data.head.name.size(); i++) {
            if (i > 0) {
                head.append("\n");
            }
            head.append(data.head.name.get(i)).append("  ").append(data.head.pinyin.get(i))
                    .append("  ").append(data.head.name_strokes.get(i)).append("画 ").append(data.head.name_strokes_com.get(i))
                    .append("  五行").append(data.head.wuxing.get(i));
        }
        if (data.head != null) {
            head.append("\n三才 ").append(data.head.sancai).append("  ").append(data.head.jixiong);
        }
        setHeadText(head.toString());
        // When scores is null, gridText keeps whatever value it had before.
        if (data.scores != null) {
            setGridText("天格 " + data.scores.tian + "   人格 " + data.scores.ren + "   地格 " + data.scores.di
                    + "   外格 " + data.scores.wai + "   总格 " + data.scores.zong + "   格分 " + data.scores.fen);
        }
        StringBuilder detail = new StringBuilder();
        for (int i = 0; data.detail != null && i < data.detail.size(); i++) {
            TestNameResultDetailModel model = data.detail.get(i);
            // NameResultPM.appendDetail appends each detail section to the one shared builder;
            // trim then drops whitespace at both ends of the whole text, and a null detail list
            // gives an empty string.
            NameResultPM.appendDetail(detail, model.name, model.total, model.lists);
        }
        setDetailText(detail.toString().trim());
    }

    public String getTitle() {
        return "测名结果";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getHeadText() {
        return headText;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public String getGridText() {
        return gridText;
    }

    public void setGridText(String gridText) {
        this.gridText = gridText;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    /**
     * The view owns the back navigation; the model only forwards the event.
     */
    public void doBack() {
        view.doBack();
    }
}
