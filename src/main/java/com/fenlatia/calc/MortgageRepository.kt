/*
 * Opens the loan result screen for the given parameters by delegating to
 * LoanResultActivity.actionStart.
 */
package com.fenlatia.calc

import android.app.Activity
import com.app.calc.ui.mortgage.LoanParams
import com.app.calc.ui.mortgage.LoanResultActivity

/** Submitting a mortgage request opens the repayment result (the same job as LoanResultActivity.actionStart). */
object MortgageRepository {
    fun submit(activity: Activity, params: LoanParams) = LoanResultActivity.actionStart(activity, params)
}
