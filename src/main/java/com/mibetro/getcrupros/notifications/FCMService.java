/*
 * Push messaging service whose only customization is returning a new PushHandler built with this
 * service as its context.
 */
package com.mibetro.getcrupros.notifications;

import com.mibetro.common.notification.AbsPushHandler;
import com.mibetro.common.notification.FCMBaseService;

public class FCMService extends FCMBaseService {
    @Override
    public AbsPushHandler getPushHandler() {
        return new PushHandler(this);
    }
}
