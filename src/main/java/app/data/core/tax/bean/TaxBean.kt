package app.data.core.tax.bean

/**
 * Input of the salary-tax calculation, in the order TaxCalcActivity passes it: location, pre-tax
 * pay, deduction sum, then the personal and unit rates of pension, treatment, unemployment,
 * injury, fertility and provident fund.
 */
class TaxBean(
    val location: String,
    val preTax: String,
    val deduction: Int,
    val personalPension: String,
    val unitPension: String,
    val personalTreatment: String,
    val unitTreatment: String,
    val personalUnemployment: String,
    val unitUnemployment: String,
    val personalInjury: String,
    val unitInjury: String,
    val personalFertility: String,
    val unitFertility: String,
    val personalProvidentFund: String,
    val unitProvidentFund: String
)
