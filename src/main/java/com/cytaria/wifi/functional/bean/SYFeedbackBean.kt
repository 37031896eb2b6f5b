/*
 * Feedback text and optional contact that FeedbackActivitySY submits.
 */
package com.cytaria.wifi.functional.bean

data class SYFeedbackBean(var content: String?, var contact: String?)
