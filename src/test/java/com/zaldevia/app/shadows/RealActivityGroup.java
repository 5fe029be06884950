package com.zaldevia.app.shadows;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's ShadowActivityGroup (whose getCurrentActivity() ignores the LocalActivityManager). */
@Implements(ActivityGroup.class)
@SuppressWarnings("deprecation")
public class RealActivityGroup extends ShadowActivity {
}
