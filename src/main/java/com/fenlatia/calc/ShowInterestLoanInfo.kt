/*
 * Stores the equal-installment label 等额本息 in the activity's loanType1 field.
 */
package com.fenlatia.calc

class ShowInterestLoanInfo(private val activity: MortgageActivity) : Function0<Unit> {
    override fun invoke() {
        activity.loanType1 = "等额本息"
    }
}
