// Stand-in for the floating action menu library, which the registries reached here don't serve.
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the button; this stand-in has no animation. */
    public void b(boolean animate) {
        setVisibility(GONE);
    }
}
