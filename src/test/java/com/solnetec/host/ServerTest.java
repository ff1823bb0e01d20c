package com.solnetec.host;

import android.os.AsyncTask;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import apiserver.ContentApiServer;

/** A test that runs the app against its own stand-in API server. */
public abstract class ServerTest {

    protected ContentApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() throws Exception {
        // The app's requests still on their way are answered first: one cut off as the server
        // stops may wait for ever, and hold up the background tasks of the tests after it.
        FutureTask<Object> drained = new FutureTask<Object>(() -> null);
        // The serial executor runs tasks in order, so this empty task finishes only after the
        // requests queued ahead of it.
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        // If they take longer than 10 s, this throws, and the test fails instead of hanging.
        drained.get(10, TimeUnit.SECONDS);
        server.stop();
    }
}
