/*
 * Holds the one PasswordRetrieveContract of the password screens. Its getters hand out the contract
 * that was set, or a PwdRetreiveHelper while none is set; its setters replace it (null clears it).
 */
package com.fentarex.privacysecurity.event;

import com.fentarex.privacysecurity.password_retreive.PwdRetreiveHelper;

public final class EventHub {
    private static EventHub instance;
    private PasswordRetrieveContract contract;

    public static synchronized EventHub getInstance() {
        if (instance == null) {
            instance = new EventHub();
        }
        return instance;
    }

    public synchronized void setCallback(PasswordRetrieveContract contract) {
        this.contract = contract;
    }

    public void setListener(PasswordRetrieveContract contract) {
        setCallback(contract);
    }

    public void setTarget(PasswordRetrieveContract contract) {
        setCallback(contract);
    }

    public void post(PasswordRetrieveContract contract) {
        setCallback(contract);
    }

    public synchronized PasswordRetrieveContract getCallback() {
        if (contract == null) {
            contract = new PwdRetreiveHelper();
        }
        return contract;
    }

    public PasswordRetrieveContract getBackHandler() {
        return getCallback();
    }

    public PasswordRetrieveContract getRouter() {
        return getCallback();
    }

    public PasswordRetrieveContract getInputBinder() {
        return getCallback();
    }

    public PasswordRetrieveContract getMailSender() {
        return getCallback();
    }
}
