package com.oblalor.gamemobile;

import static com.oblalor.infinityrun.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblalor.infinityrun.Bh_mobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileAudioGaplessTest {
  @Test
  public void decodedBlocksReachTheTrackWholeAndInOrder() throws Exception {
    List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
      if (written.size() < 12) {
        written.add(data);
      }
    });
    // Created but not resumed, so the decoder waits for Play.
    Bh_mobileActivity activity = Robolectric.buildActivity(Bh_mobileActivity.class).create().get();
    MobileAudioGapless audio = activity.GetMobileAudioGapless();

    audio.Play();
    // OnResume reaches the threads once the feed thread has built its track.
    assertTrue(await(() -> {
      audio.OnResume();
      return written.size() >= 12;
    }));
    audio.SetVolume(0.5f);
    audio.OnPause();
    audio.Stop();

    // The native stand-in's counter runs on, sample after sample, through every block written.
    int expected = sample(written.get(0), 0);
    for (byte[] block : written) {
      assertEquals(MobileAudioGapless.MAX_SIZE, block.length);
      for (int i = 0; i < block.length; i += 2) {
        assertEquals(expected, sample(block, i));
        expected = (expected + 1) & 0xffff;
      }
    }
  }

  private static int sample(byte[] block, int offset) {
    return (block[offset] & 0xff) | (block[offset + 1] & 0xff) << 8;
  }
}
