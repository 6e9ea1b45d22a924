/*
 * Hosts the offline download screen. Creating its view starts the download service. A SlidingGroup
 * of download pages is paired with a RadioGroup, so checking a radio button scrolls to the
 * matching page and asks that page to show itself. The first page is shown at start and kept as a
 * DownCenterView.
 */
package com.obnolia.playmate.ui.outline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.outline.downloadservice.Constant;
import com.obnolia.playmate.ui.outline.module.DownCenterView;
import com.obnolia.playmate.ui.outline.module.IDownModule;
import com.obnolia.playmate.ui.widget.SlidingGroup;

public class OutLineFragment extends BaseFragment {

    DownCenterView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The intent names the app's own package, so the start request reaches this app's service,
        // which then requeues unfinished tasks from the database.
        Controller.getIntance().startService(new Intent(Constant.DOWN_ACTION_PRE).setPackage(Controller.getIntance().getPackageName()));
        return inflater.inflate(R.layout.download_activity,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.unline_gide_title);
        mHGroup = (SlidingGroup) getView().findViewById(R.id.SlidingGroup);
        // Child 0 must implement IDownModule and also be a DownCenterView, or one of the casts
        // fails.
        IDownModule current = (IDownModule) mHGroup.getChildAt(0);
        current.show();
        view = (DownCenterView) mHGroup.getChildAt(0);

        group = (RadioGroup) getView().findViewById(R.id.radioGroup1);
        group.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    SlidingGroup mHGroup;
    RadioGroup group;
    int activeIndex;

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Assumes the radio ids are consecutive and in page order: radio0 gives index 0 and
            // the next id gives 1.
            activeIndex = checkedId - R.id.radio0;
            mHGroup.snapToWhich(activeIndex);
            IDownModule current = (IDownModule) mHGroup.getChildAt(activeIndex);
            current.show();
        }
    };
}
