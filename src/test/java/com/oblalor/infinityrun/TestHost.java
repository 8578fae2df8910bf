/*
 * Holds what the tests call instead of repeating their own setup. It provides an activity already
 * through its lifecycle start, log lines read back from ShadowLog, a polling wait that pumps the
 * main looper, a scan of live threads by class name, and an HTTP server for fixed files. Callers
 * compare whole log lists, so a line logged twice under a tag shows up twice.
 */
package com.oblalor.infinityrun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the started game, the logs, waiting, and a small file server. */
public final class TestHost {
  private TestHost() {}

  /** The game activity, created, started and resumed as the host starts it. */
  public static Bh_mobileActivity startGame() {
    // setup runs create, start, postCreate, resume and visible in that order.
    return Robolectric.buildActivity(Bh_mobileActivity.class).setup().get();
  }

  /** The messages logged under a tag, oldest first; the native stand-in logs under "bh_mobile". */
  public static List<String> logs(String tag) {
    List<String> lines = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      // Only the message text is kept; level and throwable are dropped, so tests compare plain
      // strings.
      lines.add(item.msg);
    }
    return lines;
  }

  /** Whether a live thread is running code of a class whose name starts with this prefix. */
  public static boolean running(String classPrefix) {
    // Every frame of every live thread is searched, not just the top one, so a thread blocked
    // inside a callee still counts.
    return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
        .anyMatch(frame -> frame.getClassName().startsWith(classPrefix));
  }

  /** Runs the main looper until the condition holds; false after 20 seconds. */
  public static boolean await(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (true) {
      // Idling runs callbacks and broadcasts posted to the main looper; without it, conditions
      // that wait on them would never become true.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      // The condition is checked once more after each sleep, so false comes only from a failed
      // check made past the deadline.
      if (System.currentTimeMillis() > end) {
        return false;
      }
      Thread.sleep(20);
    }
  }

  /** An HTTP server on 127.0.0.1 that serves these paths and answers 404 to any other. */
  public static HttpServer serve(Map<String, byte[]> files) throws IOException {
    // Port 0 lets the system choose a free port; url reads that port back from the server's
    // address.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      byte[] body = files.get(exchange.getRequestURI().getPath());
      // A length of -1 sends a 404 with no body; a 200 declares the file's exact length.
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        if (body != null) {
          out.write(body);
        }
      }
    });
    server.start();
    return server;
  }

  public static String url(HttpServer server, String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }
}
