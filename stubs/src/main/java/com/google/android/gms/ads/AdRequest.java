// Stand-in for the Google Mobile Ads request. No request is ever sent, so it carries nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        // Extras (such as "npa") only matter to an ad network, and none is asked.
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
