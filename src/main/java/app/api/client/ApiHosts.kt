/*
 * Resolves the integer host indexes that callers pass to BaseApi.createService into the base URLs
 * Retrofit uses. Retrofit requires each base URL to end with a slash, and every URL here does.
 */
package app.api.client

object ApiHosts {
    const val DEBUG_MODE = false

    const val JISU_API_URL = "https://api.jisuapi.com/"

    const val APP_API_URL = "https://app-api.vendor.example/"

    const val APP_API_BACKUP_URL = "https://app-api.vendor.example/"

    const val BAIDU_URL = "https://aip.baidubce.com/"

    const val KUYINYUN_URL = "https://api.kuyinyun.com/"

    const val SHOUJI_360_URL = "https://cx.shouji.360.cn/"

    const val APP_NAME = "vendorapp"

    /**
     * Only these five indexes resolve in hostFor. For example, index 3 yields JISU_API_URL and
     * index 2 yields APP_API_URL.
     */
    const val JISU_INDEX = 3
    const val APP_API_INDEX = 2
    const val BAIDU_INDEX = 4

    const val KUYINYUN_INDEX = 5
    const val SHOUJI_360_INDEX = 6

    // An unknown index leaves host unset and throws UninitializedPropertyAccessException.
    fun hostFor(index: Int): String {
        lateinit var host: String
        when (index) {
            JISU_INDEX -> host = JISU_API_URL
            APP_API_INDEX -> host = APP_API_URL
            BAIDU_INDEX -> host = BAIDU_URL
            KUYINYUN_INDEX -> host = KUYINYUN_URL
            SHOUJI_360_INDEX -> host = SHOUJI_360_URL
        }
        return host
    }
}
