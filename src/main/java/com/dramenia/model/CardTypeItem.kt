package com.dramenia.model

/** One card type of the camera's card list (type is its label) and whether it is chosen. */
class CardTypeItem(var type: String = "", var isChoose: Boolean = false)
