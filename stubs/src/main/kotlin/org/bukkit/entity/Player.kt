// Stand-in for Bukkit's player.
package org.bukkit.entity

import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.Vector

class Player(val name: String) {
    var gameMode = GameMode.SURVIVAL
    val permissions = mutableSetOf<String>()
    var allowFlight = false
    var isFlying = false
    var location = Location(0.0, 64.0, 0.0, Vector(0.0, 0.0, 1.0))
    var velocity: Vector? = null

    /**
     * Only the set counts; Bukkit also applies permission defaults.
     */
    fun hasPermission(name: String) = name in permissions
}
