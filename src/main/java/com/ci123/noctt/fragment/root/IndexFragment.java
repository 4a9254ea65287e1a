/*
 * A plain fragment with no view or model of its own; it only logs its creation under its tag and
 * otherwise keeps the base class behaviour.
 */
package com.ci123.noctt.fragment.root;

import android.os.Bundle;
import android.util.Log;

import com.ci123.noctt.fragment.base.AbstractFragment;

public class IndexFragment extends AbstractFragment
{
    private final String TAG = "index_fragment";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "fragment_create");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
