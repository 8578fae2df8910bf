package standin;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's server (an ad service, not rebuilt): an HTTP server on 127.0.0.1 at
 * the port of the app's "kuzai_server" setting. A list request (/list?type=T&source=S) is answered
 * with the ads of list type T from the JSON it was given at start; every request, list or track
 * report, is logged with its body.
 */
public class AdServer {
  public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
  private final JSONObject adsByType;
  private final HttpServer server;

  /**
   * adsJson maps each list type to its ads, as the ad server answers them: {"3": [{"a": 1, ...}]}.
   */
  public static AdServer start(Context context, String adsJson) throws Exception {
    String address = context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
        .metaData.getString("kuzai_server");
    return new AdServer(URI.create(address).getPort(), new JSONObject(adsJson));
  }

  private AdServer(int port, JSONObject adsByType) throws IOException {
    this.adsByType = adsByType;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  private void handle(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    log.add(uri + " " + body);
    String answer = "{}";
    if (uri.getPath().equals("/list")) {
      String type = uri.getQuery().replaceAll(".*type=(\\d+).*", "$1");
      JSONArray ads = adsByType.optJSONArray(type);
      answer = "{\"e\":" + (ads == null ? "[]" : ads.toString()) + "}";
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  public void stop() {
    server.stop(0);
  }
}
