package com.drarolix.nnmjh.picker

import java.io.Serializable

/** A city of the location picker with its social-insurance and housing-fund rates (personal/unit). */
class CityBean(
    val id: Int,
    val title: String,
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
) : Serializable
