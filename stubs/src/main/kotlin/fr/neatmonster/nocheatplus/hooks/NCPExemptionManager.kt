// Stand-in for NoCheatPlus's exemption manager.
package fr.neatmonster.nocheatplus.hooks

import fr.neatmonster.nocheatplus.checks.CheckType
import org.bukkit.entity.Player

object NCPExemptionManager {
    /**
     * Tests read this set; NoCheatPlus has no such field.
     */
    @JvmField val exempt = mutableSetOf<String>()

    @JvmStatic fun exemptPermanently(player: Player, check: CheckType) { exempt += "${player.name} $check" }

    @JvmStatic fun unexempt(player: Player, check: CheckType) { exempt -= "${player.name} $check" }
}
