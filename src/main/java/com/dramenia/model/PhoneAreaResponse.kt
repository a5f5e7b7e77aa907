package com.dramenia.model

/** phonearea.php answer (no envelope); no caller reads its fields yet. */
class PhoneAreaResponse
