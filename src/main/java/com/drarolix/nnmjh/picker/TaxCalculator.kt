/*
 * Computes income tax for the calculator's two tabs. salary reads a TaxBean's pay, percentage
 * rates and deduction, derives the insurance and taxable income, and applies monthlyTax. bonus
 * finds the band for a bonus on its own. calculate hands the salary figures to TaxResultActivity
 * as a double array.
 */
package com.drarolix.nnmjh.picker

import android.app.Activity
import android.content.Intent
import app.data.core.tax.bean.TaxBean

/**
 * Individual income tax. Salary: pre-tax pay less the personal social insurance and housing fund
 * (pay × the city's personal rates, in %), the 5000 threshold and the special deductions, taxed by
 * the 7-band monthly table. Bonus: taxed on its own, its rate found from bonus / 12 in the same table.
 */
object TaxCalculator {
    const val THRESHOLD = 5000.0

    /** Monthly bands: upper bound of the taxable amount, rate, quick deduction. */
    private val BANDS = listOf(
        Triple(3000.0, 0.03, 0.0), Triple(12000.0, 0.10, 210.0), Triple(25000.0, 0.20, 1410.0),
        Triple(35000.0, 0.25, 2660.0), Triple(55000.0, 0.30, 4410.0), Triple(80000.0, 0.35, 7160.0),
        Triple(Double.MAX_VALUE, 0.45, 15160.0)
    )

    class Salary(val preTax: Double, val insurance: Double, val unitInsurance: Double, val deduction: Double, val taxable: Double, val tax: Double) {
        // The unit insurance is shown but is not taken from the employee's pay.
        val afterTax get() = preTax - insurance - tax
    }

    class Bonus(val bonus: Double, val taxable: Double, val rate: Double, val quickDeduction: Double, val tax: Double) {
        val afterTax get() = bonus - tax
    }

    /**
     * Picks the first band whose upper bound reaches the amount; the MAX_VALUE band means one is
     * always found.
     */
    private fun band(amount: Double) = BANDS.first { amount <= it.first }

    /**
     * A rate typed as 8 gives 0.08; empty or unparsable text counts as 0.
     */
    private fun rate(text: String) = (text.toDoubleOrNull() ?: 0.0) / 100

    /**
     * A taxable amount of 12000 falls in the 10% band: 12000 × 0.10 − 210 = 990.
     */
    fun monthlyTax(taxable: Double): Double = if (taxable <= 0) 0.0 else band(taxable).let { taxable * it.second - it.third }

    fun salary(bean: TaxBean): Salary {
        val pay = bean.preTax.toDouble()
        val insurance = pay * listOf(bean.personalPension, bean.personalTreatment, bean.personalUnemployment,
            bean.personalInjury, bean.personalFertility, bean.personalProvidentFund).sumOf { rate(it) }
        val unit = pay * listOf(bean.unitPension, bean.unitTreatment, bean.unitUnemployment,
            bean.unitInjury, bean.unitFertility, bean.unitProvidentFund).sumOf { rate(it) }
        // Pay 10000 with personal rates summing to 22.5% gives insurance 2250; with a deduction of
        // 1000, taxable is 10000 − 2250 − 5000 − 1000 = 1750 and the tax is 52.5. A negative
        // result is clamped to 0.
        val taxable = maxOf(0.0, pay - insurance - THRESHOLD - bean.deduction)
        return Salary(pay, insurance, unit, bean.deduction.toDouble(), taxable, monthlyTax(taxable))
    }

    /** A month's pay below the threshold uses up part of the bonus first. */
    fun bonus(bonus: Double, monthSalary: Double): Bonus {
        // A bonus of 20000 with pay of 4000: 1000 of the bonus fills up the threshold, leaving
        // 19000; 19000 / 12 ≈ 1583 falls in the 3% band, so the tax is 570.
        val taxable = maxOf(0.0, bonus - maxOf(0.0, THRESHOLD - monthSalary))
        if (taxable == 0.0) return Bonus(bonus, 0.0, 0.0, 0.0, 0.0)
        val b = band(taxable / 12)
        return Bonus(bonus, taxable, b.second, b.third, taxable * b.second - b.third)
    }

    /** Computes the salary tax of [bean] and shows it on TaxResultActivity. */
    fun calculate(activity: Activity, bean: TaxBean) {
        val s = salary(bean)
        // The array order is the index order that TaxResultActivity reads.
        activity.startActivity(Intent(activity, TaxResultActivity::class.java)
            .putExtra(TaxResultActivity.EXTRA_LOCATION, bean.location)
            .putExtra(TaxResultActivity.EXTRA_SALARY, doubleArrayOf(s.preTax, s.insurance, s.unitInsurance, s.deduction, s.taxable, s.tax, s.afterTax)))
    }
}
