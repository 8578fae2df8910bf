/*
 * Checks the gapless audio helper's feed: blocks written to AudioTrack arrive whole and in order,
 * and a second Play while the feed thread is parked mid-write leaves the blocks already queued to
 * the old track. A Robolectric audio data listener sees every write. It keeps the first twelve
 * blocks, remembers the first block written to any other track, and, when hold is set, parks the
 * writing thread on a latch. This lets the test call Play again at a known point in the feed.
 */
package com.oblalor.gamemobile;

import static com.oblalor.infinityrun.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.oblalor.infinityrun.Bh_mobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MobileAudioGaplessTest {
  /**
   * Each sample is 16 bits, so a MAX_SIZE block holds MAX_SIZE / 2 samples.
   */
  private static final int SAMPLES = MobileAudioGapless.MAX_SIZE / 2;

  @Test
  public void decodedBlocksReachTheTrackInOrderAndPlayingAgainKeepsTheNewBlocks() throws Exception {
    List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
    AtomicReference<AudioTrack> firstTrack = new AtomicReference<>();
    AtomicReference<byte[]> onNewTrack = new AtomicReference<>();
    AtomicBoolean hold = new AtomicBoolean();
    AtomicReference<byte[]> held = new AtomicReference<>();
    CountDownLatch release = new CountDownLatch(1);
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
      firstTrack.compareAndSet(null, track);
      // Twelve blocks are enough for the order check, and later writes are not kept.
      if (written.size() < 12) {
        written.add(data);
      }
      // A write to any track other than the first comes after the second Play; only its first
      // block is recorded.
      if (track != firstTrack.get()) {
        onNewTrack.compareAndSet(null, data);
      }
      // Holds the feed thread inside this write once asked to.
      if (hold.getAndSet(false)) {
        held.set(data);
        try {
          release.await();
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
      }
    });
    // Created but not resumed: Play alone sets the decoder and the feed going.
    Bh_mobileActivity activity = Robolectric.buildActivity(Bh_mobileActivity.class).create().get();
    MobileAudioGapless audio = activity.GetMobileAudioGapless();

    audio.Play();
    assertTrue(await(() -> written.size() >= 12));
    // The native stand-in's counter runs on, sample after sample, through every block written.
    int expected = sample(written.get(0), 0);
    for (byte[] block : written) {
      assertEquals(MobileAudioGapless.MAX_SIZE, block.length);
      for (int i = 0; i < block.length; i += 2) {
        assertEquals(expected, sample(block, i));
        // The counter wraps at 16 bits, so 0xffff is followed by 0.
        expected = (expected + 1) & 0xffff;
      }
    }

    // Play again while a block is being written and ten more are queued: those ten go with the old
    // track, and the new track starts with the first block decoded after them.
    hold.set(true);
    assertTrue(await(() -> held.get() != null));
    // The first sleep lets more blocks queue behind the held write; the second lets the new Play
    // start before that write is released.
    Thread.sleep(200);
    Thread again = new Thread(audio::Play);
    again.start();
    Thread.sleep(200);
    release.countDown();
    again.join(20_000);
    assertTrue(await(() -> onNewTrack.get() != null));
    // The held block plus the ten queued after it all go to the old track, so the new track starts
    // 11 blocks later: from a held start h the expected sample is (h + 11 * SAMPLES) & 0xffff.
    assertEquals((sample(held.get(), 0) + 11 * SAMPLES) & 0xffff, sample(onNewTrack.get(), 0));

    // These calls are only required to finish without throwing.
    audio.SetVolume(0.5f);
    audio.OnPause();
    audio.OnResume();
    audio.Stop();
  }

  private static int sample(byte[] block, int offset) {
    // Reads a little-endian 16-bit sample, low byte first: bytes 0x34, 0x12 give 0x1234.
    return (block[offset] & 0xff) | (block[offset + 1] & 0xff) << 8;
  }
}
