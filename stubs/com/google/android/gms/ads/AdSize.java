/* Stand-in for the mobile ads SDK, which no registry here serves: there is no ad network, so every load fails. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the context and the width, whereas the SDK works out the banner's height from
        // the width.
        return new AdSize();
    }
}
