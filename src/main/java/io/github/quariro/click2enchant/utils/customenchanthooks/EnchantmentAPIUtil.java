package io.github.quariro.click2enchant.utils.customenchanthooks;

import com.rit.sucy.CustomEnchantment;
import com.rit.sucy.EnchantmentAPI;

import io.github.quariro.click2enchant.Click2Enchant;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EnchantmentAPIUtil {

	/**
	 * Returns true if the enchantment was fully applied.
	 * If only some enchantments were applied, the enchantments that weren't applied are 
	 * returned to the enchantment book.
	 * @return true if the enchantment was fully applied, false if some enchantments were not applied.
	 */
	public static boolean enchant(Click2Enchant plugin, Player player, ItemStack enchantmentBook, ItemStack itemToEnchant) {
		// With the EnchantmentAPI hook off there is nothing to apply, so the call reports full
		// success.
		if (!plugin.isEnchantmentAPIEnabled()) {
			return true;
		}
		
		// Working set of enchantments still owed to the item; each one applied is removed from it.
		Map<CustomEnchantment, Integer> enchantments = EnchantmentAPI.getEnchantments(enchantmentBook);
		
        for (Map.Entry<CustomEnchantment, Integer> entry : EnchantmentAPI.getEnchantments(enchantmentBook).entrySet()) {
        	CustomEnchantment e = entry.getKey();
            int level = entry.getValue().intValue();
            if (e.canEnchantOnto(itemToEnchant)) {
            	e.addToItem(itemToEnchant, level);
            	enchantments.remove(e);
            }
            // Everything was applied; the book is left untouched
            if (enchantments.isEmpty()) {
            	return true;
            }
        }
        
        // The book is cleared and rebuilt from the leftovers, so applied enchantments leave it.
        EnchantmentAPI.removeEnchantments(enchantmentBook);
		
        for (CustomEnchantment e : enchantments.keySet()) {
        	e.addToItem(enchantmentBook, enchantments.get(e));
        }
        
        // Success only if the rebuilt book holds no enchantments.
        if (!EnchantmentAPI.getEnchantments(enchantmentBook).isEmpty()) {
        	return false;
        }
    	return true;
	}
	
}
