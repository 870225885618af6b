/*
 * One ad from the server; Serializable so a list of them can travel as an Intent extra.
 */
package io.presage.common.network.models

import java.io.Serializable

class Ad(
    val id: String,
    val content: String,
    val trackingUrl: String
) : Serializable
