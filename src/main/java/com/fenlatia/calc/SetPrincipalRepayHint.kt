/*
 * Stores the equal-principal label 等额本金 in the activity's loanType3 field.
 */
package com.fenlatia.calc

class SetPrincipalRepayHint(private val activity: MortgageActivity) : Function0<Unit> {
    override fun invoke() {
        activity.loanType3 = "等额本金"
    }
}
