package com.galravel.insurance.module.main.ui.fragment;

import android.os.Bundle;

import com.galravel.insurance.R;
import com.minofen.appbasemodule.ui.FragmentBase;

/**
 * The learning ("学啊") page that MainActivity keeps beside the home and web pages. Its content is
 * the H5 learning page, which the web page shows; this page holds its two start parameters.
 */
public class XueaFragment extends FragmentBase {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public XueaFragment() {
        // Required empty public constructor
    }

    /**
     * The parameters go in the arguments bundle, so they survive the fragment being recreated.
     */
    public static XueaFragment newInstance(String param1, String param2) {
        XueaFragment fragment = new XueaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built by newInstance. The plain constructor
        // leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setLayout(R.layout.fragment_xuea);
    }
}
