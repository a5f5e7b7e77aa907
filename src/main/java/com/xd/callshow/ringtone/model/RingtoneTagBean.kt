package com.xd.callshow.ringtone.model

/** Hot search words (p/q_skw). */
class RingtoneTagBean(val data: List<String>? = null)
