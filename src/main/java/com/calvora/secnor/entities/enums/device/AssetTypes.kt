/*
 * Declares an asset type enum whose only constant is OTHER.
 */
package com.calvora.secnor.entities.enums.device

enum class AssetTypes{
    OTHER
}
