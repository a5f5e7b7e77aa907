/*
 * Exposes build details as constants only; referencing code copies them at compile time, so edits
 * need recompiling it.
 */
package bundled.libs.anko.generated.coroutines;

public final class CoroutinesBuildInfo {
  public static final int VERSION_CODE = 106;

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "0.10.8";

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.coroutines";

  public static final String FLAVOR = "";
}
