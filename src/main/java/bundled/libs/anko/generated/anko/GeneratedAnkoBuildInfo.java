/*
 * Holds build metadata as compile-time constants with no behavior; code that reads them gets the
 * values inlined when compiled.
 */
package bundled.libs.anko.generated.anko;

public final class GeneratedAnkoBuildInfo {
  public static final int VERSION_CODE = 106;

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "0.10.8";

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.anko";

  public static final String FLAVOR = "";
}
