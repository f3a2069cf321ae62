/*
 * Storage contract for secret records, keyed by the string secret id; SecretDatabase implements it
 * with SQLite.
 */
package com.fentarex.privacysecurity.secret.server.db;

import com.fentarex.privacysecurity.secret.SecretInfo;

import java.util.List;

public interface SecretStore {
    boolean delete(String secretId);

    boolean insert(SecretInfo secretInfo);

    List<SecretInfo> listAll();

    boolean markConfirmed(String secretId);

    boolean exists(String secretId);
}
