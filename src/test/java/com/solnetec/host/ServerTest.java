package com.solnetec.host;

import org.junit.After;
import org.junit.Before;

import apiserver.ContentApiServer;

/** A test that runs the app against its own stand-in API server. */
public abstract class ServerTest {

    protected ContentApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
