/*
 * Downloads one URL into one file on the calling thread; failures are logged, not thrown.
 */
package com.tellenia.kuzai.net;

import com.tellenia.kuzai.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into a file, from a byte offset on: 0 fetches the whole file, more appends the
 * rest to what the file holds.
 */
public class FileDownloader
{
  private final String url;
  private final File file;
  private final int offset;

  public FileDownloader(String url, File file, int offset)
  {
    this.url = url;
    this.file = file;
    this.offset = offset;
  }

  /**
   * Runs on the calling thread. The file is opened only once the server has answered.
   */
  public void download()
  {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
      if (this.offset > 0) {
        // Example: offset 4096 sends "bytes=4096-", which asks for everything from byte 4096 to
        // the end.
        connection.setRequestProperty("Range", "bytes=" + this.offset + "-");
      }
      // With an offset the file is opened for append; otherwise it is truncated. An HTTP error
      // status makes getInputStream throw first, so the file is left as it was.
      try (InputStream in = connection.getInputStream();
           OutputStream out = new FileOutputStream(this.file, this.offset > 0)) {
        in.transferTo(out);
      } finally {
        connection.disconnect();
      }
    } catch (Exception e) {
      Logger.log("download of " + this.url + " failed - " + e);
    }
  }
}
