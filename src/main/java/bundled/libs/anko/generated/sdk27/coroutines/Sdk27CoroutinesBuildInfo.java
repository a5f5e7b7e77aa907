/*
 * Carries build details as public constants only; since they are compile-time constants, readers
 * embed their values rather than loading them.
 */
package bundled.libs.anko.generated.sdk27.coroutines;

public final class Sdk27CoroutinesBuildInfo {
  public static final int VERSION_CODE = 106;

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "0.10.8";

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.sdk27.coroutines";

  public static final String FLAVOR = "";
}
