/*
 * Event carrying a list of KeychainInfo, kept as the very list object the constructor received,
 * not a copy.
 */
package ru.melritra.pandora.otto.events.bt;

import java.util.List;

import unnamed.KeychainInfo;

/**
 * The enabled keychains from a summary reply.
 */
public class SummaryKeychainsTelemetryResponse {
    private List<KeychainInfo> keychains;

    public SummaryKeychainsTelemetryResponse(List<KeychainInfo> keychains) {
        this.keychains = keychains;
    }

    public List<KeychainInfo> getKeychains() {
        return keychains;
    }
}
