package com.zaldevia.app.shadows;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity.getParent() returns its own field (null unless setParent was called),
 * so a child of the tab activity gets null. Fall back to the real mParent.
 */
@Implements(Activity.class)
public class ShadowActivityRealParent extends ShadowActivity {
    @RealObject private Activity real;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity p = super.getParent();
        return p != null ? p : (Activity) ReflectionHelpers.getField(real, "mParent");
    }
}
