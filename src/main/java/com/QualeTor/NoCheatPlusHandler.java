/*
 * Suspends NoCheatPlus's survival-fly check for a player for 60 ticks after each double jump,
 * keeping one pending unexempt task per player name so that a new jump restarts the countdown.
 */
package com.QualeTor;

import fr.neatmonster.nocheatplus.checks.CheckType;
import fr.neatmonster.nocheatplus.hooks.NCPExemptionManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class NoCheatPlusHandler {
    protected Map<String, Integer> tasks = new HashMap<String, Integer>();

    protected void allowDoubleJump(final Player player) {
        if (tasks.containsKey(player.getName())) {
            DoubleJump4NCPPlugin.getInstance().getServer().getScheduler()
                    .cancelTask(tasks.get(player.getName()));
        }
        // Exempt from the survival-fly check until the scheduled task lifts it again
        NCPExemptionManager.exemptPermanently(player, CheckType.MOVING_SURVIVALFLY);
        // A second jump within 60 ticks cancels the earlier unexempt task above, so the exemption
        // lasts 60 ticks from the latest jump.
        tasks.put(player.getName(),
                DoubleJump4NCPPlugin.getInstance().getServer().getScheduler()
                        .scheduleSyncDelayedTask(DoubleJump4NCPPlugin.getInstance(), new Runnable() {
                            public void run() {
                                NCPExemptionManager.unexempt(player, CheckType.MOVING_SURVIVALFLY);
                                tasks.remove(player.getName());
                            }
                        }, 60));
    }
}
