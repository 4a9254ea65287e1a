/*
 * Fills the experience class list when the layout hands over its root view. ROWS empty models go
 * into an ExpClassAdapter, and tapping any row starts ExpClassDetailActivity with a slide
 * transition. The context must be an Activity, because the transition call casts it.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.ExpClassDetailActivity;
import com.ci123.noctt.adapter.ExpClassAdapter;
import com.ci123.noctt.bean.model.VIPEarlyEduClassModel;
import com.ci123.noctt.presentationmodel.view.ExpClassView;

import java.util.ArrayList;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * The experience classes page: ExpClassAdapter's rows (its items carry no fields yet, so the rows
 * show the layout's own texts); a row opens the experience class detail.
 */
@PresentationModel
public class ExpClassPM implements PresentationModelMixin {

    /**
     * How many rows the page shows.
     */
    private static final int ROWS = 3;

    private Context context;
    private ExpClassView view;

    public ExpClassPM(Context context, ExpClassView view) {
        this.context = context;
        this.view = view;
    }

    public void initialExpClassView(View root) {
        // The root must contain exp_list_view; otherwise findViewById gives null and the
        // setAdapter call below throws.
        ListView exp_list_view = (ListView) root.findViewById(R.id.exp_list_view);
        ArrayList<VIPEarlyEduClassModel> models = new ArrayList<>();
        // Each model is freshly constructed with no data, so the list always gets exactly ROWS
        // identical rows.
        for (int i = 0; i < ROWS; i++) {
            models.add(new VIPEarlyEduClassModel());
        }
        exp_list_view.setAdapter(new ExpClassAdapter(context, models));
        exp_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position and id are ignored, so every row opens the same detail page with no
                // extras.
                context.startActivity(new Intent(context, ExpClassDetailActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }
}
