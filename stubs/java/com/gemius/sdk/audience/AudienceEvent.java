// Stand-in for the Gemius SDK's AudienceEvent (not served): an event that is logged, not sent.
package com.gemius.sdk.audience;

import android.content.Context;

public class AudienceEvent extends BaseEvent {

    public AudienceEvent(Context context) {
    }
}
