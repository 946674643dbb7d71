/*
 * Gives players with the doublejump permission a second jump: touching a non-air block briefly
 * allows flight, and the resulting toggle-flight attempt is cancelled and turned into a launch.
 * The move handler and its scheduled revoke share the tasks map, which keeps one pending revoke
 * per player name. When NoCheatPlus is loaded, each launch also goes to the handler so the
 * survival-fly check is suspended.
 */
package com.QualeTor;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DoubleJump4NCPPlugin extends JavaPlugin implements Listener {
    private NoCheatPlusHandler ncp;
    private static DoubleJump4NCPPlugin instance;
    private double power;

    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        // Read only at enable, and this value scales both parts of the launch velocity.
        power = getConfig().getDouble("DoubleJumpPower");
        if (getServer().getPluginManager().getPlugin("NoCheatPlus") != null) {
            getServer().getLogger().info(ChatColor.YELLOW + "NoCheatPlus found, hooking into to NoCheatPlus!");
            ncp = new NoCheatPlusHandler();
        }
        getServer().getPluginManager().registerEvents(this, this);
    }

    public void onDisable() {
        for (Player player : getServer().getOnlinePlayers()) {
            // Only players still inside their flight window had flight granted by this plugin, so
            // only theirs is revoked.
            if (tasks.containsKey(player.getName())) {
                player.setAllowFlight(false);
            }
        }
        if (ncp != null) {
            ncp.tasks = null;
        }
        ncp = null;
        instance = null;
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onToggleFlight(PlayerToggleFlightEvent event) {
        if (event.getPlayer().getGameMode() != GameMode.CREATIVE && event.getPlayer().hasPermission("doublejump")) {
            if (ncp != null) {
                ncp.allowDoubleJump(event.getPlayer());
            }
            event.getPlayer().setAllowFlight(false);
            event.getPlayer().setFlying(false);
            // setY replaces the look vector's vertical part, so with power 1.5 the horizontal
            // direction is scaled by 3 and the upward speed is 1.5 whatever the pitch.
            event.getPlayer().setVelocity(
                    event.getPlayer().getLocation().getDirection().multiply(2.0 * power).setY(1.0 * power));
            event.setCancelled(true);
        }
    }

    /**
     * Player name to the scheduler id of the pending task that withdraws the flight granted in
     * onMove.
     */
    private Map<String, Integer> tasks = new HashMap<>();

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        if (event.getPlayer().getGameMode() != GameMode.CREATIVE
                && event.getTo().clone().subtract(0.0, 1.0, 0.0).getBlock().getType() != Material.AIR
                && !event.getPlayer().isFlying() && event.getPlayer().hasPermission("doublejump")) {
            if (tasks.containsKey(event.getPlayer().getName())) {
                // Cancelling the earlier revoke restarts the window, so a player who keeps moving
                // on ground keeps flight allowed.
                getServer().getScheduler().cancelTask(tasks.get(event.getPlayer().getName()));
            }
            // Allow flight for a short while after touching ground so the jump key fires a toggle-flight event
            event.getPlayer().setAllowFlight(true);
            tasks.put(event.getPlayer().getName(),
                    getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            event.getPlayer().setAllowFlight(false);
                            tasks.remove(event.getPlayer().getName());
                        }
                    }, 20));
        }
    }

    public static DoubleJump4NCPPlugin getInstance() {
        return instance;
    }

}
