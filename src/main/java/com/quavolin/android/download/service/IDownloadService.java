package com.quavolin.android.download.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The download service's binder interface, written by hand in the form the aidl tool gives. The
 * service runs in the app's own process, so a bound client gets the service's Stub itself.
 */
public interface IDownloadService extends IInterface {

    /** Removes the download of the vid ("collectionId_episode") before returning. */
    void synRemoveDownload(String vid) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadService {

        private static final String DESCRIPTOR = "com.quavolin.android.download.service.IDownloadService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface of a binder of this process, or null. */
        public static IDownloadService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDownloadService ? (IDownloadService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
