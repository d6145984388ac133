package io.github.quariro.click2enchant;

/**
 * The anvil's cost multiplier of each enchantment when it comes from a book, by its Bukkit name.
 */
public enum MergeCostMultipliers {
	PROTECTION_ENVIRONMENTAL(1), PROTECTION_FIRE(1), PROTECTION_FALL(1), PROTECTION_EXPLOSIONS(2), PROTECTION_PROJECTILE(1),
	OXYGEN(2), WATER_WORKER(2), THORNS(4), DEPTH_STRIDER(2), FROST_WALKER(2), BINDING_CURSE(4),
	DAMAGE_ALL(1), DAMAGE_UNDEAD(1), DAMAGE_ARTHROPODS(1), KNOCKBACK(1), FIRE_ASPECT(2), LOOT_BONUS_MOBS(2), SWEEPING_EDGE(2),
	DIG_SPEED(1), SILK_TOUCH(4), DURABILITY(1), LOOT_BONUS_BLOCKS(2),
	ARROW_DAMAGE(1), ARROW_KNOCKBACK(2), ARROW_FIRE(2), ARROW_INFINITE(4),
	LUCK(2), LURE(2), MENDING(2), VANISHING_CURSE(4);
	
	private int value;
	
	MergeCostMultipliers(int passedValue) {
		value = passedValue;
	}
	
	public int getValue() {
		return value;
	}
}
