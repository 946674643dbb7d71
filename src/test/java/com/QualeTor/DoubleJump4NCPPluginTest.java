/*
 * Drives the double-jump plug-in through the stub server: each test starts it with NoCheatPlus
 * registered and a permitted player online, fires move and toggle-flight events, and advances
 * scheduler ticks to check timed effects. One test covers the launch and its fly-check exemption;
 * the other covers flight allowed after ground moves and the creative-mode exception.
 */
package com.QualeTor;

import static org.junit.Assert.*;

import fr.neatmonster.nocheatplus.hooks.NCPExemptionManager;
import java.util.Collections;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DoubleJump4NCPPluginTest {
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final Server server = new Server();
    private final Player player = new Player("Alice");

    @Before
    public void enable() {
        server.getPlugins().put("NoCheatPlus", new Plugin() {});
        server.enable(plugins.getRoot());
        player.getPermissions().add("doublejump");
        server.getOnlinePlayers().add(player);
    }

    private PlayerToggleFlightEvent jump() {
        PlayerToggleFlightEvent event = new PlayerToggleFlightEvent(player);
        server.callEvent(event);
        return event;
    }

    private void moveTo(double y) {
        server.callEvent(new PlayerMoveEvent(player, new Location(0, y, 0, new Vector(0, 0, 1))));
    }

    @Test
    public void jumpLaunchesAndIsExemptUntil60TicksAfterTheLatest() {
        assertTrue(jump().isCancelled());
        assertEquals(new Vector(0, 0.5, 1), player.getVelocity());
        server.tick(30);
        jump();
        // The second jump at tick 30 restarts the window: still exempt at tick 89, cleared at 90
        // (30 + 60).
        server.tick(59);
        assertEquals(Collections.singleton("Alice MOVING_SURVIVALFLY"), NCPExemptionManager.exempt);
        server.tick(1);
        assertTrue(NCPExemptionManager.exempt.isEmpty());
        moveTo(64);
        // The move to y 64 allowed flight, so this checks that onDisable takes it away again.
        DoubleJump4NCPPlugin.getInstance().onDisable();
        assertFalse(player.getAllowFlight());
    }

    @Test
    public void groundAllowsFlightUntil20TicksAfterTheLatestMoveForSurvivalOnly() {
        // At y 65 the player stands over air in the stub world, so flight stays off.
        moveTo(65);
        assertFalse(player.getAllowFlight());
        moveTo(64);
        server.tick(10);
        moveTo(64);
        // Moves at ticks 0 and 10 give flight until tick 29; at tick 30 (10 + 20) it is revoked.
        server.tick(19);
        assertTrue(player.getAllowFlight());
        server.tick(1);
        assertFalse(player.getAllowFlight());
        player.setGameMode(GameMode.CREATIVE);
        assertFalse(jump().isCancelled());
        moveTo(64);
        assertFalse(player.getAllowFlight());
    }
}
