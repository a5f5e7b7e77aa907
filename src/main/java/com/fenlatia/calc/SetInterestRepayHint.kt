/*
 * Stores the equal-installment label 等额本息 in the activity's loanType3 field.
 */
package com.fenlatia.calc

class SetInterestRepayHint(private val activity: MortgageActivity) : Function0<Unit> {
    override fun invoke() {
        activity.loanType3 = "等额本息"
    }
}
