/*
 * The binding callback for SecretServiceClient. On connect it stores the service interface on the
 * client, then replays all parked encrypt requests and after them all parked decrypt requests.
 * Disconnection does nothing, so the client keeps its last service reference.
 */
package com.fentarex.privacysecurity.secret.vault;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.SecretMasterStub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SecretServiceConnection implements ServiceConnection
{
    /**
     * The client whose service field and pending maps this connection reads and changes.
     */
    final SecretServiceClient manager;
    
    SecretServiceConnection(final SecretServiceClient manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        this.manager.service = SecretMasterStub.asInterface(service);
        // replay the requests that arrived while the service was not bound
        if (this.manager.pendingEncrypts.size() > 0) {
            // Replayed entries are taken out, so a later connection does not replay them again.
            final Map<List<SecretInfo>, SecretResultHandler> encrypts = new HashMap<List<SecretInfo>, SecretResultHandler>(this.manager.pendingEncrypts);
            this.manager.pendingEncrypts.clear();
            // HashMap order, so replayed requests do not keep the order in which they were parked.
            for (final Map.Entry<List<SecretInfo>, SecretResultHandler> entry : encrypts.entrySet()) {
                this.manager.encrypt(entry.getKey(), entry.getValue());
            }
        }
        // Decrypt replay follows encrypt replay and uses the same copy-then-clear steps.
        if (this.manager.pendingDecrypts.size() > 0) {
            final Map<List<SecretInfo>, SecretResultHandler> decrypts = new HashMap<List<SecretInfo>, SecretResultHandler>(this.manager.pendingDecrypts);
            this.manager.pendingDecrypts.clear();
            for (final Map.Entry<List<SecretInfo>, SecretResultHandler> entry : decrypts.entrySet()) {
                this.manager.decrypt(entry.getKey(), entry.getValue());
            }
        }
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
    }
}
