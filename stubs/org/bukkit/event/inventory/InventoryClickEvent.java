/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final InventoryView view;
	private final HumanEntity whoClicked;
	private final Inventory clickedInventory;
	private final ItemStack cursor;
	private final ItemStack currentItem;
	private final ClickType click;
	private final InventoryAction action;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, Inventory clickedInventory, ItemStack cursor, ItemStack currentItem, ClickType click, InventoryAction action) {
		this.view = view;
		this.whoClicked = whoClicked;
		this.clickedInventory = clickedInventory;
		this.cursor = cursor;
		this.currentItem = currentItem;
		this.click = click;
		this.action = action;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public InventoryView getView() {
		return view;
	}

	/* The top inventory of the view */
	public Inventory getInventory() {
		return view.getTopInventory();
	}

	/**
	 * The stub keeps the cursor it was built with, while Bukkit's getCursor reads the view's
	 * current cursor, so later cursor changes do not show here.
	 */
	public ItemStack getCursor() {
		return cursor;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public ClickType getClick() {
		return click;
	}

	public InventoryAction getAction() {
		return action;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
