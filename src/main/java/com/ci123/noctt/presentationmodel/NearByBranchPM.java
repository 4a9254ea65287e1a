package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.adapter.NearByBranchAdapter;
import com.ci123.noctt.bean.model.VIPEarlyEduClassModel;
import com.ci123.noctt.presentationmodel.view.NearByBranchView;

import java.util.ArrayList;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * The nearby branches page: NearByBranchAdapter's rows (its items carry no fields yet, so the rows
 * show the layout's own texts).
 */
@PresentationModel
public class NearByBranchPM implements PresentationModelMixin {

    /**
     * How many rows the page shows.
     */
    private static final int ROWS = 3;

    private Context context;
    private NearByBranchView view;

    public NearByBranchPM(Context context, NearByBranchView view) {
        this.context = context;
        this.view = view;
    }

    public void initialNearByBranchView(View root) {
        ListView branch_list_view = (ListView) root.findViewById(R.id.branch_list_view);
        ArrayList<VIPEarlyEduClassModel> models = new ArrayList<>();
        for (int i = 0; i < ROWS; i++) {
            models.add(new VIPEarlyEduClassModel());
        }
        branch_list_view.setAdapter(new NearByBranchAdapter(context, models));
    }
}
