/*
 * An event for one ad; adId is the key that MraidEventBus dispatches on.
 */
package io.presage.mraid

class MraidEvent(
    val adId: String,
    val eventName: String
)
