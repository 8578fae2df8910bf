/*
 * Downloads one URL at a time on a worker thread and reports each outcome to native code through
 * three native callbacks. setup() stores the URL and request ID, then sets m_running under
 * m_stateLock. run() polls that flag, reads the whole response body into memory, then clears the
 * flag so the next setup() takes effect. setup() does nothing while the flag is set. A failed
 * connect reports DownloadNoConnection, later failures report DownloadError, and success passes
 * the bytes to DownloadFinished.
 */
package com.oblalor.gamemobile;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.net.HttpURLConnection;
import java.net.URL;

public class MobileDownloader implements Runnable {

    private int m_requestID = -1;
    private URL m_url = null;
	/**
	 * Set from the response's Content-Length before reading; -1 when the server sends none.
	 */
	private int m_totalLength = -1;
	/**
	 * Running byte total; nothing in this class resets it, so it sums over every download of this
	 * instance.
	 */
	private int m_downloadedLength = 0;
	
	/**
	 * Read chunk size: a 2500-byte body takes at least three reads (1024, 1024, 452), since a read
	 * may return fewer bytes.
	 */
	private static final int BUFFER_SIZE = 1024;

	private static final String TAG = "MobileDownloader";

    private final Object m_stateLock = new Object();
	private boolean m_running = false;

	static {
		// The native callbacks below need this library loaded before the worker calls them.
		System.loadLibrary("bh_mobile");
	}

    /**
     * Implemented in the native library and called on the worker thread, not the caller of
     * Download().
     */
    public native void DownloadNoConnection(final int requestID);
    public native void DownloadError(final int requestID);
    public native void DownloadFinished(final int requestID, final byte[] file, final int length);

	public boolean isRunning() {
		synchronized (m_stateLock) {
			return m_running;
		}
	}
	
	public void setup(final String url, final int requestID) {
		if (!isRunning()) {
			URL parsedUrl = null;
			
			try {
				// A malformed URL is only logged: m_url becomes null, the flag is still set, and
				// run() then fails at openConnection and reports DownloadNoConnection.
				parsedUrl = new URL(url);
			} catch (Exception e) {
				Log.i(TAG, "Failed to create URL from string - " + e.toString());
			}
			
			// Written before the flag is set under the lock, so the worker sees these values once
			// isRunning() returns true.
			m_requestID = requestID;
			m_url = parsedUrl;
			
			synchronized (m_stateLock) {
				m_running = true;
			}
		}
	}
	
	@Override
	public void run() {
		// Polls until setup() hands over a request, then downloads it on this thread, until the
		// thread is interrupted
		while (!Thread.currentThread().isInterrupted()) {

			// While idle, the loop checks again at once without sleeping.
			if (isRunning()) {
				HttpURLConnection connection = null;
				BufferedInputStream stream = null;
				ByteArrayOutputStream buffer = null;

				try {
					try {
						connection = (HttpURLConnection) m_url.openConnection();
						connection.connect();
					} 
					catch (Exception e) {
						DownloadNoConnection(m_requestID);
						// Rethrown so the outer catch skips the remaining steps; the flag is still
						// cleared below.
						throw e;
					}		
					
					m_totalLength = connection.getContentLength();
					try {
						stream = new BufferedInputStream(connection.getInputStream());
					} 
					catch (Exception e) {
						DownloadError(m_requestID);
						connection.disconnect();
						throw e;
					}		
					
					try {
						buffer = new ByteArrayOutputStream();
					} 
					catch (Exception e) {
						DownloadError(m_requestID);
						connection.disconnect();
						throw e;
					}		
					
					try {
				        byte[] chunk = new byte[BUFFER_SIZE];
				        int readAmount = 0;
				        
				        while ((readAmount = stream.read(chunk, 0, BUFFER_SIZE)) != -1) {
				            buffer.write(chunk, 0, readAmount);
				            
				            m_downloadedLength += readAmount;
				        }
					} 
					catch (Exception e) {
						DownloadError(m_requestID);
						connection.disconnect();
						throw e;
					}		
					
					// The byte array's length is passed explicitly as the native side's length
					// argument.
					DownloadFinished(m_requestID, buffer.toByteArray(), buffer.size());
					connection.disconnect();
				} 
				catch (Exception e) {
					Log.i("TEST", "TEST - error - " + e.toString());
				} 
				finally {
					// Null entries mean an earlier step failed before that stream was created.
					final Closeable[] streams = new Closeable[] {
							stream,
							buffer
					};
					
					for (Closeable c : streams) {
						if (c != null) {
							try {
								c.close();
							} catch (Exception e) {
								Log.i("TEST", "TEST - error - " + e.toString());
							}
						}
					}
				}

				// Cleared after success and failure alike, so a waiting Download() can hand over
				// the next request.
				synchronized (m_stateLock) {
					m_running = false;
				}
			}
		}
	}
}
