// Stand-in for Bukkit's event handler annotation and listener type.
package org.bukkit.event

annotation class EventHandler(val priority: EventPriority, val ignoreCancelled: Boolean)

enum class EventPriority { LOW }

interface Listener
