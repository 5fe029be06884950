package com.zaldevia.app.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's ShadowTabHost so the real TabHost code (tabs, LocalActivityManager) runs. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
