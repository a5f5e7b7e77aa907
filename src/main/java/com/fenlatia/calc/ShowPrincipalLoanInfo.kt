/*
 * Stores the equal-principal label 等额本金 in the activity's loanType1 field.
 */
package com.fenlatia.calc

class ShowPrincipalLoanInfo(private val activity: MortgageActivity) : Function0<Unit> {
    override fun invoke() {
        activity.loanType1 = "等额本金"
    }
}
