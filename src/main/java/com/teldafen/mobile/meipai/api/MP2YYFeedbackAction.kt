package com.teldafen.mobile.meipai.api

/**
 * Feedback entry registered for the MP side; its implementation comes from the host.
 */
interface MP2YYFeedbackAction
