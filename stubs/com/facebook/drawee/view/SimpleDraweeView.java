// Stand-in for Fresco's image view, which the registries reached here don't serve.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image of a drawable resource. */
    public void setActualImageResource(int resourceId) {
        setImageResource(resourceId);
    }
}
