package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's stand-in for android.app.NativeActivity under Robolectric, whose own onCreate casts
 * the class loader to dalvik.system.BaseDexClassLoader and so cannot run there: onCreate runs only
 * Activity.onCreate. The game's native code is the stand-in library of stubs/native.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
  @RealObject private NativeActivity realNativeActivity;

  @Implementation
  protected void onCreate(Bundle savedInstanceState) {
    // Unlike the real NativeActivity.onCreate, no native library is loaded and no surface or
    // input-queue callbacks are taken; only Activity.onCreate runs.
    reflector(ActivityReflector.class, realNativeActivity).onCreate(savedInstanceState);
  }

  @ForType(Activity.class)
  interface ActivityReflector {
    @Direct
    void onCreate(Bundle savedInstanceState);
  }
}
