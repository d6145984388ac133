/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.event.enchantment;

import org.bukkit.inventory.Inventory;

public class EnchantItemEvent {
	private final Inventory inventory;

	public EnchantItemEvent(Inventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
