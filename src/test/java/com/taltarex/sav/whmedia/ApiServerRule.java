/*
 * Test rule that takes an exclusive file lock in the temp directory, launches server.ApiServer
 * from target/classes as a separate JVM with the data file and port 3001, and waits until the port
 * accepts connections. after() ends that process and closes the lock's channel, which releases the
 * lock for the next build. Inside a test, stopServer and startServer take the server down and
 * bring it back while the lock stays held. idleUntil is a shared helper that polls a condition
 * while pumping the main looper.
 */
package com.taltarex.sav.whmedia;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

/**
 * Runs the API replacement (stubs/server) as its own process on 127.0.0.1:3001 for a test, on the
 * seed data file or another one; the app reaches it through the hosts file that surefire passes.
 */
public class ApiServerRule extends ExternalResource {

    /**
     * Passed to the server process as its first argument; a relative path resolves against the
     * inherited working directory, as target/classes does.
     */
    private final String dataFile;
    private Process process;
    private FileLock portLock;

    public ApiServerRule() {
        this("stubs/server/data.json");
    }

    public ApiServerRule(String dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    protected void before() throws Exception {
        // The app's port is fixed, so builds running side by side take turns with it.
        portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "whmedia-api-3001.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        // FileChannel.lock blocks until no other process holds the lock, so a second build waits
        // here instead of failing on a busy port.
        startServer();
    }

    /** Starts the server process on the port this rule holds. */
    public void startServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Standard output and errors are merged into target/api-server.log, which each start
        // overwrites.
        process = new ProcessBuilder(java, "-cp", "target/classes", "server.ApiServer", dataFile, "3001")
                .redirectErrorStream(true).redirectOutput(new File("target/api-server.log")).start();
        // Up to 100 tries with 100 ms pauses on refused connections, about ten seconds in all.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 3001)) {
                // An accepted connection while the child has already exited is not counted as
                // started; the loop tries again at once, without sleeping.
                if (process.isAlive()) {
                    return;
                }
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("API server did not start");
    }

    @Override
    protected void after() {
        // Waiting for the exit before closing the lock keeps the port from being handed to another
        // build while this server still holds it.
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        try {
            portLock.channel().close();
        } catch (Exception ignored) {
        }
    }

    /** Stops the server but keeps its port, so requests find no server there. */
    public void stopServer() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /** Runs the main looper until the condition holds, for replies that arrive from other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 200 rounds of 25 ms, about five seconds; a condition that never holds does not
        // fail here, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last drain runs work posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }
}
