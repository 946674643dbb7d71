// Stand-in for NoCheatPlus's check types.
package fr.neatmonster.nocheatplus.checks

enum class CheckType { MOVING_SURVIVALFLY }
