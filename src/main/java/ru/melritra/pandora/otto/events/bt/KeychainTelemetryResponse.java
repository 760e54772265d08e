/*
 * Event wrapping one KeychainInfo, set in the constructor and read by subscribers through
 * getKeychain.
 */
package ru.melritra.pandora.otto.events.bt;

import unnamed.KeychainInfo;

/**
 * Telemetry of one keychain.
 */
public class KeychainTelemetryResponse {
    private KeychainInfo keychain;

    public KeychainTelemetryResponse(KeychainInfo keychain) {
        this.keychain = keychain;
    }

    public KeychainInfo getKeychain() {
        return keychain;
    }
}
