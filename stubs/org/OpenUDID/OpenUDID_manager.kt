// Small replacement for OpenUDID, which no registry serves: a random id, made once per process.
package org.OpenUDID

import java.util.UUID

object OpenUDID_manager {
    private val id by lazy { UUID.randomUUID().toString().replace("-", "") }

    fun getOpenUDID(): String? = id
}
