/*
 * Sends four downloads through the game's downloads helper: two paths the local server has, one it
 * answers with 404, and one port nothing listens on. It then checks that the bh_mobile log gets
 * one outcome per id, in the order the downloads were requested.
 */
package com.oblalor.gamemobile;

import static com.oblalor.infinityrun.TestHost.await;
import static com.oblalor.infinityrun.TestHost.logs;
import static com.oblalor.infinityrun.TestHost.serve;
import static com.oblalor.infinityrun.TestHost.url;
import static org.junit.Assert.assertEquals;

import com.oblalor.infinityrun.TestHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MobileDownloadsTest {
  @Test
  public void downloadsAreServedInOrderAndEachOutcomeReachesTheNativeSide() throws Exception {
    HttpServer server = serve(Map.of("/a", new byte[] {1, 2, (byte) 255}, "/b", "hello".getBytes("US-ASCII")));
    int closedPort;
    // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening on
    // it, so download 4 cannot connect.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    MobileDownloads downloads = TestHost.startGame().GetMobileDownloads();

    downloads.Download(url(server, "/a"), 1);
    downloads.Download(url(server, "/b"), 2);
    downloads.Download(url(server, "/missing"), 3);
    downloads.Download("http://127.0.0.1:" + closedPort + "/a", 4);

    // The full list is compared once four lines exist. For /a the sum is 1 + 2 + 255 = 258; for
    // "hello" it is 104 + 101 + 108 + 108 + 111 = 532.
    await(() -> logs("bh_mobile").size() >= 4);
    // DownloadFinished gives the id, the length and the sum of the bytes' unsigned values.
    assertEquals(List.of("DownloadFinished 1 3 258", "DownloadFinished 2 5 532", "DownloadError 3",
        "DownloadNoConnection 4"), logs("bh_mobile"));
    server.stop(0);
  }
}
