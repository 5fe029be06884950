package com.zaldevia.app.shadows;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;

/** Replaces Robolectric's ShadowTabActivity, whose getTabHost() returns a new TabHost not in the layout. */
@Implements(TabActivity.class)
@SuppressWarnings("deprecation")
public class RealTabActivity extends RealActivityGroup {
}
