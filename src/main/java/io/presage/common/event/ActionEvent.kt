/*
 * Base event: toJson gives {"event": name}, which subclasses extend with more fields.
 */
package io.presage.common.event

import org.json.JSONObject

open class ActionEvent(
    val name: String
) {
    open fun toJson(): JSONObject = JSONObject().put("event", name)
}
