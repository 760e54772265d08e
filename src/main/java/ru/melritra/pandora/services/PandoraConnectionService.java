/*
 * Telecom connection service that adds no behaviour of its own.
 */
package ru.melritra.pandora.services;

import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;

public class PandoraConnectionService extends ConnectionService {

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount,
                                                 ConnectionRequest request) {
        // Outgoing connection requests are handled entirely by the ConnectionService base
        // implementation.
        return super.onCreateOutgoingConnection(connectionManagerPhoneAccount, request);
    }
}
