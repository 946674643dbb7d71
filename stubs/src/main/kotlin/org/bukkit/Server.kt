// Stand-in for the Bukkit API types the plug-in never names, and for a Minecraft server that loads it.
package org.bukkit

import fr.neatmonster.nocheatplus.hooks.NCPExemptionManager
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerToggleFlightEvent
import org.bukkit.plugin.java.JavaPlugin
import java.io.File
import java.util.Properties
import java.util.logging.Logger

enum class ChatColor { YELLOW; override fun toString() = "\u00a7e" }
enum class GameMode { SURVIVAL, CREATIVE }
enum class Material { AIR, STONE }
interface Plugin
fun interface Block { fun getType(): Material }

data class Vector(val x: Double, val y: Double, val z: Double) {
    fun multiply(m: Double) = Vector(x * m, y * m, z * m)
    /**
     * Returns a new vector, whereas Bukkit's Vector changes itself and returns itself; multiply
     * differs the same way.
     */
    fun setY(y: Double) = copy(y = y)
}

data class Location(val x: Double, val y: Double, val z: Double, val direction: Vector) {
    fun clone() = copy()
    fun subtract(x: Double, y: Double, z: Double) = Location(this.x - x, this.y - y, this.z - z, direction)
    /**
     * A fixed world: stone below y 64 and air at or above it, unlike Bukkit's real block lookup.
     */
    fun getBlock() = Block { if (y < 64) Material.STONE else Material.AIR }
}

class FileConfiguration : Properties() {
    fun getDouble(path: String) = getProperty(path)?.toDouble() ?: 0.0
}

class Server {
    val plugins = mutableMapOf<String, Plugin>()
    val onlinePlayers = mutableListOf<Player>()
    val logger: Logger = Logger.getLogger("Server")
    private val listeners = mutableListOf<Listener>()
    private val tasks = sortedMapOf<Int, Pair<Long, Runnable>>()
    private var lastTaskId = 0
    private var currentTick = 0L

    fun getPluginManager() = this
    fun getScheduler() = this
    fun getPlugin(name: String) = plugins[name]

    fun enable(pluginsFolder: File): JavaPlugin {
        val description = Properties()
        Server::class.java.classLoader.getResourceAsStream("plugin.yml").use { description.load(it) }
        val plugin = Class.forName(description.getProperty("main")).getDeclaredConstructor().newInstance() as JavaPlugin
        plugin.server = this
        plugin.dataFolder = File(pluginsFolder, description.getProperty("name"))
        plugin.onEnable()
        return plugin
    }

    fun registerEvents(listener: Listener, plugin: Plugin) { listeners += listener }

    /**
     * Runs every matching handler whether or not the event is cancelled, ignoring priority and
     * ignoreCancelled, which Bukkit honours.
     */
    fun callEvent(event: Any) = listeners.forEach { listener ->
        listener.javaClass.methods
            .filter { it.isAnnotationPresent(EventHandler::class.java) && it.parameterTypes[0].isInstance(event) }
            .forEach { it.invoke(listener, event) }
    }

    fun scheduleSyncDelayedTask(plugin: Plugin, task: Runnable, delay: Long): Int {
        tasks[++lastTaskId] = currentTick + delay to task
        return lastTaskId
    }

    fun cancelTask(id: Int) { tasks.remove(id) }

    fun tick(ticks: Int) = repeat(ticks) {
        currentTick++
        tasks.filterValues { it.first == currentTick }.forEach { (id, task) ->
            if (tasks.remove(id) != null) task.second.run()
        }
    }
}

fun main() {
    val server = Server().apply { plugins["NoCheatPlus"] = object : Plugin {} }
    val plugin = server.enable(File("plugins"))
    val player = Player("Alice").apply { permissions += "doublejump" }
    server.callEvent(PlayerMoveEvent(player, player.location))
    server.callEvent(PlayerToggleFlightEvent(player))
    println("velocity: ${player.velocity}, exempt: ${NCPExemptionManager.exempt}")
    server.tick(60)
    println("60 ticks on: flight allowed: ${player.allowFlight}, exempt: ${NCPExemptionManager.exempt}")
    plugin.onDisable()
}
