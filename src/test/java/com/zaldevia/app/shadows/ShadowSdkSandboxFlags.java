package com.zaldevia.app.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityThread.performLaunchActivity (used by LocalActivityManager, i.e. the tab activities)
 * asks the SDK-sandbox flag and then the package manager, which Robolectric does not support.
 */
@Implements(className = "com.android.sdksandbox.flags.FeatureFlagsImpl", isInAndroidSdk = false)
public class ShadowSdkSandboxFlags {
    @Implementation
    protected boolean sandboxActivitySdkBasedContext() {
        return false;
    }
}
