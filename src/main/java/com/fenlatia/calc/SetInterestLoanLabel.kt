/*
 * Stores the equal-installment label 等额本息 in the activity's loanType2 field.
 */
package com.fenlatia.calc

class SetInterestLoanLabel(private val activity: MortgageActivity) : Function0<Unit> {
    override fun invoke() {
        activity.loanType2 = "等额本息"
    }
}
