/*
 * Keeps the agreement-accepted state in two places, an in-memory flag and a persisted SpUtils
 * boolean. Nothing here syncs them, so callers must copy between them themselves.
 */
package app.util

import app.util.common.SpUtils

object AgreementStatus {
    const val configName = "app_config"     // 存储器的名称
    const val agreementStatusKey = "agreement_status"  // 存储用户是否同意协议的KEY

    // 内存中存储同意状态的变量
    var agreed: Boolean = false

    // 提供一个外部可以访问的入口来更新内存中的状态
    fun setAgreedFlag(status: Boolean) {
        agreed = status
    }

    // 读取内存中的同意状态
    fun isAgreedFlag(): Boolean {
        return agreed
    }

    // 提供读取存储中状态的方法
    fun readAgreedFromStore(): Boolean {
        // Yields false until something has been saved.
        return SpUtils.getBoolean(agreementStatusKey, false)
    }

    // 提供保存状态到存储器中的方法
    fun saveAgreed(value: Boolean) {
        SpUtils.put(agreementStatusKey, value)
    }
}
