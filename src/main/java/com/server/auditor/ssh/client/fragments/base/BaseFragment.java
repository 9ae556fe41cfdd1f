package com.server.auditor.ssh.client.fragments.base;

import android.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

public class BaseFragment extends Fragment {

    /** Puts the screen's content into a root view of its own and returns that root. */
    protected View wrapContentView(View contentView) {
        // contentView must have no parent yet, or addView throws IllegalStateException.
        FrameLayout root = new FrameLayout(contentView.getContext());
        root.addView(contentView);
        return root;
    }
}
