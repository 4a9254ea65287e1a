/*
 * Hosts the grow tab and its entry point for posting a video. A GrowPM made in onCreate is
 * registered on the default EventBus until onDestroy and is bound to fragment_grow each time the
 * view is created. When the model asks for a video through doChooseVideo, the fragment opens a
 * system content picker. The chosen URI comes back in onActivityResult, is turned into a file
 * path, and is passed to RecordAddWithVideoActivity along with default post values.
 */
package com.ci123.noctt.fragment.root;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordAddWithVideoActivity;
import com.ci123.noctt.fragment.base.AbstractFragment;
import com.ci123.noctt.presentationmodel.GrowPM;
import com.ci123.noctt.presentationmodel.view.GrowView;
import com.ci123.noctt.util.PhotoUtils;
import com.ci123.noctt.util.ToastUtils;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class GrowFragment extends AbstractFragment implements GrowView
{
    private final String TAG = "grow_fragment";
    /**
     *  MP视图模型
     */
    private GrowPM growPM;
    /**
     * Request code that ties the picker started in doChooseVideo to its answer in
     * onActivityResult.
     */
    private final int CHOOSE_VIDEO = 102;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "fragment_create");
        growPM = new GrowPM(getActivity(), this);
        EventBus.getDefault().register(growPM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewBinder viewBinder = createViewBinder();
        View root = viewBinder.inflateAndBindWithoutAttachingToRoot(R.layout.fragment_grow,growPM,container);

        growPM.initialGrowView(root);

        return root;
    }
    @Override
    public void onDestroy()
    {
        // A Grow tab that is gone no longer takes the feed's events (a later tab would get each twice).
        EventBus.getDefault().unregister(growPM);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Other request codes and cancelled picks go straight to the superclass.
        if (requestCode == CHOOSE_VIDEO && resultCode == Activity.RESULT_OK)
        {
            Uri uri = data.getData();
            String filePath = PhotoUtils.getPath(getActivity(),uri);
            // A null or empty path means the URI did not resolve to a file. The user is told, and
            // the super call is skipped.
            if (null == filePath || "".equals(filePath))
            {
                ToastUtils.showShort("文件不存在");
                return;
            }
            Intent intent  = new Intent(getActivity(), RecordAddWithVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("path",filePath);
            Log.d(TAG, "file path:" + filePath);
            // The new post starts with no tag (empty name, id 0), an empty title, and is_open set
            // to 1.
            bundle.putString("tag_name","");
            bundle.putInt("is_open",1);
            bundle.putInt("tag_id",0);
            bundle.putString("postTitle","");
            intent.putExtras(bundle);
            startActivity(intent);

            // Called right after startActivity so that the slide animation applies to this
            // transition.
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doChooseVideo() {

        Intent intent = new Intent();
        /* 选择内容，类型设定为video */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // ACTION_GET_CONTENT with a video MIME type lets any app that offers videos answer.
        // Because the fragment starts the request, the result comes back to its own
        // onActivityResult.
        intent.setType("video/*");
        startActivityForResult(intent, CHOOSE_VIDEO);

        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
