/*
 * Constant keys for login state, tokens, agreement documents and a notification entry. Any code
 * that looks values up by these keys depends on the exact strings, so editing one changes which
 * entry it finds.
 */
package app.util

object AgreementKeys {
    const val loginTokenKey  =  "login_token"
    const val loginPhoneKey  = "login_phone"

    const val isLoginKey  = "is_login"
    const val typeKey  = "type"
    const val tokenKey  = "token"
    const val privacyAgreementKey  = "privacy_agreement"
    const val detailedListAgreementKey  = "detailed_list_agreement"
    const val sdkListAgreementKey  = "sdk_list_agreement"
    const val userAgreementKey  = "user_agreement"
    const val fromStatusKey  = "from_statu"

    const val notifaKey  = "Notifa"

    const val legacyKey  = "fsldx"
}
