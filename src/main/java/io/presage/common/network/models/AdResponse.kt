/*
 * The ads of one response, in the order the server listed them.
 */
package io.presage.common.network.models

class AdResponse(
    val ads: List<Ad>
)
