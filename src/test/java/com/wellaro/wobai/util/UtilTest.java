/*
 * Checks the helpers in com.wellaro.wobai.util under Robolectric: MyUtil's distance, rounding and
 * duration formats and StringUtils.isEmpty on fixed inputs, NoDoubleClickUtils' tap window with
 * time moved by AppTestSupport.pass, and OkGoNet.Post against a local HttpServer that echoes each
 * JSON body. The post test waits for both callbacks before it stops the server, then checks what
 * the server received and what each callback got.
 */
package com.wellaro.wobai.util;

import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.wellaro.wobai.AppTestSupport;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens rest on: distances and formats, the tap guard, and posting to the server. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void distancesAndFormats() {
        // One thousandth of a degree of latitude is about 111 m.
        assertEquals("0.111", MyUtil.gpsToDistanceKM(22.540, 114.05, 22.541, 114.05));
        // Identical points still keep three decimals rather than giving "0".
        assertEquals("0.000", MyUtil.gpsToDistanceKM(22.54, 114.05, 22.54, 114.05));
        // 2.345 at two places is expected to round up to 2.35.
        assertEquals("2.35", MyUtil.formatBy2Scale(2.345, 2));
        // 3665 s is 1 h (3600 s) plus 1 min (60 s) plus 5 s, with each part padded to two digits.
        assertEquals("01:01:05", MyUtil.FormatMiss(3665));
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // Only null and "" count as empty; a single space does not.
        assertFalse(StringUtils.isEmpty(" "));
    }

    @Test
    public void secondTapWithinASecondIsADoubleClick() {
        // Starts from a clean tap history, so the first tap below is not taken for a second one.
        AppTestSupport.freshTaps();
        assertFalse(NoDoubleClickUtils.isDoubleClick());
        pass(500);
        // 500 ms after the first tap is inside the window, so this tap counts as a double click.
        assertTrue(NoDoubleClickUtils.isDoubleClick());
        pass(1100);
        // Another 1100 ms puts this tap outside the window.
        assertFalse(NoDoubleClickUtils.isDoubleClick());
    }

    @Test
    public void postSendsJsonAndAnswersOnTheMainThreadOrEmptyOnFailure() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // address.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
            // /missing answers 404 so that Post's failure path runs; every other path answers 200.
            int code = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            // The reply wraps the request body as data, so the callback's result shows exactly
            // what was sent.
            byte[] answer = ("{\"status\":\"1\",\"data\":" + body + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        List<String> answers = new ArrayList<>();
        try {
            OkGoNet.getInstance().Post(base + "/ok", "{\"id\":7}", "t", result -> {
                // Post must deliver its result on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answers.add(result);
            });
            OkGoNet.getInstance().Post(base + "/missing", "{}", "t", answers::add);
            // Waits until both callbacks have run; the finally block then stops the server even if
            // the wait fails.
            waitFor("both answers", () -> answers.size() == 2);
        } finally {
            http.stop(0);
        }
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("application/json") && s.endsWith(" {\"id\":7}")));
        assertTrue(answers.contains("{\"status\":\"1\",\"data\":{\"id\":7}}"));
        // The 404 reply reaches the callback as an empty string, not as the server's body.
        assertTrue(answers.contains(""));
    }
}
