package com.dramenia.model

/** data of Baidu pictrans; no caller reads its fields and the replacement server sends none. */
class TranslationResponse
