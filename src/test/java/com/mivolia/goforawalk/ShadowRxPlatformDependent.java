package com.mivolia.goforawalk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1.x probes the Android API level with
 * Class.forName("android.os.Build$VERSION", true, ClassLoader.getSystemClassLoader()).
 * Under Maven the system class path holds the real android-all jar (provided scope), whose
 * android.os.Build static initializer calls a native method that is only registered inside
 * Robolectric's sandbox, so the probe dies with ExceptionInInitializerError/UnsatisfiedLinkError.
 * Answer 0, as the stub android.jar of a Gradle build would. Registered in robolectric.properties.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return 0;
    }
}
