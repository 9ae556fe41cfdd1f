// Stand-in for the Android design support library's NavigationView, which the registries reached here don't serve.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A vertical container whose headers are its child views, the layout's own ones first. */
public class NavigationView extends LinearLayout {

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public View getHeaderView(int index) {
        return getChildAt(index);
    }

    public void addHeaderView(View view) {
        addView(view);
    }
}
