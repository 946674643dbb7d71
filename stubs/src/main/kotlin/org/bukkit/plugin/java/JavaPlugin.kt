// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java

import org.bukkit.FileConfiguration
import org.bukkit.Plugin
import org.bukkit.Server
import java.io.File
import java.nio.file.Files

abstract class JavaPlugin : Plugin {
    lateinit var server: Server
    lateinit var dataFolder: File
    private val configFile get() = File(dataFolder, "config.yml")

    abstract fun onEnable()
    abstract fun onDisable()

    fun saveDefaultConfig() {
        if (configFile.exists()) return
        dataFolder.mkdirs()
        javaClass.getResourceAsStream("/config.yml").use { Files.copy(it, configFile.toPath()) }
    }

    /**
     * Rereads the file as properties each call; Bukkit caches parsed YAML.
     */
    fun getConfig() = FileConfiguration().apply { configFile.reader().use { load(it) } }
}
