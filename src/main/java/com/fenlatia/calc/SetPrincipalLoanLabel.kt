/*
 * Stores the equal-principal label 等额本金 in the activity's loanType2 field.
 */
package com.fenlatia.calc

class SetPrincipalLoanLabel(private val activity: MortgageActivity) : Function0<Unit> {
    override fun invoke() {
        activity.loanType2 = "等额本金"
    }
}
