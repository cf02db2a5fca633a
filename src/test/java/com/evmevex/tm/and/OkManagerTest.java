/*
 * Tests OkManager downloads against a local HttpServer that serves a fixed 6000-byte pattern, and
 * also tests CustomDialog display. The server records each Range header, can cut a reply short
 * when breakAfter is set, and pauses 1.1 s after the first 2000 bytes of a reply that starts at 0.
 * newManager builds a manager whose IProgress callbacks fill progress and set end to "complete" or
 * "fail", and the tests poll end with waitFor. The fixture then checks the bytes on disk against
 * BYTES.
 */
package com.evmevex.tm.and;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.sdkgame.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import support.AppTestBase;

/** OkManager against a small file server on 127.0.0.1 that honours Range; and CustomDialog. */
public class OkManagerTest extends AppTestBase {

    /**
     * Static, but refilled with the same values (i * 31) before each test, so any byte out of
     * place or missing fails assertArrayEquals.
     */
    private static final byte[] BYTES = new byte[6000];
    private HttpServer files;
    private String url;
    private File dir;
    /**
     * Synchronized because serve adds to it on the server's thread while the test reads it.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    /** When >= 0, a Range reply breaks off after this many bytes. */
    private volatile int breakAfter = -1;
    private final List<long[]> progress = new ArrayList<>();
    /**
     * Volatile because the callbacks set it and the waitFor lambdas read it.
     */
    private volatile String end;

    @Before
    public void startFileServer() throws IOException {
        for (int i = 0; i < BYTES.length; i++) {
            BYTES[i] = (byte) (i * 31);
        }
        // Port 0 picks a free port; the real one is read back to build url.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", this::serve);
        files.start();
        url = "http://127.0.0.1:" + files.getAddress().getPort() + "/files/data.bin";
        // Each test gets a new temp directory, so no partial data.bin carries over between tests.
        dir = Files.createTempDirectory("okmanager").toFile();
    }

    @After
    public void stopFileServer() {
        files.stop(0);
        // data.bin is deleted first because File.delete does not remove a directory that still has
        // files in it.
        new File(dir, "data.bin").delete();
        dir.delete();
    }

    @Test
    public void aDownloadCompletesWithTheBytesAndReportsProgress() throws Exception {
        OkManager manager = newManager();
        manager.start();
        waitFor(() -> end != null);
        idle();
        assertEquals("complete", end);
        assertArrayEquals(BYTES, Files.readAllBytes(new File(dir, "data.bin").toPath()));
        // Exactly one Range header, starting at 0, so the manager sends a Range even for a fresh
        // file.
        assertEquals(List.of("bytes=0-"), ranges);
        assertTrue(progress.size() > 0);
        long[] last = progress.get(progress.size() - 1);
        // 2000 of 6000 bytes is 33 percent, so a last update above 33 percent and above 2000 bytes
        // shows progress was reported after the first chunk.
        assertTrue(last[0] > 33 && last[0] <= 100 && last[1] > 2000 && last[2] == BYTES.length);
    }

    @Test
    public void aFailingServerEndsInOnDownloadFailAndASecondStartResumesWithARange() throws Exception {
        // serve writes 2500 bytes of the Range reply and closes, leaving the body short of the
        // 6000 bytes it declared.
        breakAfter = 2500;
        OkManager manager = newManager();
        manager.start();
        waitFor(() -> end != null);
        assertEquals("fail", end);
        long onDisk = new File(dir, "data.bin").length();
        // At most the 2500 bytes that were sent can be on disk.
        assertTrue(onDisk > 0 && onDisk <= 2500);

        breakAfter = -1;
        end = null;
        manager.start();
        waitFor(() -> end != null);
        assertEquals("complete", end);
        // The resumed request starts at the length on disk, e.g. bytes=2500- if all 2500 bytes
        // were written, and serve sends only the rest from that offset.
        assertEquals(List.of("bytes=0-", "bytes=" + onDisk + "-"), ranges);
        assertArrayEquals(BYTES, Files.readAllBytes(new File(dir, "data.bin").toPath()));
    }

    @Test
    public void aStopDuringTheDownloadReportsNoCompletionForThePartialFile() throws Exception {
        OkManager manager = newManager();
        manager.start();
        File file = new File(dir, "data.bin");
        // Waiting for 1024 bytes places the stop inside the first 2000-byte chunk or in the pause
        // that follows it.
        waitFor(() -> file.length() >= 1024);
        manager.stop();
        // The server sends the rest after 1.1 s; the worker then reads on and ends its loop.
        Thread.sleep(2000);
        idle();
        assertNull(end);
        assertTrue(file.length() < BYTES.length);
    }

    @Test
    public void customDialogShowsTheLayoutItWasGiven() {
        startApp();
        // custom_item_iap must contain recharge_iap_txt_money, the view checked below.
        CustomDialog dialog = new CustomDialog(activity, android.R.style.Theme_Dialog, R.layout.custom_item_iap);
        dialog.show();
        idle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.recharge_iap_txt_money).isShown());

        // Built without a layout, it shows the content its caller set.
        CustomDialog plain = new CustomDialog(activity, android.R.style.Theme_Dialog);
        plain.setContentView(R.layout.custom_item_iap);
        plain.show();
        idle();
        assertTrue(plain.isShowing() && plain.findViewById(R.id.recharge_iap_txt_money).isShown());
    }

    private OkManager newManager() {
        return new OkManager(url, new OkManager.IProgress() {
            @Override
            public void onProgress(int percent, long currentLength, long totalLength) {
                progress.add(new long[] {percent, currentLength, totalLength});
            }

            @Override
            public void onComplete() {
                end = "complete";
            }

            @Override
            public void onDownloadFail() {
                end = "fail";
            }
        }, dir);
    }

    /** The whole file, or from a Range's start with 206; a full download pauses after 2000 bytes. */
    private void serve(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Strips all non-digits, so "bytes=2500-" gives 2500.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
        if (range != null) {
            ranges.add(range);
        }
        // Declares the remaining length, 6000 - from, even when breakAfter will cut the body
        // short.
        exchange.sendResponseHeaders(range == null ? 200 : 206, BYTES.length - from);
        OutputStream out = exchange.getResponseBody();
        // With a Range and breakAfter 2500, the first write is 2500 bytes; otherwise it is 2000
        // bytes or the remainder if smaller, e.g. 1000 bytes from offset 5000.
        int first = range != null && breakAfter >= 0 ? breakAfter : Math.min(2000, BYTES.length - from);
        out.write(BYTES, from, first);
        out.flush();
        if (range != null && breakAfter >= 0) {
            // Closing here skips the rest of the body.
            exchange.close();
            return;
        }
        if (range != null && from == 0) {
            // Only a Range reply from 0 pauses, which gives the progress and stop tests a window
            // in mid-download; a resumed reply streams straight through.
            sleep(1100);
        }
        out.write(BYTES, from + first, BYTES.length - from - first);
        out.close();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the thread still shows it was interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
