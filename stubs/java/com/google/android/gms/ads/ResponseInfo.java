// A stand-in for the Google Mobile Ads SDK (play-services-ads), which isn't served: it loads no ad, as a device without network.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

public class ResponseInfo {
    public List<AdapterResponseInfo> getAdapterResponses() {
        return Collections.emptyList();
    }
}
