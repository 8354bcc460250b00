package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A simple {@link Fragment} subclass that runs init, setListener and process
 * once its view has been created.
 */
public abstract class BaseFragment extends Fragment{

    public BaseFragment() {
        // Required empty public constructor
    }

    /**
     * Subclasses look up their views here; this runs before setListener and process.
     */
    public abstract void init(View view);
    public abstract void process();
    public abstract void setListener();
    /**
     * This class never calls onUpdate itself.
     */
    public abstract void onUpdate(Object o);

    /**
     * The activity this fragment is attached to.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: listeners attach to views found in init, and process runs only once
        // both are done.
        init(view);
        setListener();
        process();
    }
}
