/*
 * Parsed profig; isEnabled is false when the stored JSON lacks enabled.
 */
package io.presage.common.profig.data

class ProfigFullResponse(
    val isEnabled: Boolean
)
