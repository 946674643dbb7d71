// Stand-in for Bukkit's player move and toggle-flight events.
package org.bukkit.event.player

import org.bukkit.Location
import org.bukkit.entity.Player

class PlayerMoveEvent(val player: Player, val to: Location)

class PlayerToggleFlightEvent(val player: Player) {
    var isCancelled = false
}
