/*
 * An event tied to one ad: its JSON adds the ad's id under ad_id.
 */
package io.presage.common.event

import io.presage.common.network.models.Ad
import org.json.JSONObject

class AdLifecycleEvent(
    name: String,
    val ad: Ad
) : ActionEvent(name) {
    override fun toJson(): JSONObject = super.toJson().put("ad_id", ad.id)
}
