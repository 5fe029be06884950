package com.zaldevia.app.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Replaces Robolectric's ShadowTabHost.ShadowTabSpec so real indicator/content strategies are kept. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
