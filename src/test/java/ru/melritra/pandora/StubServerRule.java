package ru.melritra.pandora;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.rules.ExternalResource;

import stub.server.StubServer;

/** A fresh stand-in server for each test, with the app pointed at it, stopped after the test's own clean-up. */
public final class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.startForApp();
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The running stand-in, for what a test sets up on it or reads back from it. */
    public StubServer get() {
        return server;
    }
}
