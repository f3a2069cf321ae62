/*
 * A process-wide client for SecretMasterService. It binds as soon as the single instance is made.
 * encrypt and decrypt hand an array to the bound SecretMaster and turn its callbacks into messages
 * for a SecretResultHandler. A request that finds no binding after a short wait, or whose remote
 * call fails, is parked in a pending map and the client rebinds. SecretServiceConnection then
 * replays the parked requests once connected.
 */
package com.fentarex.privacysecurity.secret.vault;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;

import com.fentarex.privacysecurity.PrivacySecurityApplication;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.SecretMaster;
import com.fentarex.privacysecurity.service.SecretMasterService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecretServiceClient
{
    private static SecretServiceClient self;
    /**
     * HashMap keys compare lists by content, so a second parked request with an equal list
     * replaces the first one's handler.
     */
    Map<List<SecretInfo>, SecretResultHandler> pendingDecrypts;
    Map<List<SecretInfo>, SecretResultHandler> pendingEncrypts;
    /**
     * Null until SecretServiceConnection stores the interface on connect.
     */
    SecretMaster service;
    private SecretServiceConnection connection;
    
    static {
        SecretServiceClient.self = null;
    }
    
    private SecretServiceClient() {
        this.pendingEncrypts = new HashMap<List<SecretInfo>, SecretResultHandler>();
        this.pendingDecrypts = new HashMap<List<SecretInfo>, SecretResultHandler>();
        this.connection = new SecretServiceConnection(this);
        this.bindService();
    }
    
    /**
     * Creates the instance on first use, checking again inside the class lock so that concurrent
     * first calls make only one instance.
     */
    public static SecretServiceClient getInstance() {
        if (SecretServiceClient.self == null) {
            synchronized (SecretServiceClient.class) {
                if (SecretServiceClient.self == null) {
                    SecretServiceClient.self = new SecretServiceClient();
                }
            }
        }
        return SecretServiceClient.self;
    }
    
    private void bindService() {
        // Context.BIND_AUTO_CREATE starts the service if needed.
        PrivacySecurityApplication.getAppContext().bindService(new Intent(PrivacySecurityApplication.getAppContext(), SecretMasterService.class), this.connection, Context.BIND_AUTO_CREATE);
    }
    
    public final void encrypt(final List<SecretInfo> secretInfos, final SecretResultHandler handler) {
        final SecretInfo[] infos = secretInfos.toArray(new SecretInfo[secretInfos.size()]);
        // i starts at 1 and the check runs before each sleep, so the loop sleeps at most 9 times,
        // about 450 ms, blocking the caller.
        int i = 1;
        // wait briefly for the service binding before queueing the request
        while (this.service == null) {
            if (i++ >= 10) {
                break;
            }
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.service == null) {
            this.pendingEncrypts.put(secretInfos, handler);
            this.bindService();
        }
        else {
            try {
                // onFileDone maps to what 1 and an error-free onFileUpdate to what 2, both with
                // index and progress. A nonzero errorCode maps to what 4, and onFinished to what
                // 3. onError is final and empty in SecretCallbackAdapter, so service errors
                // reported there reach no handler.
                this.service.encrypt(infos, new SecretCallbackAdapter() {
                    @Override
                    public final void onFinished() {
                        if (handler != null) {
                            // Posting through the handler runs its methods on the handler's
                            // thread, whatever thread the callback arrives on.
                            final Message msg = handler.obtainMessage();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }
                    
                    @Override
                    public final void onFileUpdate(final int index, final int progress, final int errorCode, final SecretInfo info) {
                        if (handler != null) {
                            if (errorCode == 0) {
                                final Message msg = handler.obtainMessage();
                                msg.what = 2;
                                msg.arg1 = index;
                                msg.arg2 = progress;
                                msg.obj = info;
                                handler.sendMessage(msg);
                            }
                            else {
                                final Message msg = handler.obtainMessage();
                                msg.what = 4;
                                msg.arg1 = errorCode;
                                msg.obj = info;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                    
                    @Override
                    public final void onFileDone(final int index, final int progress, final SecretInfo info) {
                        if (handler != null) {
                            final Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.arg1 = index;
                            msg.arg2 = progress;
                            msg.obj = info;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
            catch (RemoteException e) {
                e.printStackTrace();
                // A failed remote call queues the request for the connection to replay and rebinds.
                this.pendingEncrypts.put(secretInfos, handler);
                this.bindService();
            }
        }
    }
    
    /**
     * Call only once the service has connected, as service is used without a null check; a
     * RemoteException is only logged.
     */
    public final void cancelTasks() {
        try {
            this.service.cancel();
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Works like encrypt, including the wait, the parking and the message mapping.
     */
    public final void decrypt(final List<SecretInfo> secretInfos, final SecretResultHandler handler) {
        final SecretInfo[] infos = secretInfos.toArray(new SecretInfo[secretInfos.size()]);
        int i = 1;
        // wait briefly for the service binding before queueing the request
        while (this.service == null) {
            if (i++ >= 10) {
                break;
            }
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.service == null) {
            this.pendingDecrypts.put(secretInfos, handler);
            this.bindService();
        }
        else {
            try {
                this.service.decrypt(infos, new SecretCallbackAdapter() {
                    @Override
                    public final void onFinished() {
                        if (handler != null) {
                            // Message.obtain() leaves the target unset, but sendMessage sets this
                            // handler as target, so delivery matches encrypt's obtainMessage.
                            final Message msg = Message.obtain();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }
                    
                    @Override
                    public final void onFileUpdate(final int index, final int progress, final int errorCode, final SecretInfo info) {
                        if (handler != null) {
                            if (errorCode == 0) {
                                final Message msg = Message.obtain();
                                msg.what = 2;
                                msg.arg1 = index;
                                msg.arg2 = progress;
                                msg.obj = info;
                                handler.sendMessage(msg);
                            }
                            else {
                                final Message msg = Message.obtain();
                                msg.what = 4;
                                msg.arg1 = errorCode;
                                msg.obj = info;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                    
                    @Override
                    public final void onFileDone(final int index, final int progress, final SecretInfo info) {
                        if (handler != null) {
                            final Message msg = Message.obtain();
                            msg.what = 1;
                            msg.arg1 = index;
                            msg.arg2 = progress;
                            msg.obj = info;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
            catch (RemoteException e) {
                e.printStackTrace();
                // Parks the request for replay on the next connection and asks to bind again.
                this.pendingDecrypts.put(secretInfos, handler);
                this.bindService();
            }
        }
    }
}
