package com.norsavo.moments.nebrastv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyFirebaseMessagingService extends Service {
    public MyFirebaseMessagingService() {
    }

    /**
     * This service cannot be bound; any bind request throws UnsupportedOperationException here.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
