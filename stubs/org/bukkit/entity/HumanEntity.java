/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface HumanEntity {
	void setItemOnCursor(ItemStack item);

	void closeInventory();
}
