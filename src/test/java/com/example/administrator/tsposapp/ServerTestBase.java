/*
 * Before each test, copies stubs/server/data.txt to a temp file so that writes made by a test do
 * not reach the shared file. It then starts StandInServer on that copy and the img folder and
 * points HttpUtils.sBaseUrl at its port. After each test it stops the server.
 */
package com.example.administrator.tsposapp;

import org.junit.After;
import org.junit.Before;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import tspos.StandInServer;

/**
 * Starts the server stand-in of stubs/ on a free port, on a copy of its data, and points the app
 * at it.
 */
public abstract class ServerTestBase extends AppTestBase {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Path data = Files.createTempFile("tspos", ".txt");
        Files.copy(Paths.get("stubs/server/data.txt"), data, StandardCopyOption.REPLACE_EXISTING);
        server = new StandInServer(data, Paths.get("stubs/server/img"));
        // Port 0 asks for any free port, and start returns the one it bound.
        HttpUtils.sBaseUrl = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until another thread's answer has shown, 10 s at most. */
    static void await(Callable<Boolean> shown) throws Exception {
        // 500 rounds of 20 ms give the 10 s limit; when the rounds run out the loop just ends, and
        // the caller's assertions report the failure.
        for (int i = 0; i < 500 && !shown.call(); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
