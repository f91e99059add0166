/*
 * Holds one menu item's name, price, category id and status together with a numeric id; the values
 * are set only through the constructors and read back through getters.
 */
package me.android.yrusanov.sharemenu_out.model;

/**
 * Keeps the information about an item: its name, price, category id and status, together with its id.
 */
public class RankedItem {
    String name;
    Double price;
    int status, categoryId, id;
    /**
     * Use this constructor when the item already has an id.
     */
    public RankedItem(int id, String name, Double price, int categoryId, int status) {
        this.name = name;
        this.price = price;
        this.status = status;
        this.categoryId = categoryId;
        this.id = id;
    }

    /**
     * Leaves id at its default of 0, so getId returns 0 for items built this way.
     */
    public RankedItem(String name, Double price, int categoryId, int status) {
        this.name = name;
        this.price = price;
        this.status = status;
        this.categoryId = categoryId;
    }

    public int getStatus() {
        return this.status;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    public Double getPrice() {
        return this.price;
    }
}
