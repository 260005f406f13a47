/*
 * Stand-in for the LeCloud SDK's download service (the SDK is served by no registry here): the
 * service the SDK runs its downloads in, and the holder of the one download manager.
 */
package com.lecloud.download.control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class LeDownloadService extends Service {

    private static LeDownloadManager manager;

    public static synchronized LeDownloadManager getDownloadManager(Context context) {
        if (manager == null) {
            manager = new LeDownloadManager(context.getApplicationContext());
        }
        return manager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        getDownloadManager(this).stopAllDownload();
        super.onDestroy();
    }
}
