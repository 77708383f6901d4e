/*
 * Base fragment for a swipeable preview. A subclass supplies a layout and a list of pages.
 * onCreateView fills the layout's ViewPager with one child fragment per page and ties the circle
 * indicator to that pager.
 */
package com.fenvalix.kinestop.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvalix.kinestop.R;

import java.io.Serializable;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public abstract class AbstractPreviewFragment extends Fragment implements Serializable {

    public abstract int getLayout();

    public abstract List<PreviewPage> getPages(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout from getLayout must contain views with the ids viewpager and indicator, or
        // the lookups give null and the setup below throws.
        final View view = inflater.inflate(getLayout(), container, false);
        final ViewPager viewPager = view.findViewById(R.id.viewpager);

        CircleIndicator indicator = view.findViewById(R.id.indicator);
        viewPager.setAdapter(new PreviewPagerAdapter(getChildFragmentManager(), getPages(view.getContext())));
        indicator.setViewPager(viewPager);

        return view;
    }


}
