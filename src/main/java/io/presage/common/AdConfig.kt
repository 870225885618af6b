package io.presage.common

class AdConfig(
    val adUnitId: String
) {
    private var secondaryId: String? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means an AdConfig never equals a subclass instance, even
        // with identical fields.
        if (javaClass != other?.javaClass) return false

        other as AdConfig

        if (adUnitId != other.adUnitId) return false
        if (secondaryId != other.secondaryId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = adUnitId.hashCode()
        // A null secondaryId contributes 0, so the hash stays consistent with equals, which treats
        // two nulls as equal.
        result = 31 * result + (secondaryId?.hashCode() ?: 0)
        return result
    }
}
