/*
 * Streams decoded PCM audio from native code into an AudioTrack, using two threads that the
 * constructor starts. While resumed, the decoder thread keeps calling PreloadBuffers to fill a
 * queue of fixed-size blocks, and the feed thread keeps writing the oldest block to the track. The
 * feed thread alone creates and rebuilds the track, whenever a reset is requested. The m_buffers
 * queue is shared under its own lock, while PreloadBuffers and ResetAudioTrack lock the object, so
 * a reset waits for a decoding pass. Play resets the track, preloads three blocks and then resumes
 * both threads.
 */
package com.oblalor.gamemobile;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Vector;

public class MobileAudioGapless
{
  private Activity m_activity = null;
  private AudioTrack m_track = null;
  
  DecoderThread m_decoderThread = new DecoderThread();
  FeedThread m_feedThread = new FeedThread();
  
  /**
   * Bytes per decoded block. In the 16-bit mono format set below, that is 14976 samples.
   */
  public static int MAX_SIZE = 29952;
  /**
   * Caps the queue when the decoder refills it, and sizes the track buffer.
   */
  private static int MAX_BUFFERS_COUNT = 10;
  private Vector<Buffer> m_buffers = new Vector<Buffer>();
    
  private class Buffer
  {
    /**
     * Every block is a fresh array of MAX_SIZE bytes. The native decoder fills it in place, and
     * the whole array is later written.
     */
    public byte[] m_data = new byte[MAX_SIZE];
    
    public int Size()
    {
      return m_data.length;
    }
  }
  
  private void Log(String msg)
  {
    Log.i("AUDIO", "TEST - " + msg);
  }
  
  public MobileAudioGapless(Activity activity)
  {
    m_activity = activity;
    
    m_decoderThread.start();
    m_feedThread.start();
  }  
  
  public void OnPause()
  {
    // Until the feed thread has built the track, pause and resume do nothing.
    if(m_track != null)
    {
      m_decoderThread.Stop();
      m_feedThread.Stop();
      m_track.pause();
    }
  }
  
  public void OnResume()
  {
    if(m_track != null)
    {
      m_decoderThread.Resume();
      m_feedThread.Resume();
      m_track.play();
    }
  }
  
  // Ends both threads; the feed thread releases the track as it ends.
  public void OnDestroy()
  {
    m_decoderThread.interrupt();
    m_feedThread.interrupt();
  }
  
  public void Play()
  {
    // When a track exists, Stop waits until the feed thread has rebuilt it and emptied the queue.
    // That way the blocks preloaded next belong to the new playback.
    Stop();
    // Decodes three blocks on the caller's thread before resuming, so the feed thread has data at
    // once.
    PreloadBuffers(3);
    m_decoderThread.Resume();    
    m_feedThread.Resume();
  }
  
  public void SetVolume(float volume)
  {
    if(m_track != null)
    {
      m_track.setStereoVolume(volume, volume);
    }
  }
  
  public void Stop()
  {
    if(m_track != null)
    {
      m_decoderThread.Stop();
      m_feedThread.Reset();
    }
  }
  
  // -1 fills the queue up to MAX_BUFFERS_COUNT. Synchronized, so only one thread calls the native
  // decoder at a time and blocks are queued in the order they were decoded.
  private synchronized void PreloadBuffers(int requestBuffers)
  {
    // If 4 blocks are queued, -1 decodes 10 - 4 = 6 more. With a full queue it decodes none, so
    // the decoder thread spins.
    int count = requestBuffers == -1 ? MAX_BUFFERS_COUNT - m_buffers.size() : requestBuffers;
  
    for(int i = 0; i < count; i++)
    {
      Buffer buf = new Buffer();
      // Decoding runs outside the queue's lock, so the feed thread is not blocked while a block is
      // produced.
      RequestDecompressedBlock(buf.m_data, MAX_SIZE);
      
      synchronized (m_buffers)
      {
        m_buffers.add(buf);
      }
    }
  }
  
  private void ProcessBuffers()
  {
    // Returns at once on an empty queue, so a resumed feed thread spins until a block arrives.
    if(m_buffers.size() == 0 || m_track == null)
    {
      return;
    }
    
    // Only the removal is locked. The write runs outside the lock and, in stream mode, blocks
    // while the track buffer is full.
    Buffer buf;
    synchronized (m_buffers)
    {
      buf = m_buffers.elementAt(0);
      m_buffers.remove(0);
    }
    
    m_track.write(buf.m_data, 0, buf.m_data.length);    
  }
  
  // Synchronized, so a preload already under way ends before the queue is cleared.
  private synchronized void ResetAudioTrack()
  {
    // Queued blocks are dropped together with the old track, so playback after a reset starts from
    // newly decoded blocks.
    if (m_track != null)
    {
      m_track.stop();
      m_track.release();
      m_track = null;
      
      synchronized (m_buffers)
      {
        m_buffers.clear();
      }
    }
    
    int channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    int format = AudioFormat.ENCODING_PCM_16BIT;
    
    // 29952 * 10 = 299520 bytes, room for as many blocks as the queue can hold.
    int bufferSize = MAX_SIZE * MAX_BUFFERS_COUNT;
    // 44100 is the sample rate given to the track. It starts playing at once and waits for writes.
    m_track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, channel, format, bufferSize, AudioTrack.MODE_STREAM);    
    m_track.play();
  }
    
  final class DecoderThread extends Thread
  {
    private volatile boolean m_suspend = true;
    
    public void run()
    {
      while (!isInterrupted())
      {
        // While suspended, the loop spins without sleeping.
        if(m_suspend == false)
        {
          PreloadBuffers(-1);
        }
      }
    }
    
    public void Stop()
    {
      m_suspend = true;
    }

    public void Resume()
    {
      m_suspend = false;
    }
  }
  
  final class FeedThread extends Thread
  {
    private volatile boolean m_suspend = true;
    private volatile boolean m_needReset = true;
        
    public void run()
    {
      while (!isInterrupted())
      {        
        // The reset is done on this thread, not on the caller's, so the track is always created by
        // the feed thread.
        if(m_needReset == true)
        {
          ResetAudioTrack();
          // Cleared only after the reset finishes, which ends the wait in Reset.
          m_needReset = false;
        }
        
        if(m_suspend == false)
        {
          ProcessBuffers();
        }
      }
      if (m_track != null)
      {
        m_track.release();
        m_track = null;
      }
    }  
    
    // Returns once the track is reset, so blocks queued after it are kept.
    public void Reset()
    {
      m_needReset = true;
      // Spins with yield until the feed thread clears the flag after rebuilding the track.
      while (m_needReset)
      {
        Thread.yield();
      }
    }
    
    public void Stop()
    {
      m_suspend = true;
    }

    public void Resume()
    {
      m_suspend = false;
    }
  }  
    
  public native void RequestDecompressedBlock(byte[] blockSample, int blockLen);
}
