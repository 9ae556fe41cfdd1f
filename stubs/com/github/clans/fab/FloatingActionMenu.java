// Stand-in for the floating action menu library, which the registries reached here don't serve.
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A floating button whose menu items are its child views. */
public class FloatingActionMenu extends FrameLayout {

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes the menu: its items are hidden. */
    public void e() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    /** Hides the menu's button; this stand-in has no animation. */
    public void g(boolean animate) {
        setVisibility(GONE);
    }
}
